package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Dragging with the listeners moves the panel's origin and zooms the size the panel lays out in.
 */
public class PlotPanelTransformTest {

	@Test
	public void moveThenZoomChangesTheTransform() {
		PlotPanel panel = new PlotPanel();
		panel.setSize(200, 100);
		MovingListener moving = new MovingListener(panel);
		ZoomingListener zooming = new ZoomingListener(panel);

		// left drag by (30, 20) moves the origin
		moving.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 10, 10, MouseEvent.BUTTON1));
		moving.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, 40, 30, MouseEvent.NOBUTTON));
		moving.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, 0, 40, 30, MouseEvent.BUTTON1));
		assertEquals(new Point(30, 20), panel.getOrigin());
		assertEquals(130, panel.getX(100));
		assertEquals(120, panel.getY(100));

		// right drag 100 pixels up from (130, 120) doubles the size laid out in; getX and getY only
		// move, and the point laid out at (100, 100) before, now at (200, 200), stays under the mouse
		zooming.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, 130, 120, MouseEvent.BUTTON3));
		zooming.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_DOWN_MASK, 130, 20, MouseEvent.NOBUTTON));
		panel.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(new Dimension(400, 200), panel.dimension);
		assertEquals(130, panel.getX(200));
		assertEquals(120, panel.getY(200));
		assertEquals(-60, panel.getX(10));
	}

	private static MouseEvent event(PlotPanel panel, int id, int modifiers, int x, int y, int button) {
		return new MouseEvent(panel, id, 0L, modifiers, x, y, 1, false, button);
	}
}
