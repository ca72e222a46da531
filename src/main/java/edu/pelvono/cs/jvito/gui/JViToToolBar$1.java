package edu.pelvono.cs.jvito.gui;

class JViToToolBar$1 extends JViToToolBar.ExecutableButton {

	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;

	JViToToolBar$1(JViToToolBar toolBar, String label) {
		// The qualified super call makes the tool bar the button's enclosing instance.
		toolBar.super(label);
		this.toolBar = toolBar;	}


	public void execute() {
		// Delegates to the application's promptNew; the button keeps no state.
		this.toolBar.app.promptNew();
	}
}
