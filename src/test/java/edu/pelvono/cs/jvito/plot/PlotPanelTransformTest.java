package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Dragging with the listeners moves and zooms the panel's transform.
 */
public class PlotPanelTransformTest {

	@Test
	public void moveThenZoomChangesTheTransform() {
		PlotPanel panel = new PlotPanel();
		MovingListener moving = new MovingListener(panel);
		ZoomingListener zooming = new ZoomingListener(panel);

		// left drag by (30, 20) moves the origin
		moving.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 10, 10, MouseEvent.BUTTON1));
		moving.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, 40, 30, MouseEvent.NOBUTTON));
		moving.mouseReleased(event(panel, MouseEvent.MOUSE_RELEASED, 0, 40, 30, MouseEvent.BUTTON1));
		assertEquals(new Point(30, 20), panel.getOrigin());
		assertEquals(130, panel.getX(100));
		assertEquals(120, panel.getY(100));

		// right drag 100 pixels up from the origin doubles the zoom; the pressed point stays
		zooming.mousePressed(event(panel, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, 30, 20, MouseEvent.BUTTON3));
		zooming.mouseDragged(event(panel, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_DOWN_MASK, 30, -80, MouseEvent.NOBUTTON));
		assertEquals(30, panel.getX(0));
		assertEquals(20, panel.getY(0));
		assertEquals(230, panel.getX(100));
		assertEquals(220, panel.getY(100));
	}

	private static MouseEvent event(PlotPanel panel, int id, int modifiers, int x, int y, int button) {
		return new MouseEvent(panel, id, 0L, modifiers, x, y, 1, false, button);
	}
}
