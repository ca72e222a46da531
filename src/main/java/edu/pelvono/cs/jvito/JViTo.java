package edu.pelvono.cs.jvito;

import edu.pelvono.cs.jvito.gui.Application;

import javax.swing.SwingUtilities;

/**
 * The main class: starts the application window and keeps it for the rest of the program.
 */
public class JViTo {

	/** the single application window */
	private static Application application;

	private JViTo() {}

	/**
	 * Creates the application window on the event dispatch thread and shows it.
	 * @param args not used
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Application().setVisible(true);
			}
		});
	}

	/** Returns the application window, or null before one was created. */
	public static Application getApplication() {
		return application;
	}

	/**
	 * Registers the application window; called by its constructor.
	 * @param app the application window
	 */
	public static void setApplication(Application app) {
		application = app;
	}
}
