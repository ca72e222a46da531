/*
 * Builds one Swing cell editor per parameter type, and the same editor also draws the cell. Each
 * constructor picks a component (check box, text field, combo box or password field) and sets its
 * tooltip to the type's description followed by its range in parentheses. The double and category
 * constructors replace the inherited delegate, so values pass through the editor as a Double or an
 * Integer index instead of raw text. Rendering reuses the editing component, so a cell that is not
 * being edited looks the same as one that is.
 */
package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypePassword;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Returns specialized <code>TableCellEditor</code>s for the given parameter types. Editing capabilities are used and
 * enhanced for every parameter type so that the inspector panel can reflect those properties.
 *
 */
public class InspectorValueEditor extends DefaultCellEditor implements TableCellEditor, TableCellRenderer {

	/** The associated parameter object. */
	private ParameterObject parameterObject;

	/**
	 * Constructor for boolean parameter types.
	 */
	public InspectorValueEditor(ParameterTypeBoolean type) {
		// DefaultCellEditor's check box constructor installs a delegate that turns the cell value
		// into the check state, so only the look is set here.
		super(new JCheckBox());
		((JCheckBox)editorComponent).setBackground(UIManager.getColor("Table.cellBackground"));
		((JCheckBox)editorComponent).setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		((JCheckBox)editorComponent).setHorizontalAlignment(JCheckBox.CENTER);
	}

	/**
	 * Constructor for integer parameter types.
	 */
	public InspectorValueEditor(ParameterTypeInt type) {
		super(new JTextField());
		JTextField field = (JTextField)this.editorComponent;
		field.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		field.setHorizontalAlignment(JTextField.LEFT);
	}

	/**
	 * Constructor for double parameter types.
	 */
	public InspectorValueEditor(final ParameterTypeDouble type) {
		super(new JTextField());
		JTextField field = (JTextField)this.editorComponent;
		field.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		field.setHorizontalAlignment(JTextField.LEFT);
		// The replacement delegate keeps the editor's value a Double clamped to the type's range,
		// instead of handing back the field text.
		delegate = new DefaultCellEditor.EditorDelegate() {
			public void setValue(Object x) {
				super.setValue(x);
				if (x != null) {

					// Only Double or String values can be shown; any other class, such as an
					// Integer, throws instead of being displayed.
					if (x instanceof Double || x instanceof String) {
						((JTextField)editorComponent).setText(x.toString());
					} else {
						throw new IllegalArgumentException("Illegal value class for double parameter: " + x.getClass().getName());
					}
				}
			}

			// Clamps the entered value to the range of the type; falls back to the default value if it cannot be parsed.
			public Object getCellEditorValue() {
				// With min 0 and max 1, typing "2.5" yields 1.0 and "-3" yields 0.0, while "abc"
				// fails to parse and returns the type's default value.
				try {
					double d = Double.parseDouble(((JTextField)editorComponent).getText());
					if (d < type.getMinValue()) {
						d = type.getMinValue();
					}
					if (d > type.getMaxValue()) {
						d = type.getMaxValue();
					}

					return new Double(d);

				} catch (NumberFormatException e) {
					return type.getDefaultValue();
				}
			}
		};

		((JTextField)editorComponent).addActionListener(delegate);

	}

	/**
	 * Constructor for String parameter types.
	 */
	public InspectorValueEditor(ParameterTypeString type) {
		super(new JTextField());
		JTextField field = (JTextField)this.editorComponent;
		field.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		field.setHorizontalAlignment(JTextField.LEFT);
	}

	/**
	 * Constructor for category parameter types.
	 */
	public InspectorValueEditor(ParameterTypeCategory type) {
		super(new JComboBox(type.getValues()));
		JComboBox box = (JComboBox)this.editorComponent;
		box.setBackground(UIManager.getColor("Table.cellBackground"));
		box.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		((JComboBox)editorComponent).removeItemListener(delegate);
		// This delegate works with the position of the entry, not its text: setValue expects an
		// Integer index, and with values {"a","b","c"} choosing "c" returns 2.
		delegate = new DefaultCellEditor.EditorDelegate() {
			public void setValue(Object x) {
				super.setValue(x);
				((JComboBox)editorComponent).setSelectedIndex((Integer)x);
			}

			public Object getCellEditorValue() {
				return new Integer(((JComboBox)editorComponent).getSelectedIndex());
			}
		};
		((JComboBox)editorComponent).addItemListener(delegate);
	}

	/**
	 * Constructor for dynamic category parameter types.
	 */
	public InspectorValueEditor(ParameterTypeDynamicCategory type) {
		super(new JComboBox(type.getValues()));
		JComboBox box = (JComboBox)this.editorComponent;
		// The first entry is selected so the box does not start blank; setSelectedIndex throws if
		// getValues is empty.
		box.setSelectedIndex(0);
		box.setBackground(UIManager.getColor("Table.cellBackground"));
		box.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
	}

	/**
	 * Constructor for String category parameter types.
	 */
	public InspectorValueEditor(ParameterTypeStringCategory type) {
		super(new JComboBox(type.getValues()));
		JComboBox box = (JComboBox)this.editorComponent;
		// Making the box editable lets the user type a string that is not among the listed values.
		box.setEditable(true);
		box.setBackground(UIManager.getColor("Table.cellBackground"));
		box.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
	}

	/**
	 * Constructor for password parameter types.
	 */
	public InspectorValueEditor(ParameterTypePassword type) {
		// The password field starts empty, and the default delegate reads its content as text.
		super(new JPasswordField(""));
		JPasswordField field = (JPasswordField)this.editorComponent;
		field.setToolTipText(type.getDescription() + " (" + type.getRange() + ")");
		field.setHorizontalAlignment(JTextField.LEFT);
	}

	/**
	 * Returns a renderer for the preview of the cell value.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The editor component is returned as the renderer, so every cell it draws shares that one
		// component. The hasFocus flag is not passed on.
		return this.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
