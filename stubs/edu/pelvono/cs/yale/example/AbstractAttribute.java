/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The common part of the attributes: name, value type, nominal mapping and statistics.
 * Subclasses say whether they are nominal and how values are printed.
 */
public abstract class AbstractAttribute implements Attribute {

	private String name;
	private int valueType;

	/** Nominal values in index order, and their indices. */
	private List indexToString = new ArrayList();
	private Map stringToIndex = new HashMap();
	private int[] indexToCounter = new int[0];
	private String mode = null;

	private double minimum = Double.NaN;
	private double maximum = Double.NaN;
	private double average = Double.NaN;
	private double variance = Double.NaN;

	/**
	 * Creates an attribute.
	 * @param name the name
	 * @param valueType a type code of AttributeFactory
	 */
	protected AbstractAttribute(String name, int valueType) {
		this.name = name;
		this.valueType = valueType;
	}

	public String getName() {
		return name;
	}

	/** Returns the type code of AttributeFactory. */
	public int getValueType() {
		return valueType;
	}

	public abstract boolean isNominal();

	public abstract boolean isNumerical();

	public abstract String getAsString(double value, int maxDigits);

	public Object clone() {
		try {
			AbstractAttribute copy = (AbstractAttribute)super.clone();
			copy.indexToString = new ArrayList(indexToString);
			copy.stringToIndex = new HashMap(stringToIndex);
			copy.indexToCounter = indexToCounter.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public int mapString(String value) {
		Integer index = (Integer)stringToIndex.get(value);
		if (index == null) {
			index = Integer.valueOf(indexToString.size());
			indexToString.add(value);
			stringToIndex.put(value, index);
		}
		return index.intValue();
	}

	public String mapIndex(int index) {
		return (String)indexToString.get(index);
	}

	public int getIndex(String value) {
		Integer index = (Integer)stringToIndex.get(value);
		return index == null ? -1 : index.intValue();
	}

	public Collection getValues() {
		return Collections.unmodifiableList(new ArrayList(indexToString));
	}

	public int getNumberOfValues() {
		return indexToString.size();
	}

	public void replaceValue(String oldValue, String newValue) {
		Integer index = (Integer)stringToIndex.remove(oldValue);
		if (index != null) {
			indexToString.set(index.intValue(), newValue);
			stringToIndex.put(newValue, index);
		}
	}

	public void clearMaps() {
		indexToString.clear();
		stringToIndex.clear();
		indexToCounter = new int[0];
		mode = null;
	}

	/** Values stored under the old indices are not renumbered. */
	public void sortNominalMappings() {
		Collections.sort(indexToString);
		stringToIndex.clear();
		for (int i = 0; i < indexToString.size(); i++) {
			stringToIndex.put(indexToString.get(i), Integer.valueOf(i));
		}
		indexToCounter = new int[0];
	}

	public int getNegativeIndex() {
		return 0;
	}

	public int getPositiveIndex() {
		return 1;
	}

	public boolean isBooleanClassification() {
		return isNominal() && getNumberOfValues() == 2;
	}

	public boolean isDefault(double value) {
		return value == 0.0d;
	}

	public int getValueCount(String value) {
		int index = getIndex(value);
		if (index < 0 || index >= indexToCounter.length) return 0;
		return indexToCounter[index];
	}

	public void setIndexToCounterMap(int[] indexToCounterMap) {
		indexToCounter = indexToCounterMap;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	public double getVariance() {
		return variance;
	}

	public void setVariance(double variance) {
		this.variance = variance;
	}

	public String getRangeString() {
		if (isNominal()) return indexToString.toString();
		return "[" + minimum + " ; " + maximum + "]";
	}

	public String toString() {
		return name;
	}
}
