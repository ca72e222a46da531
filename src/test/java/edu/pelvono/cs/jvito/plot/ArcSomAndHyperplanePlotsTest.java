package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.jvito.plot.svm.HyperplaneProjection2D;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The circular arc coordinates, the self-organising map and the hyperplane projection, each
 * compiled under a data-file source and painted in its foreground colour.
 */
public class ArcSomAndHyperplanePlotsTest extends CsvSourceTestCase {

	private static final String DATA = "x,y,class\n1,2,a\n2,1.5,b\n3,0.5,a\n0,2,b\n";

	@Test
	public void circularArcCoordinatesPaint() throws Exception {
		assertPaints(new CircularArcCoordinates());
	}

	@Test
	public void somVisualizationTrainsAMapAndPaintsIt() throws Exception {
		SOMVisualization plot = new SOMVisualization();
		File som = new File(folder.getRoot(), "map.xml");
		plot.setParameter("som_file", som.getPath());
		plot.setParameter("horizontal", "4");
		plot.setParameter("vertical", "3");
		plot.setParameter("iterations", "10");
		assertPaints(plot);
		assertTrue(som.exists());
	}

	@Test
	public void somReadFromItsFileGoesOnLearningFromItsWeights() throws Exception {
		StringBuffer map = new StringBuffer("<som class=\"edu.pelvono.cs.NeuroNet.nets.SOM\" name=\"\" "
				+ "inputs=\"2\" horizontal=\"2\" vertical=\"2\" neighbourhood=\"gaussian\">\n");
		for (int h = 1; h <= 2; h++)
			for (int v = 1; v <= 2; v++)
				map.append("<neuron horizontal=\"" + h + "\" vertical=\"" + v + "\">100 100</neuron>\n");
		File som = newFile(map.append("</som>\n").toString());
		SOMVisualization plot = new SOMVisualization();
		plot.setParameter("som_file", som.getPath());
		plot.setParameter("learning_rate", "0.01");
		plot.setParameter("iterations", "1");
		assertPaints(plot);

		// one short training moves the read weights a little towards the data (0..3), no more
		String written = new String(Files.readAllBytes(som.toPath()), "UTF-8");
		Matcher weights = Pattern.compile(">([^<]+)</neuron>").matcher(written);
		int neurons = 0;
		while (weights.find()) {
			neurons++;
			for (String weight : weights.group(1).trim().split(" "))
				assertTrue(written, Float.parseFloat(weight) > 90);
		}
		assertEquals(4, neurons);
	}

	@Test
	public void hyperplaneProjection2DPaints() throws Exception {
		HyperplaneProjection2D plot = new HyperplaneProjection2D();
		plot.setParameter("model_file", newFile("kernel linear\ndim 2\nb -0.5\nsv 1 1 1 -0.5\nsv -1 -1 0 0.5\n").getPath());
		assertPaints(plot);
	}

	/** Compiles the plot under a source of the test data and checks that it paints its foreground. */
	private void assertPaints(SimplePlot plot) throws Exception {
		plot.setParameter("foreground", Color.MAGENTA);
		KDExampleSource source = csvSource(DATA);
		source.addPlot(plot);
		assertCompiles(source.getProject());
		assertTrue(plot.isCompiled());
		assertTrue(count(paint(plot.getSaveableComponent(), 300), Color.MAGENTA) > 0);
	}
}
