package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The info line of a nominal histogram, shown while the middle mouse button is held, and the
 * colouring of the histograms' bars.
 */
public class HistogramNominalTest extends CsvSourceTestCase {

	private static final String DATA = "x,kind,tone,class\n1,u,p,a\n2,v,q,b\n3,u,p,a\n0,w,q,b\n1,v,p,a\n";

	@Test
	public void infoLineOfAMovedOrZoomedPlotNamesTheBarUnderTheMouse() throws Exception {
		KDExampleSource source = csvSource(DATA);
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

	@Test
	public void colouringAgainPairsEachExampleWithItsOwnColour() throws Exception {
		KDExampleSource source = csvSource(DATA);
		assertCompiles(source.getProject());
		ExampleSet set = source.getExampleSet();
		float[][] values = values(set);
		Color[] colours = { Color.RED, Color.BLUE };
		HistogramNominal histogram = new HistogramNominal(set, source.getExampleColoring(), set.getAttribute(1),
				values[1].clone());
		histogram.colorByAttribute(set.getAttribute(2), values[2].clone(), colours);
		BufferedImage once = paint(histogram, 400);
		histogram.colorByAttribute(set.getAttribute(2), values[2].clone(), colours);
		assertArrayEquals(pixels(once), pixels(paint(histogram, 400)));
	}

	@Test
	public void onlyANominalAttributeOtherThanTheHistogramsOwnSplitsItsBars() throws Exception {
		KDExampleSource source = csvSource(DATA);
		assertCompiles(source.getProject());
		ExampleSet set = source.getExampleSet();
		float[][] values = values(set);
		// the bars of the label coloured by the label take a colour each ...
		HistogramNominal histogram = new HistogramNominal(set, source.getExampleColoring(), set.getLabel(),
				values[3].clone());
		histogram.colorByAttribute(set.getLabel(), values[3].clone(), new Color[] { Color.RED, Color.GREEN });
		paint(histogram, 400);
		// ... and are split by kind when coloured by it: w is one of the b
		histogram.colorByAttribute(set.getAttribute(1), values[1].clone(),
				new Color[] { Color.RED, Color.GREEN, Color.BLUE });
		assertTrue(count(paint(histogram, 400), Color.BLUE) > 0);
		// a numerical attribute with a colour table is not applied
		HistogramNumeric numeric = new HistogramNumeric(set, source.getExampleColoring(), set.getAttribute(0),
				values[0].clone());
		numeric.colorByAttribute(set.getAttribute(0), values[0].clone(), new Color[] { Color.BLUE });
		assertEquals(0, count(paint(numeric, 400), Color.BLUE));
	}

	/** Returns the values of x, kind, tone and the label, each in the order of the examples. */
	private static float[][] values(ExampleSet set) {
		float[][] values = new float[4][set.getSize()];
		ExampleReader reader = set.getExampleReader();
		for (int i = 0; i < set.getSize(); i++) {
			Example example = reader.next();
			for (int d = 0; d < 3; d++)
				values[d][i] = (float) example.getValue(d);
			values[3][i] = (float) example.getLabel();
		}
		return values;
	}

	private static MouseEvent middle(HistogramNominal panel, int x) {
		return new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON2_DOWN_MASK, x, 200, x, 200, 1,
				false, MouseEvent.BUTTON2);
	}
}
