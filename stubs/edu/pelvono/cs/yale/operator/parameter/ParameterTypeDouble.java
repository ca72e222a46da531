/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A real parameter within [min, max]. The default value is a Double.
 */
public class ParameterTypeDouble extends ParameterType {

	private double min;
	private double max;
	private double defaultValue;

	/** Creates a real parameter with the given range and default. */
	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, description);
		this.min = min;
		this.max = max;
		this.defaultValue = defaultValue;
	}

	/** Returns the smallest allowed value. */
	public double getMinValue() {
		return min;
	}

	/** Returns the largest allowed value. */
	public double getMaxValue() {
		return max;
	}

	public Object getDefaultValue() {
		return Double.valueOf(defaultValue);
	}

	public String getRange() {
		return "real; " + min + " to " + max + "; default: " + defaultValue;
	}
}
