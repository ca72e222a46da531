package edu.pelvono.cs.jvito.plot.svm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.HyperplaneProjection;
import edu.pelvono.cs.jvito.data.KDExampleSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The animation compiled under a data-file source whose sibling HyperplaneProjection adds the
 * SVM prediction; the function value of the one-attribute model is the attribute x, of the
 * two-attribute model x + 0.5 y.
 */
public class FunctionValueAnimationTest extends CsvSourceTestCase {

	private static final String MODEL_1 = "kernel linear\ndim 1\nsv 1 1 1\n";
	private static final String MODEL_2 = "kernel linear\ndim 2\nsv 1 1 1 0.5\n";

	@Test
	public void histogramLegendNeedsNoColourAttribute() throws Exception {
		compile("x,class\n1,neg\n2,pos\n", MODEL_1);
	}

	@Test
	public void scatterPlotsNeedNoColourAttribute() throws Exception {
		compile("x,y,class\n1,3,neg\n2,1,pos\n", MODEL_2, "plot_type", "FunctionValue2DPlot");
		compile("x,y,class\n1,3,neg\n2,1,pos\n", MODEL_2, "plot_type", "AttributeFunctionValuePlot");
	}

	@Test
	public void accuracyCutLiesBetweenTheLastPositiveAndTheFirstNegative() throws Exception {
		String text = performanceText(compile("x,class\n2,neg\n3,pos\n1,neg\n", MODEL_1, "performance", "accuracy"));
		assertTrue(text, text.contains("accuracy: 1.0") && text.contains("Threshold: 2.5"));
		// the best cut is the first one tried, above the lowest value only
		text = performanceText(compile("x,class\n1,neg\n2,pos\n3,pos\n", MODEL_1, "performance", "accuracy"));
		assertTrue(text, text.contains("accuracy: 1.0") && text.contains("Threshold: 1.5"));
	}

	@Test
	public void rocCurveCountsANegativeWhenItIsPassed() throws Exception {
		String text = performanceText(compile("x,class\n3,neg\n4,pos\n2,pos\n1,neg\n", MODEL_1));
		assertTrue(text, text.contains("AUC: 0.75"));
	}

	@Test
	public void histogramShowsTheBoundsOnceAllAttributesAreAdded() throws Exception {
		FunctionValueAnimation plot = compile("x,y,class\n1,3,neg\n2,1,pos\n3,2,pos\n", MODEL_2,
				"nr_attributes", "1", "iterate_automatic", "true");
		FuncValueHistPanel panel = (FuncValueHistPanel) tab(plot, "HistogramNumeric");
		BufferedImage shown = paint(panel, 300);
		panel.setDrawBounds(true);
		assertArrayEquals(pixels(shown), pixels(paint(panel, 300)));
	}

	@Test(timeout = 20000)
	public void attributeCountBeyondTheAttributesIsClamped() throws Exception {
		// none to start with would add none on each step of the iteration
		compile("x,y,class\n1,3,neg\n2,1,pos\n3,2,pos\n", MODEL_2, "nr_attributes", "0", "iterate_automatic", "true");
		compile("x,y,class\n1,3,neg\n2,1,pos\n3,2,pos\n", MODEL_2, "nr_attributes", "5");
	}

	@Test
	public void attributePlotStartsWithTheLastAddedAttribute() throws Exception {
		FunctionValueAnimation plot = compile("x,y,class\n1,3,neg\n2,1,pos\n3,2,pos\n", MODEL_2,
				"plot_type", "AttributeFunctionValuePlot", "nr_attributes", "1", "color_attribute", "class");
		Component panel = tab(plot, "HistogramNumeric");
		BufferedImage first = paint(panel, 300);
		// Next with a step of 0 redraws the plot for the same attributes
		find(plot.getPlotPanel(), JTextField.class).setText("0");
		for (JButton button : all(plot.getPlotPanel(), JButton.class))
			if ("Next".equals(button.getText()))
				button.doClick();
		assertArrayEquals(pixels(first), pixels(paint(panel, 300)));
	}

	/**
	 * Compiles a project with a data-file source of the csv text, a HyperplaneProjection child
	 * and the animation, both with the model text, and the given parameters.
	 */
	private FunctionValueAnimation compile(String csvText, String modelText, String... parameters)
			throws Exception {
		KDExampleSource source = csvSource(csvText);
		File model = newFile(modelText);
		HyperplaneProjection projection = new HyperplaneProjection();
		projection.setParameter("model_file", model.getPath());
		source.addSource(projection);
		FunctionValueAnimation plot = new FunctionValueAnimation("animation");
		plot.setParameter("model_file", model.getPath());
		for (int i = 0; i < parameters.length; i += 2)
			plot.setParameter(parameters[i], parameters[i + 1]);
		source.addPlot(plot);
		assertCompiles(source.getProject());
		assertTrue(plot.isCompiled());
		return plot;
	}

	/** Returns the content of the tab with the given title. */
	private static Component tab(FunctionValueAnimation plot, String title) {
		JTabbedPane tabs = find(plot.getPlotPanel(), JTabbedPane.class);
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	/** Returns the text of the performance vector the plot shows. */
	private static String performanceText(FunctionValueAnimation plot) {
		JPanel panel = (JPanel) tab(plot, "PerformanceVector");
		return find(panel, JTextArea.class).getText();
	}

	/** Returns the first component of the class in the tree, depth first. */
	private static <T> T find(Component c, Class<T> type) {
		return all(c, type).get(0);
	}

	/** Returns the components of the class in the tree, depth first. */
	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}
}
