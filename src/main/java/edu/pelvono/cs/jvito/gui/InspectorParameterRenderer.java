package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Supports the <code>InspectorPanel</code> with custom parameter rendering.
 *
 */
public class InspectorParameterRenderer extends DefaultTableCellRenderer { 

	/** The associated <code>ParameterObject</code>. */
	private ParameterObject parameterObject;

	/**
	 * Creates a InspectorParameterRenderer.
	 *
	 * @param parameterObject the <code>ParameterObject</code> covered by this renderer
	 */
	public InspectorParameterRenderer(ParameterObject parameterObject) {
		// Types are looked up by row index, so this must be the same ParameterObject as the table
		// model's; keep both in step through setParameterObject.
		this.parameterObject = parameterObject;
	}

	/**
	 * set a ParameterObject
	 * 
	 * @param object the <code>ParameterObject</code> 
	 */
	public void setParameterObject(ParameterObject object) {
		this.parameterObject = object;
	}

	/**
	 * Returns the component capable of handling the given value class.
	 *
	 * @param table the table instance
	 * @param value the value of the object to be edited
	 * @param isSelected the indicator for selection
	 * @param rowIndex the row of the value in the table
	 * @param colIndex the column of the value in the table
	 * @return a component capable of handling the value
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
	 boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
	 
		// Get the default renderer component.
		String key = "";
		// Only String values are drawn; any other value class is rendered as empty text.
		if (value instanceof String) {
			key = (String)value;
		}

		Component c = super.getTableCellRendererComponent(table, key, 
			isSelected, hasFocus, rowIndex, colIndex);

		// The cast holds because DefaultTableCellRenderer is itself a JLabel.
		JLabel label = (JLabel)c;

		// Rows without a parameter type keep the default font and get no tooltip.
		ParameterType type = parameterObject.getParameterType(rowIndex);
		
		// No parameter type for this row.
		if (type == null)
			return label;

		// Required parameters without a default value are shown in bold.
		if (!type.isOptional() && type.getDefaultValue() == null) {
			c.setFont(c.getFont().deriveFont(Font.BOLD, c.getFont().getSize()));
		}
		
		label.setToolTipText(type.getDescription());
		return label;
	}
}
