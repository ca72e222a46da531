package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Edits the <code>ExampleColoring</code> of a source: start and end colours for all attributes,
 * one attribute, the label and the predicted label, colours of nominal values and of
 * label-vs-prediction pairs, and colour ranges of numerical attributes. Every change goes to the
 * colouring at once. The caller shows the dialog.
 *
 */
public class ExampleColoringDialog extends JDialog {

	/** The main window. */
	private Application app;

	/** The colouring edited. */
	private ExampleColoring coloring;

	/** The label of the example set, or null. */
	private Attribute label;

	/** The predicted label of the example set, or null. */
	private Attribute predlabel;

	/** The regular attributes. */
	private List attributes = new LinkedList();

	/** Every colour button, refreshed after each change. */
	private List buttons = new LinkedList();

	/** The ranges of the chosen numerical attribute. */
	private JList rangelist;

	/**
	 * Creates the modal dialog for the colouring of the given source.
	 *
	 * @param owner the main window
	 * @param source the compiled source whose colouring is edited
	 */
	public ExampleColoringDialog(Application owner, Source source) {
		super(owner, Resources.getString("EXAMPLECOLORING_TITLE") + " " + source.getName(), true);
		this.app = owner;
		this.coloring = source.getExampleColoring();
		ExampleSet exampleset = source.getExampleSet();
		for (int i = 0; i < exampleset.getNumberOfAttributes(); i++) {
			attributes.add(exampleset.getAttribute(i));
		}
		label = exampleset.getLabel();
		predlabel = exampleset.getPredictedLabel();

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Resources.getString("EXAMPLECOLORING_ALL"), createAllPanel());
		tabs.addTab(Resources.getString("EXAMPLECOLORING_ATTRIBUTE"), createAttributePanel());
		tabs.addTab(Resources.getString("EXAMPLECOLORING_LABEL"), createLabelPanel());
		tabs.addTab(Resources.getString("EXAMPLECOLORING_PREDICTION"), createPredictionPanel());
		tabs.addTab(Resources.getString("EXAMPLECOLORING_VALUES"), createValuesPanel());
		tabs.addTab(Resources.getString("EXAMPLECOLORING_RANGES"), createRangesPanel());

		JButton close = new JButton(Resources.getString("OK"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(close);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		refreshButtons();
		pack();
		setSize(Math.max(getWidth(), 540), Math.max(getHeight(), 300));
		setLocationRelativeTo(owner);
	}

	/** Start and end colours for all attributes. */
	private Component createAllPanel() {
		JPanel form = form();
		addRow(form, "EXAMPLECOLORING_START", new ColorButton() {
			Color current() { return coloring.getStartColorForAllAttributes(); }
			void apply(Color c) { coloring.setStartColorForAllAttributes(c); }
		});
		addRow(form, "EXAMPLECOLORING_END", new ColorButton() {
			Color current() { return coloring.getEndColorForAllAttributes(); }
			void apply(Color c) { coloring.setEndColorForAllAttributes(c); }
		});
		return top(form);
	}

	/** Start and end colours of one regular attribute. */
	private Component createAttributePanel() {
		JPanel form = form();
		final JComboBox box = attributeBox(attributes);
		addRow(form, "EXAMPLECOLORING_ATTRIBUTE", box);
		addRow(form, "EXAMPLECOLORING_START", new ColorButton() {
			Color current() { return selected(box) == null ? null : coloring.getStartColorOfAttribute(selected(box)); }
			void apply(Color c) { coloring.setStartColorOfAttribute(selected(box), c); }
		});
		addRow(form, "EXAMPLECOLORING_END", new ColorButton() {
			Color current() { return selected(box) == null ? null : coloring.getEndColorOfAttribute(selected(box)); }
			void apply(Color c) { coloring.setEndColorOfAttribute(selected(box), c); }
		});
		return top(form);
	}

	/** Start and end colours of the label and the colours of its values. */
	private Component createLabelPanel() {
		JPanel form = form();
		addRow(form, "EXAMPLECOLORING_START", new ColorButton() {
			Color current() { return label == null ? null : coloring.getStartColorOfLabel(label); }
			void apply(Color c) { coloring.setStartColorOfLabel(label, c); }
		});
		addRow(form, "EXAMPLECOLORING_END", new ColorButton() {
			Color current() { return label == null ? null : coloring.getEndColorOfLabel(label); }
			void apply(Color c) { coloring.setEndColorOfLabel(label, c); }
		});
		final JComboBox values = valueBox(label);
		addRow(form, "EXAMPLECOLORING_LABEL_VALUE", values);
		addRow(form, "EXAMPLECOLORING_COLOR", new ColorButton() {
			Color current() { return item(values) == null ? null : coloring.getColorOfLabelValue(label, item(values)); }
			void apply(Color c) { coloring.setColorOfLabelValue(label, item(values), c); }
		});
		return top(form);
	}

	/** Start and end colours of the predicted label, colours of its values and of label-vs-prediction pairs. */
	private Component createPredictionPanel() {
		JPanel form = form();
		addRow(form, "EXAMPLECOLORING_START", new ColorButton() {
			Color current() { return predlabel == null ? null : coloring.getStartColorOfPredLabel(predlabel); }
			void apply(Color c) { coloring.setStartColorOfPredLabel(predlabel, c); }
		});
		addRow(form, "EXAMPLECOLORING_END", new ColorButton() {
			Color current() { return predlabel == null ? null : coloring.getEndColorOfPredLabel(predlabel); }
			void apply(Color c) { coloring.setEndColorOfPredLabel(predlabel, c); }
		});
		final JComboBox values = valueBox(predlabel);
		addRow(form, "EXAMPLECOLORING_PRED_VALUE", values);
		addRow(form, "EXAMPLECOLORING_COLOR", new ColorButton() {
			Color current() { return item(values) == null ? null : coloring.getColorOfPredLabelValue(predlabel, item(values)); }
			void apply(Color c) { coloring.setColorOfPredLabelValue(predlabel, item(values), c); }
		});
		// A pair needs a nominal label and a nominal prediction.
		final JComboBox truth = valueBox(predlabel == null ? null : label);
		final JComboBox pred = valueBox(label == null ? null : predlabel);
		addRow(form, "EXAMPLECOLORING_LABEL_VALUE", truth);
		addRow(form, "EXAMPLECOLORING_PRED_VALUE", pred);
		addRow(form, "EXAMPLECOLORING_PAIR_COLOR", new ColorButton() {
			Color current() {
				return item(truth) == null || item(pred) == null ? null
					: coloring.getColorOfLabelvsPred(label, predlabel, item(truth), item(pred));
			}
			void apply(Color c) { coloring.setColorOfLabelvsPred(label, predlabel, item(truth), item(pred), c); }
		});
		return top(form);
	}

	/** Colours of the values of nominal regular attributes. */
	private Component createValuesPanel() {
		List nominal = new LinkedList();
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Attribute attribute = (Attribute) iter.next();
			if (attribute.isNominal()) {
				nominal.add(attribute);
			}
		}
		JPanel form = form();
		final JComboBox box = attributeBox(nominal);
		final JComboBox values = valueBox(selected(box));
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				values.removeAllItems();
				fillValues(values, selected(box));
				refreshButtons();
			}
		});
		addRow(form, "EXAMPLECOLORING_ATTRIBUTE", box);
		addRow(form, "EXAMPLECOLORING_VALUE", values);
		addRow(form, "EXAMPLECOLORING_COLOR", new ColorButton() {
			Color current() { return item(values) == null ? null : coloring.getColorForAttributeValue(selected(box), item(values)); }
			void apply(Color c) { coloring.setColorForAttributeValue(selected(box), item(values), c); }
		});
		return top(form);
	}

	/** Colour ranges of numerical regular attributes: added through AttributeRangeDialog, removed from the list. */
	private Component createRangesPanel() {
		List numerical = new LinkedList();
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Attribute attribute = (Attribute) iter.next();
			if (attribute.isNumerical()) {
				numerical.add(attribute);
			}
		}
		JPanel form = form();
		final JComboBox box = attributeBox(numerical);
		addRow(form, "EXAMPLECOLORING_ATTRIBUTE", box);

		rangelist = new JList();
		rangelist.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean hasFocus) {
				ExampleColoring.MinMaxRangeColor range = (ExampleColoring.MinMaxRangeColor) value;
				super.getListCellRendererComponent(list, "[" + range.min + ", " + range.max + "]",
					index, isSelected, hasFocus);
				setIcon(new ColorIcon(range.color, 13));
				return this;
			}
		});
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRanges(selected(box));
			}
		});
		showRanges(selected(box));

		JButton add = new JButton(Resources.getString("EXAMPLECOLORING_ADD"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRange(selected(box));
			}
		});
		JButton remove = new JButton(Resources.getString("EXAMPLECOLORING_REMOVE"));
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ExampleColoring.MinMaxRangeColor range = (ExampleColoring.MinMaxRangeColor) rangelist.getSelectedValue();
				if (range != null) {
					coloring.removeAttributeRange(selected(box), range.min, range.max);
					showRanges(selected(box));
				}
			}
		});
		add.setEnabled(!numerical.isEmpty());
		remove.setEnabled(!numerical.isEmpty());
		JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonpanel.add(add);
		buttonpanel.add(remove);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(form, BorderLayout.NORTH);
		panel.add(new JScrollPane(rangelist), BorderLayout.CENTER);
		panel.add(buttonpanel, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Asks for a range of the attribute and its colour and adds it, unless it conflicts with a
	 * range already defined.
	 */
	private void addRange(Attribute attribute) {
		if (attribute == null) {
			return;
		}
		AttributeRangeDialog dialog = new AttributeRangeDialog(this, attribute);
		if (dialog.getExitAction() != AttributeRangeDialog.OK) {
			return;
		}
		double min = dialog.getMinimum();
		double max = dialog.getMaximum();
		if (coloring.conflictsWithAttributeRange(attribute, min, max)) {
			app.showMessage(Resources.getString("EXAMPLECOLORING_RANGE_CONFLICT"));
			return;
		}
		Color c = JColorChooser.showDialog(this, Resources.getString("DLG_COLOR"),
			coloring.getEndColorOfAttribute(attribute));
		if (c != null && !coloring.setColorForAttributeRange(attribute, min, max, c)) {
			app.showMessage(Resources.getString("EXAMPLECOLORING_RANGE_CONFLICT"));
		}
		showRanges(attribute);
	}

	/** Shows the ranges of the attribute in the range list. */
	private void showRanges(Attribute attribute) {
		rangelist.setListData(attribute == null ? new Object[0] : coloring.getRangeForAttribute(attribute).toArray());
	}

	/** Shows the current colour on every colour button. */
	private void refreshButtons() {
		for (Iterator iter = buttons.iterator(); iter.hasNext();) {
			((ColorButton) iter.next()).refresh();
		}
	}

	/** A panel of label/component rows. */
	private JPanel form() {
		JPanel form = new JPanel(new GridLayout(0, 2, 10, 5));
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return form;
	}

	/** Adds a row with the resource text of the key and the component. */
	private void addRow(JPanel form, String key, Component c) {
		form.add(new JLabel(Resources.getString(key)));
		form.add(c);
	}

	/** Keeps the form at the top of its tab. */
	private Component top(JPanel form) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(form, BorderLayout.NORTH);
		return panel;
	}

	/** A box of the names of the attributes; a change of choice refreshes the colour buttons. */
	private JComboBox attributeBox(List list) {
		final JComboBox box = new JComboBox();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			box.addItem(new AttributeItem((Attribute) iter.next()));
		}
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshButtons();
			}
		});
		return box;
	}

	/** A box of the values of a nominal attribute (empty for none); a change of choice refreshes the colour buttons. */
	private JComboBox valueBox(Attribute attribute) {
		JComboBox box = new JComboBox();
		fillValues(box, attribute);
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshButtons();
			}
		});
		return box;
	}

	/** Adds the values of a nominal attribute to the box. */
	private void fillValues(JComboBox box, Attribute attribute) {
		if (attribute != null && attribute.isNominal()) {
			for (Iterator iter = attribute.getValues().iterator(); iter.hasNext();) {
				box.addItem(iter.next());
			}
		}
	}

	/** The attribute chosen in a box of attributes, or null. */
	private Attribute selected(JComboBox box) {
		AttributeItem item = (AttributeItem) box.getSelectedItem();
		return item == null ? null : item.attribute;
	}

	/** The value chosen in a box of values, or null. */
	private String item(JComboBox box) {
		return (String) box.getSelectedItem();
	}

	/** An attribute in a combo box, shown by its name. */
	private static class AttributeItem {

		Attribute attribute;

		AttributeItem(Attribute attribute) {
			this.attribute = attribute;
		}

		public String toString() {
			return attribute.getName();
		}
	}

	/** A square icon filled with a colour. */
	private static class ColorIcon implements javax.swing.Icon {

		private Color color;

		private int width;

		ColorIcon(Color color, int width) {
			this.color = color;
			this.width = width;
		}

		public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, width - 1, 12);
			g.setColor(Color.black);
			g.drawRect(x, y, width - 1, 12);
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return 13;
		}
	}

	/**
	 * A button showing a colour of the colouring; clicking it chooses a new colour with
	 * JColorChooser and stores it at once. Disabled while there is nothing to colour.
	 */
	private abstract class ColorButton extends JButton implements ActionListener {

		ColorButton() {
			setPreferredSize(new Dimension(80, 22));
			addActionListener(this);
			buttons.add(this);
		}

		/** The colour shown, or null when there is nothing to colour. */
		abstract Color current();

		/** Stores the chosen colour in the colouring. */
		abstract void apply(Color c);

		/** Shows the current colour. */
		void refresh() {
			Color c = current();
			setEnabled(c != null);
			setIcon(c == null ? null : new ColorIcon(c, 50));
		}

		public void actionPerformed(ActionEvent e) {
			Color c = JColorChooser.showDialog(ExampleColoringDialog.this,
				Resources.getString("DLG_COLOR"), current());
			if (c != null) {
				apply(c);
				refreshButtons();
			}
		}
	}
}
