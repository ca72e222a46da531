package edu.pelvono.cs.jvito.gui;

class JViToToolBar$4 extends JViToToolBar.ExecutableButton {
	
	/** The tool bar this button belongs to. */
	private final JViToToolBar toolBar;
	
	JViToToolBar$4(JViToToolBar toolBar, String label) {
		toolBar.super(label);
		this.toolBar = toolBar;
	}
	
	public void execute() {
		this.toolBar.app.promptSaveAs();
		// As with save: a set project file is recorded as recent afterwards.
		if(this.toolBar.app.getProjectFile() != null) {
			((JViToMenu)this.toolBar.app.getJMenuBar()).getRecentFiles().setRecentFile(this.toolBar.app.getProjectFile().toString());
			((JViToMenu)this.toolBar.app.getJMenuBar()).setRecentFilesMenu();
		}
	}
}
