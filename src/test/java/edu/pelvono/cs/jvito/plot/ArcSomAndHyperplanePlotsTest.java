package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.jvito.plot.svm.HyperplaneProjection2D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The circular arc coordinates, the self-organising map and the hyperplane projection, each
 * compiled under a data-file source and painted in its foreground colour, and their colouring.
 */
public class ArcSomAndHyperplanePlotsTest extends CsvSourceTestCase {

	private static final String DATA = "x,y,class\n1,2,a\n2,1.5,b\n3,0.5,a\n0,2,b\n";

	@Test
	public void circularArcCoordinatesPaint() throws Exception {
		assertPaints(new CircularArcCoordinates());
	}

	@Test
	public void everyArcOfTheCircularArcCoordinatesLiesInsideTheCircle() throws Exception {
		// a zero after a non-zero value joins two points of the same height
		assertArcsInsideTheCircle("a,b,c,d,class\n1,2,3,4,a\n2,1,0,3,b\n0,2,4,1,b\n", "false");
		// a constant attribute normalized on its own
		assertArcsInsideTheCircle("x,c,y,class\n1,5,2,a\n2,5,1.5,b\n3,5,0.5,a\n", "true");
	}

	@Test
	public void circularArcCoordinatesRecompileWithFewerAttributes() throws Exception {
		KDExampleSource source = csvSource("a,b,c,d,class\n1,2,3,4,a\n2,1,0,3,b\n0,2,4,1,b\n");
		CircularArcCoordinates plot = new CircularArcCoordinates();
		plot.setParameter("color_mode", "true");
		plot.setParameter("color by attribute", "true");
		plot.setParameter("color_attribute", "d");
		source.addPlot(plot);
		assertCompiles(source.getProject());
		source.setParameter("data_file", newFile(DATA).getPath());
		assertCompiles(source.getProject());
		assertTrue(plot.isCompiled());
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
	public void somIsColouredByANumericalLabelOrByDistance() throws Exception {
		SOMVisualization plot = new SOMVisualization();
		plot.setParameter("som_file", new File(folder.getRoot(), "numerical.xml").getPath());
		// the label follows the attributes x and y and <None>
		plot.setParameter("color_attribute", "3");
		KDExampleSource source = csvSource("x,y,class\n1,2,0.5\n2,1.5,1.5\n3,0.5,2.5\n0,2,3.5\n");
		source.addPlot(plot);
		assertCompiles(source.getProject());
		assertTrue(plot.isCompiled());
		// distance colouring after an attribute's colouring builds its own colour table
		plot = new SOMVisualization();
		plot.setParameter("som_file", new File(folder.getRoot(), "distance.xml").getPath());
		plot.setParameter("color_attribute", "3");
		source = csvSource(DATA);
		source.addPlot(plot);
		assertCompiles(source.getProject());
		SOMPanel panel = (SOMPanel) plot.getSaveableComponent();
		panel.setColorDistance(true);
		paint(panel, 300);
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

	/**
	 * Compiles circular arc coordinates of the csv text, with the normalization given, and checks
	 * that nothing is drawn outside the square around the outer circle.
	 */
	private void assertArcsInsideTheCircle(String csvText, String localNormalization) throws Exception {
		CircularArcCoordinates plot = new CircularArcCoordinates();
		plot.setParameter("foreground", Color.MAGENTA);
		plot.setParameter("label_axis", "false");
		plot.setParameter("local_normalization", localNormalization);
		KDExampleSource source = csvSource(csvText);
		source.addPlot(plot);
		assertCompiles(source.getProject());
		// a 300 pixel panel has a circle of radius 90 around (150, 150)
		BufferedImage image = paint(plot.getSaveableComponent(), 300);
		assertTrue(count(image, Color.MAGENTA) > 0);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(58, 58, 185, 185);
		g.dispose();
		assertEquals(0, count(image, Color.MAGENTA));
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
