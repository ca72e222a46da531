/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.util.Arrays;

/**
 * Creates data rows of one kind. The kinds are the values of the "datamanagement" parameter.
 */
public class DataRowFactory {

	/** Rows backed by a double array. */
	public static final int TYPE_DOUBLE_ARRAY = 0;

	/** The names of the kinds, by type constant. */
	public static final String[] TYPE_NAMES = { "double_array" };

	/**
	 * Creates a factory for the given kind.
	 * @throws IllegalArgumentException for an unknown kind
	 */
	public DataRowFactory(int type) {
		if (type < 0 || type >= TYPE_NAMES.length) {
			throw new IllegalArgumentException("Unknown data row type: " + type);
		}
	}

	/** Creates a row of the given number of columns, all NaN, of this factory's kind. */
	public DataRow create(int size) {
		double[] values = new double[size];
		Arrays.fill(values, Double.NaN);
		return new DoubleArrayDataRow(values);
	}
}
