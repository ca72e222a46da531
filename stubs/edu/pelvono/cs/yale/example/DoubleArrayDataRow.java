/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.util.Arrays;

/**
 * A data row backed by a double array.
 */
public class DoubleArrayDataRow extends DataRow {

	private double[] values;

	/** Creates a row that holds (not copies) the given values. */
	public DoubleArrayDataRow(double[] values) {
		this.values = values;
	}

	public double get(int column) {
		return values[column];
	}

	public void set(int column, double value) {
		values[column] = value;
	}

	public void ensureNumberOfColumns(int numberOfColumns) {
		if (values.length < numberOfColumns) {
			int old = values.length;
			values = Arrays.copyOf(values, numberOfColumns);
			Arrays.fill(values, old, numberOfColumns, Double.NaN);
		}
	}
}
