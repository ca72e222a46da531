// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale;

import java.util.ArrayList;
import java.util.List;

/**
 * A named table of numeric rows with named columns; the data of a Plotter.
 */
public class Statistics {

	private String name;
	private String[] columnNames = new String[0];
	private List rows = new ArrayList();

	/** Creates an empty table with the given name. */
	public Statistics(String name) {
		this.name = name;
	}

	/** Sets the column names and removes all rows. */
	public void init(String[] columnNames) {
		this.columnNames = columnNames.clone();
		rows.clear();
	}

	/**
	 * Appends a row of numbers (e.g. Double), one per column; null becomes NaN.
	 * @throws IllegalArgumentException if the row length differs from the number of columns
	 */
	public void add(Object[] row) {
		if (row.length != columnNames.length) {
			throw new IllegalArgumentException("Statistics " + name + ": row has " + row.length
				+ " values, but there are " + columnNames.length + " columns");
		}
		double[] values = new double[row.length];
		for (int i = 0; i < row.length; i++) {
			values[i] = row[i] == null ? Double.NaN : ((Number) row[i]).doubleValue();
		}
		rows.add(values);
	}

	/** Returns the number of columns. */
	public int getNumberOfColumns() {
		return columnNames.length;
	}

	/** Returns the name of a column. */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/** Returns the number of rows. */
	public int getNumberOfRows() {
		return rows.size();
	}

	/** Returns the value in a row and column. */
	public double getValue(int row, int column) {
		return ((double[]) rows.get(row))[column];
	}
}
