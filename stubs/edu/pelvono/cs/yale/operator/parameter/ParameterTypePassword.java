/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A password parameter. It has no default value.
 */
public class ParameterTypePassword extends ParameterType {

	/** Creates a password parameter. */
	public ParameterTypePassword(String key, String description) {
		super(key, description);
	}

	public Object getDefaultValue() {
		return null;
	}

	public String getRange() {
		return "password";
	}
}
