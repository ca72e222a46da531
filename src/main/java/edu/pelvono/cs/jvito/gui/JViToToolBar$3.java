package edu.pelvono.cs.jvito.gui;

class JViToToolBar$3 extends JViToToolBar.ExecutableButton {
	
	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	JViToToolBar$3(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}
	
	/*
	* Calls the prompt save method of JViTo.
	*/
	public void execute() {
		this.toolBar.app.promptSave();
		// After saving, a set project file is added to the recent files and the menu refreshed.
		if(this.toolBar.app.getProjectFile() != null) {
			((JViToMenu)this.toolBar.app.getJMenuBar()).getRecentFiles().setRecentFile(this.toolBar.app.getProjectFile().toString());
			((JViToMenu)this.toolBar.app.getJMenuBar()).setRecentFilesMenu();
		}
	}
}
