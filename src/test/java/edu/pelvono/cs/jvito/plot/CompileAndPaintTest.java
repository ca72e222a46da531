package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A data file compiled through the compiler feeds a plot that paints with its source's colouring.
 */
public class CompileAndPaintTest extends CsvSourceTestCase {

	@Test
	public void compiledSourceFeedsPlotThatPaintsWithTheColouring() throws Exception {
		KDExampleSource source = csvSource("x,y,z,class\n1,2,3,a\n2,1,0,b\n3,3,1,a\n0,2,2,b\n");
		CircularAndrewsCurve plot = new CircularAndrewsCurve();
		// the inspector stores the chosen text; the choices are known only once the source is compiled
		plot.setParameter("color_attribute", "class");
		source.addPlot(plot);

		assertCompiles(source.getProject());
		assertTrue(plot.isCompiled());
		assertEquals(4, source.getExampleSet().getSize());

		Attribute label = source.getExampleSet().getLabel();
		ExampleColoring coloring = source.getExampleColoring();
		coloring.setColorOfLabelValue(label, "a", Color.GREEN);
		coloring.setColorOfLabelValue(label, "b", Color.MAGENTA);

		BufferedImage image = paint((PlotPanel) plot.getSaveableComponent(), 300);
		assertTrue(count(image, Color.GREEN) > 0);
		assertTrue(count(image, Color.MAGENTA) > 0);
	}
}
