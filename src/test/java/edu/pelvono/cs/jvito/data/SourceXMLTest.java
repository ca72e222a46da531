/*
 * Saves a project with one data-file source and one simple plot to an XML file, loads it back and
 * compares each part. The round trip covers the name, the parameters, the description, the
 * colouring by start colour, label value and attribute range, and the plot with its link to its
 * source.
 */
package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.plot.SimplePlot;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.AttributeFactory;

import java.awt.Color;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A source with its example colouring, parameters, description and plot is written to a project
 * file and read back.
 */
public class SourceXMLTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void colouringParametersAndChildrenSurviveAProjectFile() throws Exception {
		// Only the attribute names and types matter here; the colouring is keyed by them without
		// any example set.
		Attribute label = AttributeFactory.createAttribute("class", 1);
		Attribute x = AttributeFactory.createAttribute("x", 4);

		// The ampersand here and the quotes and angle brackets in the description must survive as
		// text, so writing and reading have to escape them.
		Project project = new Project("p & q");
		KDExampleSource source = new KDExampleSource("data");
		source.setParameter("format", "csv");
		source.setDescription("a \"small\" <file>");
		ExampleColoring coloring = source.getExampleColoring();
		coloring.setStartColorForAllAttributes(Color.GREEN);
		coloring.setColorOfLabelValue(label, "a", Color.MAGENTA);
		// The range is looked up below at 1.0, which lies inside [0.5, 2.0] and must yield orange.
		coloring.setColorForAttributeRange(x, 0.5, 2.0, Color.ORANGE);
		project.addSource(source);
		SimplePlot plot = new SimplePlot();
		plot.setName("plot 1");
		plot.setParameter("background", Color.PINK);
		source.addPlot(plot);

		File file = folder.newFile("project.xml");
		project.save(file);
		Project loaded = Project.load(file);

		assertEquals("p & q", loaded.getName());
		Source s = (Source) loaded.getSources().get(0);
		assertTrue(s instanceof KDExampleSource);
		assertEquals("data", s.getName());
		// The choice given as "csv" comes back as its index, 1.
		assertEquals(1, s.getParameterAsInt("format"));
		assertEquals("a \"small\" <file>", s.getDescription());
		ExampleColoring c = s.getExampleColoring();
		assertEquals(Color.GREEN, c.getStartColorForAllAttributes());
		assertEquals(Color.MAGENTA, c.getColorOfLabelValue(label, "a"));
		assertEquals(Color.ORANGE, c.getColorForAttributeRange(x, 1.0));

		Plot p = (Plot) s.getPlots().get(0);
		assertTrue(p instanceof SimplePlot);
		assertEquals("plot 1", p.getName());
		// The loaded plot must point back to the loaded source, not merely carry the same name.
		assertEquals(s, p.getSource());
		assertEquals(Color.PINK, p.getParameterAsColor("background"));
	}
}
