/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * One row of an example table: a value per column.
 */
public abstract class DataRow {

	/** Returns the value of a column. */
	public abstract double get(int column);

	/** Sets the value of a column. */
	public abstract void set(int column, double value);

	/** Makes room for at least the given number of columns; new columns hold NaN. */
	public abstract void ensureNumberOfColumns(int numberOfColumns);
}
