package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.util.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The tool bar of the main window. Its buttons are the classes <code>JViToToolBar$1</code> to
 * <code>JViToToolBar$11</code>; this file holds no anonymous class, so their names stay free.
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

		add(new JViToToolBar$1(this, Resources.getString("TOOLBAR_NEW")));
		add(new JViToToolBar$2(this, Resources.getString("TOOLBAR_OPEN")));
		add(new JViToToolBar$3(this, Resources.getString("TOOLBAR_SAVE")));
		add(new JViToToolBar$4(this, Resources.getString("TOOLBAR_SAVEAS")));
		addSeparator();
		// These two do nothing yet, like Edit > Copy and Paste.
		add(new JViToToolBar$5(this, Resources.getString("TOOLBAR_COPY")));
		add(new JViToToolBar$6(this, Resources.getString("TOOLBAR_PASTE")));
		addSeparator();
		add(new JViToToolBar$7(this, Resources.getString("TOOLBAR_COMPILE")));
		add(new JViToToolBar$8(this, Resources.getString("TOOLBAR_COMPILEALL")));
		addSeparator();
		add(new JViToToolBar$9(this, Resources.getString("TOOLBAR_SHOW_DATA")));
		add(new JViToToolBar$10(this, Resources.getString("TOOLBAR_SHOW_PLOT")));
		add(new JViToToolBar$11(this, Resources.getString("TOOLBAR_SAVE_PLOT")));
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
