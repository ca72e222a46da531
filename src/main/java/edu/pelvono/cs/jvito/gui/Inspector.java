package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.parameter.ParameterTypeColor;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypePassword;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The parameter table of a <code>ParameterObject</code>: column 0 shows the keys, column 1 the
 * values, each edited and drawn by an editor chosen by the row's parameter type.
 *
 */
public class Inspector extends JTable {

	/** The table model. */
	private InspectorModel model;

	/** Renders the key column. */
	private InspectorParameterRenderer parameterRenderer;

	/** The shown parameter object. */
	private ParameterObject parameterObject;

	/** The value editor of each row. */
	private TableCellEditor[] editors;

	/** The value renderer of each row. */
	private TableCellRenderer[] renderers;

	/** The values a dynamic category row had when its editor was made (null for other rows). */
	private String[][] dynamicValues;

	/**
	 * Creates the inspector for the given parameter object.
	 *
	 * @param initial the parameter object shown first
	 */
	public Inspector(ParameterObject initial) {
		super();
		this.parameterObject = initial;
		this.parameterRenderer = new InspectorParameterRenderer(initial);
		createEditors();
		this.model = new InspectorModel(initial);
		setModel(model);
		getTableHeader().setReorderingAllowed(false);
		setRowHeight(22);
		// Commits a running edit when the focus moves elsewhere; menus and tool bar call finishEditing.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Shows another parameter object; a running edit is finished first.
	 *
	 * @param object the new parameter object
	 */
	public void setParameterObject(ParameterObject object) {
		finishEditing();
		this.parameterObject = object;
		createEditors();
		parameterRenderer.setParameterObject(object);
		model.setParameterObject(object);
	}

	/**
	 * Finishes a running edit as Enter does, storing the value; a value the editor refuses is
	 * dropped. Menu items and tool-bar buttons call this first, as they take no focus.
	 */
	public void finishEditing() {
		if (isEditing() && !getCellEditor().stopCellEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Creates the editor and renderer of every row.
	 */
	private void createEditors() {
		int n = parameterObject.countParameterTypes();
		editors = new TableCellEditor[n];
		renderers = new TableCellRenderer[n];
		dynamicValues = new String[n][];
		for (int i = 0; i < n; i++) {
			createEditor(i);
		}
	}

	/**
	 * Creates the editor and renderer of one row from its parameter type.
	 *
	 * @param row the row
	 */
	private void createEditor(int row) {
		ParameterType type = parameterObject.getParameterType(row);
		InspectorValueEditor editor = null;
		if (type instanceof ParameterTypeColor) {
			Object value = parameterObject.getParameter(row);
			editors[row] = new ColorEditor(value instanceof Color ? (Color) value : Color.white);
			renderers[row] = new ColorRenderer();
			return;
		} else if (type instanceof ParameterTypeBoolean) {
			// The check-box editor asks the table for the cell's renderer, so the renderer must not
			// be that editor again.
			editors[row] = new InspectorValueEditor((ParameterTypeBoolean) type);
			renderers[row] = new BooleanRenderer();
			return;
		} else if (type instanceof ParameterTypeInt) {
			editor = new InspectorValueEditor((ParameterTypeInt) type);
		} else if (type instanceof ParameterTypeDouble) {
			editor = new InspectorValueEditor((ParameterTypeDouble) type);
		} else if (type instanceof ParameterTypePassword) {
			editor = new InspectorValueEditor((ParameterTypePassword) type);
		} else if (type instanceof ParameterTypeStringCategory) {
			editor = new InspectorValueEditor((ParameterTypeStringCategory) type);
		} else if (type instanceof ParameterTypeCategory) {
			editor = new InspectorValueEditor((ParameterTypeCategory) type);
		} else if (type instanceof ParameterTypeDynamicCategory) {
			String[] values = ((ParameterTypeDynamicCategory) type).getValues();
			dynamicValues[row] = values == null ? new String[0] : values.clone();
			// The editor preselects the first value, so a category without values gets an empty box.
			if (dynamicValues[row].length > 0) {
				editor = new InspectorValueEditor((ParameterTypeDynamicCategory) type);
			} else {
				editors[row] = new DefaultCellEditor(new JComboBox());
				renderers[row] = new DefaultTableCellRenderer();
				return;
			}
		} else if (type instanceof ParameterTypeString) {
			editor = new InspectorValueEditor((ParameterTypeString) type);
		}
		if (editor != null) {
			editors[row] = editor;
			renderers[row] = editor;
		} else {
			// Types without an editor of their own (e.g. files) are edited as plain text.
			editors[row] = new DefaultCellEditor(new JTextField());
			renderers[row] = new DefaultTableCellRenderer();
		}
	}

	/**
	 * Returns whether the row has an editor for the current values of its type; the values of a
	 * dynamic category change when its source is compiled.
	 */
	private boolean hasEditor(int row) {
		if (editors == null || row < 0 || row >= editors.length) {
			return false;
		}
		ParameterType type = parameterObject.getParameterType(row);
		if (type instanceof ParameterTypeDynamicCategory) {
			String[] values = ((ParameterTypeDynamicCategory) type).getValues();
			if (!Arrays.equals(dynamicValues[row], values == null ? new String[0] : values)) {
				createEditor(row);
			}
		}
		return true;
	}

	/**
	 * Returns the editor of a value cell, chosen by the row's parameter type.
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == 1 && hasEditor(row)) {
			return editors[row];
		}
		return super.getCellEditor(row, column);
	}

	/**
	 * Returns the renderer of a cell: the parameter renderer for keys, the row's editor for values.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (column == 0 && parameterRenderer != null) {
			return parameterRenderer;
		}
		if (column == 1 && hasEditor(row)) {
			return renderers[row];
		}
		return super.getCellRenderer(row, column);
	}

	/**
	 * Returns the tab title of the inspector.
	 */
	public String toString() {
		return Resources.getString("INSPECTOR");
	}

	/**
	 * Returns the tab icon of the inspector.
	 */
	public ImageIcon getImageIcon() {
		return Resources.getImageIcon("INSPECTOR");
	}

	/**
	 * Draws a boolean value (a Boolean or the text "true") as a check box.
	 */
	private static class BooleanRenderer extends JCheckBox implements TableCellRenderer {

		BooleanRenderer() {
			setHorizontalAlignment(JCheckBox.CENTER);
			setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setSelected(value != null && value.toString().equalsIgnoreCase("true"));
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : NO_BORDER);
			return this;
		}

		/** The border of a cell without focus. */
		private static final Border NO_BORDER = new EmptyBorder(1, 1, 1, 1);
	}

	/**
	 * Draws a colour value as a cell painted in that colour.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			setBackground(value instanceof Color ? (Color) value : Color.white);
			return this;
		}
	}
}
