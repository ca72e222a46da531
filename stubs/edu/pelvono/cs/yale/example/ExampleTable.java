/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import edu.pelvono.cs.yale.operator.OperatorException;

/**
 * The data rows together with the list of attributes, one per column. Example sets are views of
 * a table. One attribute object may be a column of several tables; a table finds the column of
 * an attribute in its own list.
 */
public interface ExampleTable {

	/**
	 * Returns the attribute with the given name; null for a null name.
	 * @throws OperatorException (a UserError 111) if there is no such attribute
	 */
	Attribute findAttribute(String name) throws OperatorException;

	/** Creates an example set of all columns with the given special attributes, each may be null. */
	ExampleSet createCompleteExampleSet(Attribute label, Attribute predictedLabel, Attribute weight, Attribute id);

	/** Appends a column for the attribute; existing rows get NaN. Returns the column index. */
	int addAttribute(Attribute attribute);

	/** Returns the number of columns. */
	int getNumberOfAttributes();

	/** Returns the attribute of a column. */
	Attribute getAttribute(int column);

	/** Returns the column of the attribute, or -1 if it is not in this table. */
	int getColumnIndex(Attribute attribute);

	/** Returns the number of rows. */
	int getSize();

	/** Returns a row. */
	DataRow getDataRow(int index);

	/** Computes minimum, maximum, average, variance, and for nominal attributes value counts and mode, from the column of the attribute. */
	void recalculateAttributeStatistics(Attribute attribute);
}
