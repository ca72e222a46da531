/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A boolean parameter. The default value is a Boolean.
 */
public class ParameterTypeBoolean extends ParameterType {

	private boolean defaultValue;

	/** Creates a boolean parameter with the given default. */
	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	public Object getDefaultValue() {
		return Boolean.valueOf(defaultValue);
	}

	public String getRange() {
		return "boolean; default: " + defaultValue;
	}
}
