package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A data file compiled through the compiler feeds a plot that paints with its source's colouring.
 */
public class CompileAndPaintTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void compiledSourceFeedsPlotThatPaintsWithTheColouring() throws Exception {
		File csv = folder.newFile("data.csv");
		Files.write(csv.toPath(), "x,y,z,class\n1,2,3,a\n2,1,0,b\n3,3,1,a\n0,2,2,b\n".getBytes("UTF-8"));

		Project project = new Project("p");
		KDExampleSource source = new KDExampleSource("data");
		source.setParameter("data_file", csv.getPath());
		source.setParameter("format", "csv");
		source.setParameter("label_attribute", "class");
		project.addSource(source);
		CircularAndrewsCurve plot = new CircularAndrewsCurve();
		// the inspector stores the chosen text; the choices are known only once the source is compiled
		plot.setParameter("color_attribute", "class");
		source.addPlot(plot);

		JViToCompiler compiler = new JViToCompiler(project, 1);
		compiler.run();
		assertNull(compiler.getException());
		assertTrue(plot.isCompiled());
		assertEquals(4, source.getExampleSet().getSize());

		Attribute label = source.getExampleSet().getLabel();
		ExampleColoring coloring = source.getExampleColoring();
		coloring.setColorOfLabelValue(label, "a", Color.GREEN);
		coloring.setColorOfLabelValue(label, "b", Color.MAGENTA);

		PlotPanel panel = (PlotPanel) plot.getSaveableComponent();
		panel.setSize(300, 300);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		panel.paint(g);
		g.dispose();
		assertTrue(count(image, Color.GREEN) > 0);
		assertTrue(count(image, Color.MAGENTA) > 0);
	}

	private static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
					n++;
		return n;
	}
}
