package edu.pelvono.cs.jvito.gui;

class JViToToolBar$8 extends JViToToolBar.ExecutableButton {
	
	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	JViToToolBar$8(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}
	
	public void execute() {
		// Passes 1 to promptCompile; the other compile button passes 0.
		this.toolBar.app.promptCompile(1);
	}
}
