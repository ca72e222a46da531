package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * Represents the model of the <code>Inspector</code> component.
 *
 */
public class InspectorModel extends AbstractTableModel {

	/** Stores the parameters. */
	private ParameterObject parameterObject;

	/**
	 * Creates a table model.
	 *
	 * @param parameterObject the parameter object shown in the table
	 */
	public InspectorModel(ParameterObject parameterObject) {
		// The model keeps only this reference and reads every cell from it on demand, so later
		// changes to the object show up on the next repaint.
		this.parameterObject = parameterObject;
	}

	/**
	 * Updates all keys and values in the table.
	 *
	 */
	private void initValues() {
		for (int i = 0; i < parameterObject.countParameterTypes(); i++) {
			super.setValueAt(parameterObject.getParameterType(i).getKey(), 0, i);
			super.setValueAt(parameterObject.getParameter(i), 1, i);
		}
	}

	/**
	 * Method to set the new parameter object
	 * @param parameterObject The parameterobject
	 */
	public void setParameterObject(ParameterObject parameterObject) {
		// Firing a data change makes the table query the row count and all cells again. Without
		// it, rows of the old object would stay on screen.
		this.parameterObject = parameterObject;
		fireTableDataChanged();
	}

	/**
	 * Returns the name of the column.
	 *
	 * @param colIndex the index of the column
	 * @return the column name
	 */
	public String getColumnName(int colIndex) {
		// Column 0 holds parameter keys and column 1 their values. Any other index gets an empty
		// name.
		if (colIndex == 0) {
			return Resources.getString("INSPECTOR_PARAMETER");
		} else if(colIndex == 1){
			return Resources.getString("INSPECTOR_VALUE");
		} else {
			return "";
        }
	}


	/**
	 * Returns <code>true</code> if the cells of the value column may be edited.
	 *
	 * @param rowIndex the row of the cell checked
	 * @param colIndex the column of the cell checked
	 * @return <code>true</code> if this cell may be edited; otherwise
	 * <code>false</code>
	 */
	public boolean isCellEditable(int rowIndex, int colIndex) {
		// Only the value column can be edited; keys stay read-only.
		if (colIndex == 0) {
			return false;
        }
		else if(colIndex == 1) {
			return true;
        } else {
			return false;
        }
	}


	/**
	 * Sets a value to the specified cell.
	 *
	 * @param value the new value of the cell
	 * @param rowIndex the row index of the cell
	 * @param colIndex the column index of the cell
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		
		// Writes to any column but 1 are ignored. A null value stores nothing, but the cell update
		// is still fired.
		if (colIndex == 1) {
			if (value instanceof Color) { // Colors are passed on as objects, everything else as text.
				parameterObject.setParameter(rowIndex,value);
			} else if (value != null)
				parameterObject.setParameter(rowIndex, value.toString());
			// The event makes the table read the cell back through getValueAt, so it shows what
			// the parameter object holds after the set.
			fireTableCellUpdated(rowIndex, colIndex);
		}
	}


	/**
	 * Returns the column count of a <code>ParameterObject</code>. It is always 2.
	 *
	 * @return the column count
	 */
	public int getColumnCount() {
		// Fixed at two columns, key and value, whatever the parameter object holds.
		return 2;
	}


	/**
	 * Returns the row count of a <code>ParameterObject</code>.
	 *
	 * @return the row count
	 */
	public int getRowCount() {
		// One row per parameter type; an object with no types gives an empty table.
		return parameterObject.countParameterTypes();
	}


	/**
	 * Returns the value object at the given cell.
	 *
	 * @param rowIndex the row of the cell
	 * @param colIndex the column of the cell
	 * @return the value of the cell
	 */
	public Object getValueAt(int rowIndex, int colIndex) {
		// A row without a parameter type shows "none" instead of a key.
		if (colIndex == 0) {
			ParameterType type = parameterObject.getParameterType(rowIndex);
			if (type == null)
				return "none";
			return parameterObject.getParameterType(rowIndex).getKey();
		} else if (colIndex == 1) {
			// The stored parameter is returned as is, not converted to text.
			return parameterObject.getParameter(rowIndex);
		} else {
			return null;
        }
	}
}
