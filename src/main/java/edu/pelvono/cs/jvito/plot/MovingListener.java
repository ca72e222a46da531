package edu.pelvono.cs.jvito.plot;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves a plot: dragging with the left mouse button shifts the panel's origin by the drag
 * distance.
 */
public class MovingListener extends MouseInputAdapter {

	private PlotPanel panel;
	/** The mouse position at the press. */
	private Point press;
	/** The origin of the panel at the press. */
	private Point start;

	/**
	 * Creates a listener that moves the given panel.
	 */
	public MovingListener(PlotPanel panel) {
		this.panel = panel;
	}

	/**
	 * Remembers where a left-button drag starts.
	 */
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			press = e.getPoint();
			start = panel.getOrigin();
		}
	}

	/**
	 * Moves the origin by the distance dragged since the press.
	 */
	public void mouseDragged(MouseEvent e) {
		if (press == null || !SwingUtilities.isLeftMouseButton(e))
			return;
		panel.setOrigin(new Point(start.x + e.getX() - press.x, start.y + e.getY() - press.y));
		panel.repaint();
	}

	/**
	 * Ends the drag.
	 */
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e))
			press = null;
	}
}
