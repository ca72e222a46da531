package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The plots of the view panels and the histogram, each compiled under a data-file source and
 * painted with the label colours of the source.
 */
public class ExampleSetPlotsTest extends CsvSourceTestCase {

	private static final String DATA = "x,y,z,kind,class\n1,2,3,u,a\n2,1,0,v,b\n3,3,1,u,a\n0,2,2,w,b\n"
			+ "1,0,3,v,a\n";

	@Test
	public void radVizShowsTheSamplesInTheirLabelColours() throws Exception {
		assertPaintsLabelColours(new RadViz());
	}

	@Test
	public void polyVizShowsTheSamplesInTheirLabelColours() throws Exception {
		assertPaintsLabelColours(new PolyViz());
	}

	@Test
	public void circVizShowsTheSamplesInTheirLabelColours() throws Exception {
		assertPaintsLabelColours(new CircViz());
	}

	@Test
	public void circularCoordinatesShowTheSamplesInTheirLabelColours() throws Exception {
		assertPaintsLabelColours(new CircularCoordinates());
	}

	@Test
	public void nominalAttributeGetsABarPerValueSplitByLabel() throws Exception {
		Histogram plot = new Histogram();
		plot.setParameter("attribute", "kind");
		assertPaintsLabelColours(plot);
		assertTrue(plot.getSaveableComponent() instanceof HistogramNominal);
	}

	@Test
	public void barsOfTheLabelColouredByItTakeTheLegendColours() throws Exception {
		Histogram plot = new Histogram();
		plot.setParameter("attribute", "class");
		plot.setParameter("color_attribute", "class");
		KDExampleSource source = csvSource(DATA);
		source.addPlot(plot);
		assertCompiles(source.getProject());
		Attribute label = source.getExampleSet().getLabel();
		source.getExampleColoring().setColorOfLabelValue(label, "a", Color.GREEN);
		source.getExampleColoring().setColorOfLabelValue(label, "b", Color.MAGENTA);
		assertCompiles(source.getProject());

		BufferedImage image = paint(plot.getSaveableComponent(), 400);
		assertTrue(count(image, Color.GREEN) > 1000);
		assertTrue(count(image, Color.MAGENTA) > 1000);
	}

	@Test
	public void numericalAttributeGetsIntervalsSplitByLabel() throws Exception {
		Histogram plot = new Histogram();
		plot.setParameter("attribute", "y");
		plot.setParameter("intervals", "3");
		assertPaintsLabelColours(plot);
		assertTrue(plot.getSaveableComponent() instanceof HistogramNumeric);
	}

	@Test
	public void tooFewAttributesStopTheCompile() throws Exception {
		RadViz plot = new RadViz();
		JViToCompiler compiler = compile("x,y,class\n1,2,a\n2,1,b\n", plot);
		CompilerException e = compiler.getException();
		assertNotNull(e);
		assertTrue(e.getMessage(), e.getMessage().indexOf("at least 3 attributes") >= 0);
		assertTrue(!plot.isCompiled());
	}

	/**
	 * Compiles the plot, coloured by the label, under a source of the test data and checks that
	 * its panel paints both label colours.
	 */
	private void assertPaintsLabelColours(ExampleSetPlot plot) throws Exception {
		// the inspector stores the chosen text; the choices are known once the source is compiled
		plot.setParameter("color_attribute", "class");
		JViToCompiler compiler = compile(DATA, plot);
		assertNull(compiler.getException());
		assertTrue(plot.isCompiled());

		Attribute label = plot.getSource().getExampleSet().getLabel();
		plot.getSource().getExampleColoring().setColorOfLabelValue(label, "a", Color.GREEN);
		plot.getSource().getExampleColoring().setColorOfLabelValue(label, "b", Color.MAGENTA);

		BufferedImage image = paint((PlotPanel) plot.getSaveableComponent(), 400);
		assertTrue(count(image, Color.GREEN) > 0);
		assertTrue(count(image, Color.MAGENTA) > 0);
	}

	/** Compiles a project with a data-file source of the csv text and the plot under it. */
	private JViToCompiler compile(String csvText, Plot plot) throws Exception {
		KDExampleSource source = csvSource(csvText);
		source.addPlot(plot);
		return compileProject(source.getProject());
	}
}
