/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.util.Collection;

/**
 * A column of an example table, either nominal (text values mapped to indices 0, 1, ... in
 * mapping order) or numerical. Values are doubles; a nominal value is its index and a missing
 * value is Double.NaN. The statistics are set by the table that holds the attribute.
 */
public interface Attribute extends Cloneable {

	/** Passed to getAsString for numbers printed with all their digits. */
	int UNLIMITED_DIGITS = -1;

	/** Returns the name. */
	String getName();

	/** Returns true for a nominal attribute. */
	boolean isNominal();

	/** Returns true for a numerical attribute. */
	boolean isNumerical();

	/** Returns a copy of this attribute. */
	Object clone();

	/** Returns the value as text: the nominal value, or the number with at most maxDigits fraction digits; NaN gives "?". */
	String getAsString(double value, int maxDigits);

	/** Returns the index of a nominal value, adding it at the end if it is new. */
	int mapString(String value);

	/** Returns the nominal value of an index. */
	String mapIndex(int index);

	/** Returns the index of a nominal value, or -1 if it is not mapped. */
	int getIndex(String value);

	/** Returns the nominal values as Strings in index order. */
	Collection getValues();

	/** Returns the number of nominal values. */
	int getNumberOfValues();

	/** Renames a nominal value; its index stays. */
	void replaceValue(String oldValue, String newValue);

	/** Removes all nominal values and their counts. */
	void clearMaps();

	/** Sorts the nominal values alphabetically, which changes their indices. */
	void sortNominalMappings();

	/** Returns the index of the negative class of a two-valued attribute: 0. */
	int getNegativeIndex();

	/** Returns the index of the positive class of a two-valued attribute: 1. */
	int getPositiveIndex();

	/** Returns true for a nominal attribute with exactly two values. */
	boolean isBooleanClassification();

	/** Returns true if the value is the default value 0. */
	boolean isDefault(double value);

	/** Returns how often a nominal value occurred when the statistics were computed. */
	int getValueCount(String value);

	/** Sets the counts of the nominal values, by index. */
	void setIndexToCounterMap(int[] indexToCounterMap);

	/** Returns the most frequent nominal value, or null. */
	String getMode();

	/** Sets the most frequent nominal value. */
	void setMode(String mode);

	/** Returns the smallest value. */
	double getMinimum();

	/** Sets the smallest value. */
	void setMinimum(double minimum);

	/** Returns the largest value. */
	double getMaximum();

	/** Sets the largest value. */
	void setMaximum(double maximum);

	/** Returns the average value. */
	double getAverage();

	/** Sets the average value. */
	void setAverage(double average);

	/** Returns the variance of the values. */
	double getVariance();

	/** Sets the variance of the values. */
	void setVariance(double variance);

	/** Returns a printable range: the nominal values, or [minimum ; maximum]. */
	String getRangeString();
}
