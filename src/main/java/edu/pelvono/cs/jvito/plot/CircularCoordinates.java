package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.util.List;

/**
 * Shows the examples in a {@link CircularCoordinatesPanel}: one radial axis per chosen attribute,
 * each example a closed polygon through its values (scaled to 0..1). Needs three or more
 * attributes.
 */
public class CircularCoordinates extends ExampleSetPlot {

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
		return types;
	}

	/**
	 * Creates the panel from the scaled samples of the chosen attributes (one axis a row).
	 */
	protected PlotPanel createPanel() throws CompilerException {
		int[] index = selectAttributes(3);
		boolean local = getParameterAsBoolean("local_normalization");
		float[][] rows = new float[index.length][];
		for (int i = 0; i < index.length; i++)
			rows[i] = normalized(index[i], local);
		return new CircularCoordinatesPanel(set, source.getExampleColoring(), rows,
				getParameterAsBoolean("label_axis"));
	}
}
