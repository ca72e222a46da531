/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * An example set of all rows of a table.
 */
public class SimpleExampleSet implements ExampleSet {

	private ExampleTable table;
	private List regularAttributes = new ArrayList();
	private Attribute label;
	private Attribute predictedLabel;
	private Attribute weight;
	private Attribute id;

	/** Creates the set; the regular attributes are the table's other columns. Special ones may be null. */
	public SimpleExampleSet(ExampleTable table, Attribute label, Attribute predictedLabel, Attribute weight, Attribute id) {
		this.table = table;
		this.label = label;
		this.predictedLabel = predictedLabel;
		this.weight = weight;
		this.id = id;
		for (int i = 0; i < table.getNumberOfAttributes(); i++) {
			Attribute attribute = table.getAttribute(i);
			if (attribute != label && attribute != predictedLabel && attribute != weight && attribute != id) {
				regularAttributes.add(attribute);
			}
		}
	}

	public ExampleTable getExampleTable() {
		return table;
	}

	public int getNumberOfAttributes() {
		return regularAttributes.size();
	}

	public Attribute getAttribute(int index) {
		return (Attribute)regularAttributes.get(index);
	}

	public Attribute getAttribute(String name) {
		List all = getAllAttributes();
		for (int i = 0; i < all.size(); i++) {
			Attribute attribute = (Attribute)all.get(i);
			if (attribute.getName().equals(name)) return attribute;
		}
		return null;
	}

	public Attribute getLabel() {
		return label;
	}

	public Attribute getPredictedLabel() {
		return predictedLabel;
	}

	public void setPredictedLabel(Attribute predictedLabel) {
		if (table.getColumnIndex(predictedLabel) < 0) table.addAttribute(predictedLabel);
		regularAttributes.remove(predictedLabel);
		this.predictedLabel = predictedLabel;
	}

	public Attribute getWeight() {
		return weight;
	}

	public Attribute getId() {
		return id;
	}

	public int getSize() {
		return table.getSize();
	}

	public ExampleReader getExampleReader() {
		return new ExampleReader() {
			private int next = 0;

			public boolean hasNext() {
				return next < table.getSize();
			}

			public Example next() {
				if (!hasNext()) throw new NoSuchElementException();
				return new Example(table.getDataRow(next++), SimpleExampleSet.this);
			}
		};
	}

	public void recalculateAllAttributeStatistics() {
		List all = getAllAttributes();
		for (int i = 0; i < all.size(); i++) {
			table.recalculateAttributeStatistics((Attribute)all.get(i));
		}
	}

	/** Shows the examples as a read-only table: regular attributes, then label, predicted label, weight and id. */
	public Component getVisualisationComponent() {
		final List columns = getAllAttributes();
		return new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return table.getSize();
			}

			public int getColumnCount() {
				return columns.size();
			}

			public String getColumnName(int column) {
				return ((Attribute)columns.get(column)).getName();
			}

			public Object getValueAt(int row, int column) {
				Example example = new Example(table.getDataRow(row), SimpleExampleSet.this);
				return example.getValueAsString((Attribute)columns.get(column));
			}
		});
	}

	/** Returns the regular attributes followed by the special ones that are set. */
	private List getAllAttributes() {
		List all = new ArrayList(regularAttributes);
		Attribute[] special = { label, predictedLabel, weight, id };
		for (int i = 0; i < special.length; i++) {
			if (special[i] != null) all.add(special[i]);
		}
		return all;
	}
}
