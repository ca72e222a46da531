package edu.pelvono.cs.jvito.gui;

class JViToToolBar$10 extends JViToToolBar.ExecutableButton {
	
	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	JViToToolBar$10(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}

	/* (non-Javadoc)
	 * @see edu.pelvono.cs.jvito.gui.JViToToolBar.ExecutableButton#execute()
	 */
	public void execute() {
		// Delegates to promptShowPlot on the application owned by the tool bar.
		this.toolBar.app.promptShowPlot();	}
}
