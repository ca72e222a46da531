package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JPanel;

/**
 * The base of the plots that read the example set of their source into arrays and colour the
 * samples by the label, the prediction or an attribute (parameter <code>color_attribute</code>,
 * chosen as in {@link CircularAndrewsCurve}). The panel is shown in the centre, the colour legend
 * beside it.
 */
public abstract class ExampleSetPlot extends SimplePlot {

	/** The panel with the plot in the centre and the legend beside it. */
	protected JPanel mainpane;

	/** The example set of the source, read at compile. */
	protected ExampleSet set;

	/** The number of regular attributes and of examples. */
	protected int number_atts, number_of_samples;

	/** The raw values, samples[attribute][example]; nominal values as value indices. */
	protected float[][] samples;

	/** The smallest and largest value of each regular attribute. */
	protected float[] minima, maxima;

	/** The label and the predicted label of each example (value indices if nominal). */
	protected float[] labelvalues, predvalues;

	/**
	 * Returns the panel with plot and legend, or an empty panel before compile.
	 */
	public JPanel getPlotPanel() {
		if (!isCompiled())
			return new JPanel();
		return mainpane;
	}

	/**
	 * Returns the common types and the colour attribute.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeDynamicCategory("color_attribute",
				"This attribute is the color-dimension.", getColorAttributes(), 0));
		return types;
	}

	/**
	 * Reads the example set, creates the panel with {@link #createPanel()}, colours it and lays
	 * it out next to its legend.
	 * @throws CompilerException if the source is not compiled or the panel cannot be built
	 */
	public void compile() throws CompilerException {
		if (source == null || !source.isCompiled() || source.getExampleSet() == null)
			throw new CompilerException(getName() + " cannot be compiled: its source is not compiled.");
		iscompiled = false;
		iscompiling = true;
		try {
			refreshParameter();
			readExampleSet();
			plotpanel = createPanel();
			plotpanel.setTitle(getParameterAsString("title"));
			plotpanel.setDrawTitle(getParameterAsBoolean("show title"));
			plotpanel.setForegroundColor(getParameterAsColor("foreground"));
			plotpanel.setBackgroundColor(getParameterAsColor("background"));

			MovingListener movinglistener = new MovingListener(plotpanel);
			ZoomingListener zoominlistener = new ZoomingListener(plotpanel);
			plotpanel.addMouseListener(movinglistener);
			plotpanel.addMouseMotionListener(movinglistener);
			plotpanel.addMouseListener(zoominlistener);
			plotpanel.addMouseMotionListener(zoominlistener);

			mainpane = new JPanel(new BorderLayout(5, 5));
			mainpane.add(plotpanel, BorderLayout.CENTER);
			JPanel legend = initColoring();
			if (legend != null) {
				legend.setPreferredSize(new Dimension(160, 220));
				JPanel settings = new JPanel(new GridLayout(2, 1, 5, 5));
				settings.add(legend);
				mainpane.add(settings, BorderLayout.EAST);
			}
			iscompiled = true;
		} finally {
			iscompiling = false;
		}
	}

	/**
	 * Creates the panel from the arrays read at compile.
	 */
	protected abstract PlotPanel createPanel() throws CompilerException;

	/**
	 * Reads the regular attributes, the label and the predicted label of all examples, and the
	 * range of each regular attribute.
	 */
	private void readExampleSet() {
		set = source.getExampleSet();
		number_atts = set.getNumberOfAttributes();
		number_of_samples = set.getSize();
		samples = new float[number_atts][number_of_samples];
		labelvalues = new float[number_of_samples];
		predvalues = new float[number_of_samples];
		minima = new float[number_atts];
		maxima = new float[number_atts];
		for (int d = 0; d < number_atts; d++) {
			minima[d] = Float.POSITIVE_INFINITY;
			maxima[d] = Float.NEGATIVE_INFINITY;
		}
		ExampleReader reader = set.getExampleReader();
		for (int sample = 0; sample < number_of_samples; sample++) {
			Example example = reader.next();
			for (int d = 0; d < number_atts; d++) {
				float value = (float) example.getValue(d);
				samples[d][sample] = value;
				// NaN (a missing value) fails both comparisons and leaves the range alone.
				if (value < minima[d])
					minima[d] = value;
				if (value > maxima[d])
					maxima[d] = value;
			}
			if (set.getLabel() != null)
				labelvalues[sample] = (float) example.getLabel();
			if (set.getPredictedLabel() != null)
				predvalues[sample] = (float) example.getPredictedLabel();
		}
	}

	/**
	 * Returns the values of the regular attribute scaled to 0..1 by its own range, or by the
	 * range over all attributes if <code>local</code> is false.
	 */
	protected float[] normalized(int attribute, boolean local) {
		float min = minima[attribute];
		float max = maxima[attribute];
		if (!local) {
			for (int d = 0; d < number_atts; d++) {
				min = Math.min(min, minima[d]);
				max = Math.max(max, maxima[d]);
			}
		}
		float[] values = new float[number_of_samples];
		for (int sample = 0; sample < number_of_samples; sample++) {
			// A constant attribute would divide by 0; it is put at 0.
			values[sample] = (max > min) ? (samples[attribute][sample] - min) / (max - min) : 0;
		}
		return values;
	}

	/**
	 * Returns all regular attributes scaled to 0..1, samples[attribute][example] (see
	 * {@link #normalized(int, boolean)}).
	 */
	protected float[][] normalizedSamples(boolean local) {
		float[][] values = new float[number_atts][];
		for (int d = 0; d < number_atts; d++)
			values[d] = normalized(d, local);
		return values;
	}

	/**
	 * Returns the indices of the regular attributes named in the parameter
	 * <code>attributes</code> (separated by commas; empty chooses all).
	 * @throws CompilerException if a name is unknown or fewer than <code>minimum</code> are chosen
	 */
	protected int[] selectAttributes(int minimum) throws CompilerException {
		String text = getParameterAsString("attributes");
		int[] index;
		if (text == null || text.trim().length() == 0) {
			if (number_atts < minimum)
				throw new CompilerException(getName() + " needs at least " + minimum
						+ " attributes, but the example set of " + source.getName() + " has "
						+ number_atts + ".");
			index = new int[number_atts];
			for (int d = 0; d < number_atts; d++)
				index[d] = d;
			return index;
		}
		String[] names = text.split(",");
		index = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			index[i] = -1;
			for (int d = 0; d < number_atts; d++) {
				if (set.getAttribute(d).getName().equals(name))
					index[i] = d;
			}
			if (index[i] < 0)
				throw new CompilerException("The example set of " + source.getName()
						+ " has no attribute '" + name + "'.");
		}
		if (index.length < minimum)
			throw new CompilerException(getName() + " needs at least " + minimum
					+ " attributes, but only " + index.length + " are chosen.");
		return index;
	}

	/**
	 * Colours the panel by the chosen colour attribute and returns its legend, or null if
	 * nothing is coloured.
	 */
	private JPanel initColoring() {
		String name = getParameterAsString("color_attribute");
		if (name == null || name.equals("<None>"))
			return null;
		ExampleColoring coloring = source.getExampleColoring();
		Attribute label = set.getLabel();
		Attribute prediction = set.getPredictedLabel();
		Color foreground = getParameterAsColor("foreground");
		Color background = getParameterAsColor("background");

		if (label != null && name.equals(label.getName())) {
			plotpanel.setStartColor(coloring.getStartColorOfAttribute(label));
			plotpanel.setEndColor(coloring.getEndColorOfAttribute(label));
			if (!label.isNominal()) {
				plotpanel.colorByAttribute(label, labelvalues);
				return plotpanel.getColorPanel();
			}
			// The panel gets the legend's colours, one per label value.
			Object[] values = label.getValues().toArray();
			Color[] colors = new Color[values.length];
			for (int i = 0; i < values.length; i++)
				colors[i] = coloring.getColorOfLabelValue(label, (String) values[i]);
			plotpanel.colorByAttribute(label, labelvalues, colors);
			return new ColorPanel(label, colors, foreground, background);
		}

		if (prediction != null && name.equals(prediction.getName())) {
			plotpanel.setStartColor(coloring.getStartColorOfPredLabel(prediction));
			plotpanel.setEndColor(coloring.getEndColorOfPredLabel(prediction));
			if (!prediction.isNominal() || label == null) {
				plotpanel.colorByAttribute(prediction, predvalues);
				return plotpanel.getColorPanel();
			}
			// One colour per pair of label value i and predicted value j, at i*n+j.
			Object[] values = prediction.getValues().toArray();
			int n = values.length;
			Color[] colors = new Color[n * n];
			String[] names = new String[n * n];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					names[i * n + j] = values[i] + " - " + values[j];
					colors[i * n + j] = coloring.getColorOfLabelvsPred(label, prediction,
							(String) values[i], (String) values[j]);
				}
			}
			float[] pairs = new float[number_of_samples];
			for (int sample = 0; sample < number_of_samples; sample++)
				pairs[sample] = labelvalues[sample] * n + predvalues[sample];
			plotpanel.colorByAttribute(prediction, pairs, colors);
			return new ColorPanel(prediction, names, colors, foreground, background);
		}

		// a regular attribute: the panels expect its values scaled to 0..1
		for (int d = 0; d < number_atts; d++) {
			Attribute attribute = set.getAttribute(d);
			if (attribute.getName().equals(name)) {
				plotpanel.setStartColor(coloring.getStartColorOfAttribute(attribute));
				plotpanel.setEndColor(coloring.getEndColorOfAttribute(attribute));
				plotpanel.colorByAttribute(attribute, normalized(d, true));
				return plotpanel.getColorPanel();
			}
		}
		return null;
	}

	/** Refreshes the colour attributes once the source is compiled. */
	public void parentIsCompiled() {
		refreshParameter();
	}

	/** Refreshes the colour attributes from the source. */
	public void refreshParameter() {
		((ParameterTypeDynamicCategory) getParameterType("color_attribute"))
				.setValues(getColorAttributes());
	}

	/**
	 * Returns the colour choices: &lt;None&gt;, the regular attributes, the label and the
	 * predicted label (only &lt;None&gt; while the source is not compiled).
	 */
	public String[] getColorAttributes() {
		if (source == null || !source.isCompiled() || source.getExampleSet() == null)
			return new String[] { "<None>" };
		ExampleSet set = source.getExampleSet();
		String[] names = getAttributeNames(set);
		String[] categories = new String[names.length + 1];
		categories[0] = "<None>";
		System.arraycopy(names, 0, categories, 1, names.length);
		return categories;
	}

	/**
	 * Returns the names of the regular attributes, then of the label and the predicted label if
	 * the set has them.
	 */
	protected static String[] getAttributeNames(ExampleSet set) {
		int count = set.getNumberOfAttributes();
		if (set.getLabel() != null)
			count++;
		if (set.getPredictedLabel() != null)
			count++;
		String[] names = new String[count];
		int index = 0;
		for (; index < set.getNumberOfAttributes(); index++)
			names[index] = set.getAttribute(index).getName();
		if (set.getLabel() != null)
			names[index++] = set.getLabel().getName();
		if (set.getPredictedLabel() != null)
			names[index++] = set.getPredictedLabel().getName();
		return names;
	}
}
