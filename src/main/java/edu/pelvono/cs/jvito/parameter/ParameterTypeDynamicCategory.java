package edu.pelvono.cs.jvito.parameter;

import edu.pelvono.cs.yale.operator.parameter.ParameterType;

/**
 * A category parameter whose choices are replaced at run time (e.g. the attributes of a source
 * once it is compiled). The value is read as the index of the choice; the inspector stores the
 * chosen text.
 */
public class ParameterTypeDynamicCategory extends ParameterType {

	/** The choices. */
	private String[] values;

	/** The index of the default choice. */
	private int defaultIndex;

	/**
	 * Creates a dynamic category with the given first choices and default index.
	 */
	public ParameterTypeDynamicCategory(String key, String description, String[] values, int defaultIndex) {
		super(key, description);
		this.values = values;
		this.defaultIndex = defaultIndex;
	}

	/**
	 * Returns the current choices.
	 */
	public String[] getValues() {
		return values;
	}

	/**
	 * Replaces the choices.
	 */
	public void setValues(String[] values) {
		this.values = values;
	}

	/**
	 * Returns the index of the choice with the given text, or -1.
	 */
	public int indexOf(String text) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(text))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the default index as an Integer.
	 */
	public Object getDefaultValue() {
		return Integer.valueOf(defaultIndex);
	}

	/**
	 * Returns the choices as range text.
	 */
	public String getRange() {
		StringBuffer range = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				range.append(", ");
			range.append(values[i]);
		}
		return range.toString();
	}
}
