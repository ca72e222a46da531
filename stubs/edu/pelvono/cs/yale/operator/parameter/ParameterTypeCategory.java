/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A choice among fixed values. The value, and the default value, is the index of the chosen
 * value as an Integer.
 */
public class ParameterTypeCategory extends ParameterType {

	private String[] values;
	private int defaultIndex;

	/** Creates a category parameter whose default is the value at defaultIndex. */
	public ParameterTypeCategory(String key, String description, String[] values, int defaultIndex) {
		super(key, description);
		this.values = values;
		this.defaultIndex = defaultIndex;
	}

	/** Returns the values in index order. */
	public String[] getValues() {
		return values;
	}

	public Object getDefaultValue() {
		return Integer.valueOf(defaultIndex);
	}

	public String getRange() {
		StringBuffer range = new StringBuffer("one of: ");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) range.append(", ");
			range.append(values[i]);
		}
		if (defaultIndex >= 0 && defaultIndex < values.length) {
			range.append("; default: ").append(values[defaultIndex]);
		}
		return range.toString();
	}
}
