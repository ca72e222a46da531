package edu.pelvono.cs.jvito.plot;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Zooms a plot: dragging with the right mouse button upward zooms in, downward zooms out, about
 * the point where the button was pressed (every 100 pixels double or halve the zoom).
 */
public class ZoomingListener extends MouseInputAdapter {

	private PlotPanel panel;
	/** The mouse position at the press. */
	private Point press;
	/** The origin of the panel at the press. */
	private Point start;
	/** The zoom of the panel at the press. */
	private double startzoom;

	/**
	 * Creates a listener that zooms the given panel.
	 */
	public ZoomingListener(PlotPanel panel) {
		this.panel = panel;
	}

	/**
	 * Remembers where a right-button drag starts.
	 */
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			press = e.getPoint();
			start = panel.getOrigin();
			startzoom = panel.getZoom();
		}
	}

	/**
	 * Sets the zoom from the vertical drag distance and keeps the plot point under the press
	 * point in place.
	 */
	public void mouseDragged(MouseEvent e) {
		if (press == null || !SwingUtilities.isRightMouseButton(e))
			return;
		double zoom = startzoom * Math.pow(2, (press.y - e.getY()) / 100.0);
		zoom = Math.max(0.05, Math.min(50, zoom));
		double f = zoom / startzoom;
		panel.setZoom(zoom);
		panel.setOrigin(new Point((int) Math.round(press.x - f * (press.x - start.x)),
				(int) Math.round(press.y - f * (press.y - start.y))));
		panel.repaint();
	}

	/**
	 * Ends the drag.
	 */
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e))
			press = null;
	}
}
