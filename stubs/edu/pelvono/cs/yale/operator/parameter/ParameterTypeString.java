/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A text parameter. The default value is a String and may be null.
 */
public class ParameterTypeString extends ParameterType {

	private String defaultValue;

	/** Creates a text parameter with the given default, which may be null. */
	public ParameterTypeString(String key, String description, String defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getRange() {
		if (defaultValue == null) return "string";
		return "string; default: '" + defaultValue + "'";
	}
}
