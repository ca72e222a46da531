/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * An integer parameter within [min, max]. The default value is an Integer.
 */
public class ParameterTypeInt extends ParameterType {

	private int min;
	private int max;
	private int defaultValue;

	/** Creates an integer parameter with the given range and default. */
	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description);
		this.min = min;
		this.max = max;
		this.defaultValue = defaultValue;
	}

	/** Returns the smallest allowed value. */
	public int getMinValue() {
		return min;
	}

	/** Returns the largest allowed value. */
	public int getMaxValue() {
		return max;
	}

	public Object getDefaultValue() {
		return Integer.valueOf(defaultValue);
	}

	public String getRange() {
		return "integer; " + min + " to " + max + "; default: " + defaultValue;
	}
}
