package edu.pelvono.cs.jvito.parameter;

import edu.pelvono.cs.yale.operator.parameter.ParameterType;

import java.awt.Color;

/**
 * A parameter whose value is a colour. The value is kept as a <code>Color</code>; its text form
 * (in the project file) is "r,g,b".
 */
public class ParameterTypeColor extends ParameterType {

	/** The default colour. */
	private Color defaultValue;

	/**
	 * Creates a colour parameter with the given default colour.
	 */
	public ParameterTypeColor(String key, String description, Color defaultValue) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	/**
	 * Returns the default colour.
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Returns the range text shown in tool tips.
	 */
	public String getRange() {
		return "colour";
	}

	/**
	 * Returns the text form "r,g,b" of a colour.
	 */
	public static String toString(Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}

	/**
	 * Reads a colour from its text form "r,g,b"; null if the text is no colour.
	 */
	public static Color parseColor(String text) {
		String[] parts = text.split(",");
		if (parts.length != 3)
			return null;
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
