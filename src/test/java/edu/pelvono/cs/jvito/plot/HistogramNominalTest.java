package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertArrayEquals;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.KDExampleSource;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The info line of a nominal histogram, shown while the middle mouse button is held.
 */
public class HistogramNominalTest extends CsvSourceTestCase {

	@Test
	public void infoLineOfAMovedOrZoomedPlotNamesTheBarUnderTheMouse() throws Exception {
		KDExampleSource source = csvSource("x,kind,class\n1,u,a\n2,v,b\n3,u,a\n0,w,b\n1,v,a\n");
		Histogram plot = new Histogram();
		plot.setParameter("attribute", "kind");
		source.addPlot(plot);
		assertCompiles(source.getProject());

		HistogramNominal panel = (HistogramNominal) plot.getSaveableComponent();
		paint(panel, 400);
		// the info line is drawn on the panel's screen graphics, here an image
		final BufferedImage screen = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		JPanel parent = new JPanel(null) {
			public Graphics getGraphics() {
				return screen.createGraphics();
			}
		};
		parent.add(panel);
		parent.addNotify();

		// bars are 93 pixels wide from x = 50: x = 100 is over the first bar ...
		panel.mousePressed(middle(panel, 100));
		int[] unmoved = screen.getRGB(0, 0, 400, 15, null, 0, 400);
		// ... and stays over it after the plot is moved 60 pixels to the right
		panel.setOrigin(new Point(60, 0));
		panel.mousePressed(middle(panel, 160));
		assertArrayEquals(unmoved, screen.getRGB(0, 0, 400, 15, null, 0, 400));
		// ... and after it is zoomed to twice its size, where the first bar reaches x = 276
		panel.setOrigin(new Point(0, 0));
		panel.setZoom(2);
		paint(panel, 400);
		panel.mousePressed(middle(panel, 200));
		assertArrayEquals(unmoved, screen.getRGB(0, 0, 400, 15, null, 0, 400));
	}

	private static MouseEvent middle(HistogramNominal panel, int x) {
		return new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON2_DOWN_MASK, x, 200, x, 200, 1,
				false, MouseEvent.BUTTON2);
	}
}
