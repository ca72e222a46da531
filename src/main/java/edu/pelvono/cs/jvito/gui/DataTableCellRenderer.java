package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of a <code>DataTable</code>: numbers right-aligned, the label and the
 * predicted label in bold on a tinted background. One instance serves every cell.
 *
 */
public class DataTableCellRenderer extends DefaultTableCellRenderer {

	/** Background of the label and predicted-label columns. */
	private static final Color LABEL_BACKGROUND = new Color(235, 240, 250);

	/** The example set shown in the table. */
	private ExampleSet exampleset;

	/**
	 * Creates the renderer for the given example set.
	 *
	 * @param exampleset the example set shown in the table
	 */
	public DataTableCellRenderer(ExampleSet exampleset) {
		this.exampleset = exampleset;
	}

	/**
	 * Returns the label showing the cell, formatted by the kind of its column.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The column order is the one of DataTableModel: regular attributes, label, predicted label.
		int n = exampleset.getNumberOfAttributes();
		Attribute attribute;
		boolean label = column >= n;
		if (column < n) {
			attribute = exampleset.getAttribute(column);
		} else if (column == n && exampleset.getLabel() != null) {
			attribute = exampleset.getLabel();
		} else {
			attribute = exampleset.getPredictedLabel();
		}
		setHorizontalAlignment(attribute != null && attribute.isNumerical() ? JLabel.RIGHT : JLabel.LEFT);
		setFont(label ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		if (!isSelected) {
			setBackground(label ? LABEL_BACKGROUND : table.getBackground());
		}
		return this;
	}
}
