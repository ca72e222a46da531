package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The tool bar of the main window. Each button runs its action in <code>execute</code>.
 */
public class JViToToolBar extends JToolBar {

	/** the application the buttons act on */
	Application app;

	/**
	 * Creates the tool bar with its buttons.
	 * @param app the application the buttons act on
	 */
	public JViToToolBar(Application app) {
		this.app = app;
		setFloatable(false);

		add(new ExecutableButton(Resources.getString("TOOLBAR_NEW")) {
			public void execute() {
				// Delegates to the application's promptNew; the button keeps no state.
				app.promptNew();
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_OPEN")) {
			public void execute() {
				app.promptOpen();
				// Only when a project file is set after opening is it recorded as recent and the recent
				// files menu rebuilt.
				if(app.getProjectFile() != null) {
					((JViToMenu)app.getJMenuBar()).getRecentFiles().setRecentFile(app.getProjectFile().toString());
					((JViToMenu)app.getJMenuBar()).setRecentFilesMenu();
				}
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_SAVE")) {
			/*
			 * Calls the prompt save method of JViTo.
			 */
			public void execute() {
				app.promptSave();
				// After saving, a set project file is added to the recent files and the menu refreshed.
				if(app.getProjectFile() != null) {
					((JViToMenu)app.getJMenuBar()).getRecentFiles().setRecentFile(app.getProjectFile().toString());
					((JViToMenu)app.getJMenuBar()).setRecentFilesMenu();
				}
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_SAVEAS")) {
			public void execute() {
				app.promptSaveAs();
				// As with save: a set project file is recorded as recent afterwards.
				if(app.getProjectFile() != null) {
					((JViToMenu)app.getJMenuBar()).getRecentFiles().setRecentFile(app.getProjectFile().toString());
					((JViToMenu)app.getJMenuBar()).setRecentFilesMenu();
				}
			}
		});
		addSeparator();
		// These two do nothing yet, like Edit > Copy and Paste.
		add(new ExecutableButton(Resources.getString("TOOLBAR_COPY")) {
			public void execute() {
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_PASTE")) {
			public void execute() {
			}
		});
		addSeparator();
		add(new ExecutableButton(Resources.getString("TOOLBAR_COMPILE")) {
			/**
			 * Starts the promptCompile method of  <code>JViTo</code>.
			 */
			public void execute() {
				app.promptCompile(JViToCompiler.SELECTED);
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_COMPILEALL")) {
			public void execute() {
				app.promptCompile(JViToCompiler.ALL);
			}
		});
		addSeparator();
		add(new ExecutableButton(Resources.getString("TOOLBAR_SHOW_DATA")) {
			public void execute() {
				// Delegates to promptShowData on the application owned by the tool bar.
				app.promptShowData();
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_SHOW_PLOT")) {
			public void execute() {
				// Delegates to promptShowPlot on the application owned by the tool bar.
				app.promptShowPlot();
			}
		});
		add(new ExecutableButton(Resources.getString("TOOLBAR_SAVE_PLOT")) {
			public void execute() {
				// Delegates to promptSavePlot on the application owned by the tool bar.
				app.promptSavePlot();
			}
		});
	}

	/**
	 * A tool bar button that runs {@link #execute()} when it is clicked.
	 */
	public abstract class ExecutableButton extends JButton implements ActionListener {

		/**
		 * Creates the button.
		 * @param label the button text
		 */
		public ExecutableButton(String label) {
			super(label);
			setFocusable(false);
			addActionListener(this);
		}

		/** Runs the action of this button. */
		public abstract void execute();

		/** Finishes the inspector's running edit, then calls {@link #execute()}. */
		public void actionPerformed(ActionEvent e) {
			app.inspector.finishEditing();
			execute();
		}
	}
}
