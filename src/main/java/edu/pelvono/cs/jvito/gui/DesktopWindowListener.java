package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Keeps the Window menu up to date when internal frames of the desktop open, close or change
 * focus.
 *
 */
public class DesktopWindowListener extends InternalFrameAdapter {

	/**
	 * Rebuilds the Window menu; does nothing while the application or its menu bar does not exist.
	 */
	private void update() {
		Application app = JViTo.getApplication();
		if (app == null || !(app.getJMenuBar() instanceof JViToMenu) || app.getJDesktopPane() == null) {
			return;
		}
		((JViToMenu) app.getJMenuBar()).updateWindowMenu();
	}

	/** Updates the Window menu. */
	public void internalFrameOpened(InternalFrameEvent e) {
		update();
	}

	/** Updates the Window menu. */
	public void internalFrameClosed(InternalFrameEvent e) {
		update();
	}

	/** Updates the Window menu. */
	public void internalFrameActivated(InternalFrameEvent e) {
		update();
	}

	/** Updates the Window menu. */
	public void internalFrameDeactivated(InternalFrameEvent e) {
		update();
	}
}
