package edu.pelvono.cs.jvito.gui;

class JViToToolBar$6 extends JViToToolBar.ExecutableButton {

	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	/**
	 * The qualified super call binds this button to the given tool bar.
	 */
	JViToToolBar$6(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}

	/* (non-Javadoc)
	 * @see edu.pelvono.cs.jvito.gui.JViToToolBar.ExecutableButton#execute()
	 */
	public void execute() {
	}	
}
