/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * One data row seen through the attributes of an example set. A nominal value is its index; a
 * missing value is NaN.
 */
public class Example {

	private DataRow row;
	private ExampleSet exampleSet;

	/** Creates the example of a row of the set's table. */
	public Example(DataRow row, ExampleSet exampleSet) {
		this.row = row;
		this.exampleSet = exampleSet;
	}

	/** Returns the value of the regular attribute of an index. */
	public double getValue(int index) {
		return getValue(exampleSet.getAttribute(index));
	}

	/** Returns the value of an attribute of the table. */
	public double getValue(Attribute attribute) {
		return row.get(getColumn(attribute));
	}

	/** Sets the value of an attribute of the table. */
	public void setValue(Attribute attribute, double value) {
		row.set(getColumn(attribute), value);
	}

	/** Returns the label value, or NaN if the set has no label. */
	public double getLabel() {
		Attribute label = exampleSet.getLabel();
		return label == null ? Double.NaN : getValue(label);
	}

	/** Returns the predicted label value, or NaN if the set has no predicted label. */
	public double getPredictedLabel() {
		Attribute predictedLabel = exampleSet.getPredictedLabel();
		return predictedLabel == null ? Double.NaN : getValue(predictedLabel);
	}

	/** Returns the value as text: the nominal value, the plain number, or "?" if it is missing. */
	public String getValueAsString(Attribute attribute) {
		return attribute.getAsString(getValue(attribute), Attribute.UNLIMITED_DIGITS);
	}

	private int getColumn(Attribute attribute) {
		int column = exampleSet.getExampleTable().getColumnIndex(attribute);
		if (column < 0) throw new IllegalArgumentException("Attribute " + attribute.getName() + " is not in the table.");
		return column;
	}
}
