/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A text parameter with suggested values; other text is allowed. The default value is a String.
 */
public class ParameterTypeStringCategory extends ParameterType {

	private String[] values;
	private String defaultValue;

	/** Creates the parameter with its suggested values and default text. */
	public ParameterTypeStringCategory(String key, String description, String[] values, String defaultValue) {
		super(key, description);
		this.values = values;
		this.defaultValue = defaultValue;
	}

	/** Returns the suggested values. */
	public String[] getValues() {
		return values;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getRange() {
		StringBuffer range = new StringBuffer("e.g. ");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) range.append(", ");
			range.append(values[i]);
		}
		if (defaultValue != null) range.append("; default: ").append(defaultValue);
		return range.toString();
	}
}
