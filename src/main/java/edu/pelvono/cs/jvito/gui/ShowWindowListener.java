package edu.pelvono.cs.jvito.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Listener of a Window-menu check item: choosing the item brings up its internal frame.
 *
 */
public class ShowWindowListener implements ItemListener {

	/** The frame of the menu item. */
	private JInternalFrame frame;

	/**
	 * Creates the listener for the given frame.
	 *
	 * @param frame the internal frame brought up by the item
	 */
	public ShowWindowListener(JInternalFrame frame) {
		this.frame = frame;
	}

	/**
	 * Shows, de-iconifies, raises and selects the frame.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Choosing an already checked item unchecks it; the frame is brought up all the same.
		frame.setVisible(true);
		try {
			if (frame.isIcon()) {
				frame.setIcon(false);
			}
			frame.toFront();
			frame.setSelected(true);
		} catch (PropertyVetoException error) {
			// the frame refused; it stays as it is
		}
	}
}
