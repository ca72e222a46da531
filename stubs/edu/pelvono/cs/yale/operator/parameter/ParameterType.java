/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A typed parameter key with a description, a default value and a printable range.
 */
public abstract class ParameterType {

	private String key;
	private String description;
	private boolean optional = false;

	/** Creates a required parameter type. */
	public ParameterType(String key, String description) {
		this.key = key;
		this.description = description;
	}

	/** Returns the key the parameter is stored under. */
	public String getKey() {
		return key;
	}

	/** Returns the description, shown as a tooltip. */
	public String getDescription() {
		return description;
	}

	/** Returns true if the parameter may be left unset. */
	public boolean isOptional() {
		return optional;
	}

	/** Sets whether the parameter may be left unset. */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/** Returns the value used when the parameter is not set, or null. */
	public abstract Object getDefaultValue();

	/** Returns a printable description of the allowed values. */
	public abstract String getRange();
}
