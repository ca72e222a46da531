package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import javax.swing.table.AbstractTableModel;

/**
 * The model that stores the data of the table.
 * 
 */
public class DataTableModel extends AbstractTableModel {

	/** an Example Set */
	private ExampleSet exampleset;

	/** Creates a new instance of DataTableModel.
	 * @param exampleset The example set with the data.
	 */
	public DataTableModel(ExampleSet exampleset) {		
		this.exampleset = exampleset;		
	}

	/** Get no of columns */
	public int getColumnCount() {
		if (exampleset == null)
			return 0;
		// Column order: regular attributes first, then the label, then the predicted label, each
		// only if present. For example, 3 attributes with both labels give 5 columns, the label at
		// index 3 and the predicted label at 4.
		int count = exampleset.getNumberOfAttributes();
		if (exampleset.getLabel() != null) count++;
		if (exampleset.getPredictedLabel() != null) count++;
		return count;
	}

	/** Overwrite columnname */
	public String getColumnName(int index) {
		if (exampleset == null)
			return "";
		if (index < exampleset.getNumberOfAttributes())
			return exampleset.getAttribute(index).getName();
		else {
			if (exampleset.getLabel() != null && index == exampleset.getNumberOfAttributes()) 
				return exampleset.getLabel().getName(); 
			else {
				// Any index past the attributes and the label maps to the predicted label.
				if (exampleset.getPredictedLabel() != null) 
					return exampleset.getPredictedLabel().getName();
				else
					return "";
			}
		}
	}

	/** Get no of rows */
	public int getRowCount() {
		if (exampleset == null)
			return 0;
		return exampleset.getSize();
	}

	/** Get value at a special cell */
	public Object getValueAt(int rowIndex, int colIndex) {
		// Each call walks the reader from the first example, so the cost grows with rowIndex; a
		// row past the end yields an empty string.
		ExampleReader reader = exampleset.getExampleReader();
		int index = 0;
		while (reader.hasNext()) {
			Example example = reader.next();
			if (index == rowIndex) {
				if (colIndex < exampleset.getNumberOfAttributes()) {
					return example.getValueAsString(exampleset.getAttribute(colIndex));
				} else if (exampleset.getLabel() != null && 
							 colIndex == exampleset.getNumberOfAttributes()) 
					return example.getValueAsString(exampleset.getLabel()); 
				else {
					if (exampleset.getPredictedLabel() != null) 
						return example.getValueAsString(exampleset.getPredictedLabel());
					else
						return "";
				}
			}
			index++;
		}
		return "";
	}

	/** is cell editable */
	public boolean isCellEditable(int rowIndex, int colIndex) {
		// The table is read-only, and setValueAt below ignores writes.
		return false;
	}

	/** set value */
	public void setValueAt(Object value, int rowIndex, int colIndex) {
	}
}
