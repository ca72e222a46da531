/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.UserError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An example table that holds its rows in memory.
 */
public class MemoryExampleTable implements ExampleTable {

	private List attributes;
	private List rows = new ArrayList();

	/** Creates an empty table with the given attributes as columns. */
	public MemoryExampleTable(List attributes) {
		this.attributes = new ArrayList(attributes);
	}

	/** Creates a table with the given attributes and reads all rows of the reader. */
	public MemoryExampleTable(List attributes, DataRowReader reader) {
		this(attributes);
		readExamples(reader);
	}

	/** Appends all rows of the reader, then recomputes the statistics of all columns. */
	public void readExamples(DataRowReader reader) {
		while (reader.hasNext()) {
			DataRow row = reader.next();
			row.ensureNumberOfColumns(attributes.size());
			rows.add(row);
		}
		Iterator i = attributes.iterator();
		while (i.hasNext()) {
			recalculateAttributeStatistics((Attribute)i.next());
		}
	}

	public Attribute findAttribute(String name) throws OperatorException {
		if (name == null) return null;
		Iterator i = attributes.iterator();
		while (i.hasNext()) {
			Attribute attribute = (Attribute)i.next();
			if (name.equals(attribute.getName())) return attribute;
		}
		throw new UserError(null, UserError.UNKNOWN_ATTRIBUTE, name);
	}

	public ExampleSet createCompleteExampleSet(Attribute label, Attribute predictedLabel, Attribute weight, Attribute id) {
		return new SimpleExampleSet(this, label, predictedLabel, weight, id);
	}

	public int addAttribute(Attribute attribute) {
		attributes.add(attribute);
		Iterator i = rows.iterator();
		while (i.hasNext()) {
			((DataRow)i.next()).ensureNumberOfColumns(attributes.size());
		}
		return attributes.size() - 1;
	}

	public int getNumberOfAttributes() {
		return attributes.size();
	}

	public Attribute getAttribute(int column) {
		return (Attribute)attributes.get(column);
	}

	public int getColumnIndex(Attribute attribute) {
		for (int i = 0; i < attributes.size(); i++) {
			if (attributes.get(i) == attribute) return i;
		}
		return -1;
	}

	public int getSize() {
		return rows.size();
	}

	public DataRow getDataRow(int index) {
		return (DataRow)rows.get(index);
	}

	public void recalculateAttributeStatistics(Attribute attribute) {
		int column = getColumnIndex(attribute);
		if (column < 0) throw new IllegalArgumentException("Attribute " + attribute.getName() + " is not in the table.");
		int[] counter = new int[attribute.getNumberOfValues()];
		double minimum = Double.POSITIVE_INFINITY;
		double maximum = Double.NEGATIVE_INFINITY;
		double sum = 0.0d;
		int count = 0;
		Iterator i = rows.iterator();
		while (i.hasNext()) {
			double value = ((DataRow)i.next()).get(column);
			if (Double.isNaN(value)) continue;
			count++;
			sum += value;
			minimum = Math.min(minimum, value);
			maximum = Math.max(maximum, value);
			int index = (int)value;
			if (attribute.isNominal() && index >= 0 && index < counter.length) counter[index]++;
		}
		if (count == 0) {
			attribute.setMinimum(Double.NaN);
			attribute.setMaximum(Double.NaN);
			attribute.setAverage(Double.NaN);
			attribute.setVariance(Double.NaN);
		} else {
			double average = sum / count;
			double squares = 0.0d;
			i = rows.iterator();
			while (i.hasNext()) {
				double value = ((DataRow)i.next()).get(column);
				if (!Double.isNaN(value)) squares += (value - average) * (value - average);
			}
			attribute.setMinimum(minimum);
			attribute.setMaximum(maximum);
			attribute.setAverage(average);
			attribute.setVariance(squares / count);
		}
		if (attribute.isNominal()) {
			attribute.setIndexToCounterMap(counter);
			int mode = -1;
			for (int k = 0; k < counter.length; k++) {
				if (counter[k] > 0 && (mode < 0 || counter[k] > counter[mode])) mode = k;
			}
			attribute.setMode(mode < 0 ? null : attribute.mapIndex(mode));
		}
	}
}
