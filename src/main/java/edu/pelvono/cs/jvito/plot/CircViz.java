package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.util.List;

/**
 * Shows the examples in a {@link CircVizPanel}: one axis per chosen attribute around a circle,
 * each example a weighted mix of the axes, its values scaled by the attribute ranges. Needs three
 * or more attributes.
 */
public class CircViz extends ExampleSetPlot {

	/**
	 * Returns the common types and those of the panel.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeString("attributes",
				"The attributes shown, separated by commas; empty shows all.", ""));
		types.add(new ParameterTypeString("weights",
				"The weights of the shown attributes, in their order, separated by commas; empty gives all the weight 1.",
				""));
		types.add(new ParameterTypeBoolean("local_normalization",
				"Each attribute is scaled by its own range, otherwise by the range of all attributes.",
				true));
		types.add(new ParameterTypeBoolean("draw_axis", "Draw the axes.", true));
		types.add(new ParameterTypeBoolean("label_axis", "Number the axes.", true));
		types.add(new ParameterTypeInt("point_size", "The size of a point in pixels.", 1, 20, 3));
		types.add(new ParameterTypeDouble("scale",
				"The distance of the points from the centre is multiplied by this factor.", 0.1,
				10, 1));
		return types;
	}

	/**
	 * Creates the panel from the raw samples, the ranges and the weights of the attributes.
	 */
	protected PlotPanel createPanel() throws CompilerException {
		int[] index = selectAttributes(3);
		boolean local = getParameterAsBoolean("local_normalization");
		double[] min = new double[number_atts];
		double[] max = new double[number_atts];
		double[] weights = new double[number_atts];
		for (int d = 0; d < number_atts; d++) {
			min[d] = minima[d];
			max[d] = maxima[d];
			if (!local) {
				for (int e = 0; e < number_atts; e++) {
					min[d] = Math.min(min[d], minima[e]);
					max[d] = Math.max(max[d], maxima[e]);
				}
			}
			// a constant attribute would divide by 0
			if (max[d] <= min[d])
				max[d] = min[d] + 1;
			weights[d] = 1;
		}
		String text = getParameterAsString("weights");
		if (text != null && text.trim().length() > 0) {
			String[] values = text.split(",");
			if (values.length != index.length)
				throw new CompilerException(getName() + " has " + values.length
						+ " weights for " + index.length + " attributes.");
			for (int i = 0; i < values.length; i++) {
				try {
					weights[index[i]] = Double.parseDouble(values[i].trim());
				} catch (NumberFormatException e) {
					throw new CompilerException("The weight '" + values[i].trim() + "' of "
							+ getName() + " is no number.");
				}
			}
		}
		return new CircVizPanel(set, source.getExampleColoring(),
				getParameterAsBoolean("draw_axis"), samples, weights, min, max,
				getParameterAsInt("point_size"), getParameterAsBoolean("label_axis"), index,
				index.length, getParameterAsDouble("scale"));
	}
}
