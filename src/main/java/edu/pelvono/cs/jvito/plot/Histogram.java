package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;

import java.util.List;

/**
 * Shows the frequencies of one attribute: a {@link HistogramNominal} with one bar per value for
 * a nominal attribute, a {@link HistogramNumeric} with <code>intervals</code> bars for a
 * numerical one. The bars may be split by the label or the prediction.
 */
public class Histogram extends ExampleSetPlot {

	/**
	 * Returns the common types, the attribute and the number of intervals.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeDynamicCategory("attribute",
				"The attribute whose frequencies are shown.", getAttributes(), 0));
		types.add(new ParameterTypeInt("intervals",
				"The number of intervals of a numerical attribute.", 1, 1000, 10));
		return types;
	}

	/**
	 * Creates the histogram of the chosen attribute.
	 */
	protected PlotPanel createPanel() throws CompilerException {
		String name = getParameterAsString("attribute");
		if (name == null)
			throw new CompilerException(getName() + " needs an attribute, but the example set of "
					+ source.getName() + " has none.");
		Attribute attribute = null;
		float[] values = null;
		for (int d = 0; d < number_atts; d++) {
			if (set.getAttribute(d).getName().equals(name)) {
				attribute = set.getAttribute(d);
				values = samples[d];
			}
		}
		if (set.getLabel() != null && set.getLabel().getName().equals(name)) {
			attribute = set.getLabel();
			values = labelvalues;
		}
		if (set.getPredictedLabel() != null && set.getPredictedLabel().getName().equals(name)) {
			attribute = set.getPredictedLabel();
			values = predvalues;
		}
		// The panels sort their values in place, so they get a copy.
		values = values.clone();
		if (attribute.isNominal())
			return new HistogramNominal(set, source.getExampleColoring(), attribute, values);
		HistogramNumeric histogram = new HistogramNumeric(set, source.getExampleColoring(),
				attribute, values);
		histogram.setIntervalsManually(true);
		histogram.setNumberOfIntervals(getParameterAsInt("intervals"));
		return histogram;
	}

	/**
	 * Compiles as the other plots; when coloured by the prediction, the bars are split by the
	 * pairs of label and prediction.
	 */
	public void compile() throws CompilerException {
		super.compile();
		String color = getParameterAsString("color_attribute");
		boolean prediction = set.getPredictedLabel() != null
				&& set.getPredictedLabel().getName().equals(color)
				&& set.getPredictedLabel().isNominal() && set.getLabel() != null;
		if (plotpanel instanceof HistogramNominal) {
			((HistogramNominal) plotpanel).setColorByPrediction(prediction);
			if (color.equals("<None>"))
				((HistogramNominal) plotpanel).orderValues();
		} else {
			((HistogramNumeric) plotpanel).setColorByPrediction(prediction);
			if (color.equals("<None>"))
				((HistogramNumeric) plotpanel).orderValues();
		}
	}

	/** Refreshes the attribute and colour choices from the source. */
	public void refreshParameter() {
		super.refreshParameter();
		((ParameterTypeDynamicCategory) getParameterType("attribute")).setValues(getAttributes());
	}

	/**
	 * Returns the colour choices: &lt;None&gt;, the label and the predicted label.
	 */
	public String[] getColorAttributes() {
		if (source == null || !source.isCompiled() || source.getExampleSet() == null)
			return new String[] { "<None>" };
		String[] names = getAttributeNames(source.getExampleSet());
		int regular = source.getExampleSet().getNumberOfAttributes();
		String[] categories = new String[names.length - regular + 1];
		categories[0] = "<None>";
		System.arraycopy(names, regular, categories, 1, names.length - regular);
		return categories;
	}

	/**
	 * Returns the attribute choices: the regular attributes, the label and the predicted label
	 * (none while the source is not compiled).
	 */
	private String[] getAttributes() {
		if (source == null || !source.isCompiled() || source.getExampleSet() == null)
			return new String[0];
		return getAttributeNames(source.getExampleSet());
	}
}
