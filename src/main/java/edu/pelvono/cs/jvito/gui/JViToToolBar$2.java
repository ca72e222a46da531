package edu.pelvono.cs.jvito.gui;

class JViToToolBar$2 extends JViToToolBar.ExecutableButton {
	
	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	JViToToolBar$2(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}

	/* (non-Javadoc)
	 * @see edu.pelvono.cs.jvito.gui.JViToToolBar.ExecutableButton#execute()
	 */
	public void execute() {
		this.toolBar.app.promptOpen();
		// Only when a project file is set after opening is it recorded as recent and the recent
		// files menu rebuilt.
		if(this.toolBar.app.getProjectFile() != null) {
			((JViToMenu)this.toolBar.app.getJMenuBar()).getRecentFiles().setRecentFile(this.toolBar.app.getProjectFile().toString());
			((JViToMenu)this.toolBar.app.getJMenuBar()).setRecentFilesMenu();
		}
		
	}
}
