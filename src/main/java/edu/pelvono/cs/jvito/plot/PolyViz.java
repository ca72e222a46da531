package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.util.List;

/**
 * Shows the examples in a {@link PolyVizPanel}: one axis per chosen attribute on the sides of a
 * polygon, each example drawn where the pulls of its values (scaled to 0..1) balance, with a line
 * to its place on each axis. Needs three or more attributes.
 */
public class PolyViz extends ExampleSetPlot {

	/**
	 * Returns the common types and those of the panel.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeString("attributes",
				"The attributes shown, separated by commas; empty shows all.", ""));
		types.add(new ParameterTypeBoolean("local_normalization",
				"Each attribute is scaled by its own range, otherwise by the range of all attributes.",
				true));
		types.add(new ParameterTypeBoolean("label_axis", "Number the axes.", true));
		types.add(new ParameterTypeInt("point_size", "The size of a point in pixels.", 1, 20, 3));
		types.add(new ParameterTypeDouble("scale",
				"The distance of the points from the centre is multiplied by this factor.", 0.1,
				10, 1));
		return types;
	}

	/**
	 * Creates the panel from the scaled samples and the chosen attributes.
	 */
	protected PlotPanel createPanel() throws CompilerException {
		int[] index = selectAttributes(3);
		return new PolyVizPanel(set, source.getExampleColoring(),
				normalizedSamples(getParameterAsBoolean("local_normalization")),
				getParameterAsInt("point_size"), getParameterAsBoolean("label_axis"), index,
				index.length, getParameterAsDouble("scale"));
	}
}
