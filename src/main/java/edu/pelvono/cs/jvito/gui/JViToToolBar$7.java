package edu.pelvono.cs.jvito.gui;

class JViToToolBar$7 extends JViToToolBar.ExecutableButton {

	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;

	JViToToolBar$7(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}

	/**
	 * Starts the promptCompile method of  <code>JViTo</code>.
	 */
	public void execute() {
		// Passes 0 to promptCompile; the other compile button passes 1.
		this.toolBar.app.promptCompile(0);
	}
}
