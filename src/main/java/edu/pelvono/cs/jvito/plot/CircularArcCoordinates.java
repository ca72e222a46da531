/*
 * Builds a circular arc coordinates plot from the example set of its source. compile turns the
 * colouring flags into a consistent set, copies every attribute value into per-attribute arrays,
 * works out each attribute's range, scales the values into that range and then builds the Swing
 * components around a CircularArcCoordinatesPanel. The samples array and the colour attribute
 * index c_attr are shared by compile, initDisplay and the combo box listener. getPlotPanel returns
 * nothing until compile has run against a compiled source.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeColor;
import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CircularArcCoordinates extends SimplePlot implements ItemListener {

	// console
	private JPanel mainpane;

	private JPanel settings;

	// data
	private String[] attr_names = {};

	private int number_atts = 0;

	private int number_of_samples = 0;

	/**
	 * Indexed as [attribute][example]; after compile the values are normalized.
	 */
	private float[][] samples;

	/**
	 * Value range of each attribute: 0 to the number of values minus one for nominal attributes,
	 * and the attribute's own minimum and maximum for numerical ones.
	 */
	private float[] minima, maxima;

	private float[] labelvalues;

	private String[] classes;

	private String labelname;

	/**
	 * Index into attr_names of the attribute whose values drive the colouring.
	 */
	private int c_attr = 0;

	private JComboBox c_cbox;

	private JList attlist;

	public CircularArcCoordinates() {
		super();
	}

	/**
	 * Return the main panel that will be added to the inspector.
	 */
	public JPanel getPlotPanel() {
		// This stays null until compile has finished and set iscompiled.
		if (!isCompiled())
			return null;
		return mainpane;
	}

	private void initComponents() {
		// The plot panel must exist first, because its colour panel goes into the settings grid
		// and the panel itself fills the centre.
		initDisplay();

		// console
		mainpane = new JPanel();
		mainpane.setLayout(new BorderLayout(5, 5));

		// settings
		settings = new JPanel();
		settings.setLayout(new BorderLayout(5, 5));
		mainpane.add(settings, BorderLayout.EAST);

		JPanel settings2 = new JPanel();
		settings2.setLayout(new GridLayout(2, 1, 5, 5));

		settings.add(settings2, BorderLayout.CENTER);

		settings2.add(plotpanel.getColorPanel());

		// Entries are numbered from 1 in attribute order, and a final "label: name" entry is added
		// when the set has a label.
		if (getParameterAsBoolean("label_axis")) {
			int s = attr_names.length;

			if (source.getExampleSet().getLabel() != null) {
				s++;
			}
			String[] atts = new String[s];

			for (int i = 0; i < attr_names.length; i++) {
				atts[i] = Integer.toString(i + 1) + " "
						+ attr_names[i];
			}

			if (source.getExampleSet().getLabel() != null) {
				atts[s - 1] = "label: " + source.getExampleSet().getLabel().getName();
			}

			attlist = new JList(atts);
			JScrollPane attscpane = new JScrollPane(attlist);
			settings2.add(attscpane);
		}

		String c = getParameterAsString("color_attribute");
		c_cbox = new JComboBox(attr_names);

		// A non-empty color_attribute selects that name. On this non-editable combo box a name
		// that is not in the list leaves the current selection unchanged, and c_attr then follows
		// whatever is selected.
		if (!c.equals("")) {
			c_cbox.setSelectedItem(c);
			c_attr = c_cbox.getSelectedIndex();
		} else {
			c_cbox.setSelectedIndex(c_attr);
		}
		// The listener is added after the initial selection, so that selection does not trigger
		// itemStateChanged.
		c_cbox.addItemListener(this);

		JLabel c_axis = new JLabel(Resources.getString("COLOR_ATTRIBUTE"));
		JPanel combos = new JPanel();
		combos.setLayout(new GridLayout(1, 2, 5, 5));

		// The combo box appears only in colour mode, but the combos panel is added either way.
		if (getParameterAsBoolean("color_mode")) {
			combos.add(c_axis);
			combos.add(c_cbox);
		}
		settings.add(combos, BorderLayout.NORTH);
		mainpane.add(plotpanel, BorderLayout.CENTER);
	}

	/**
	 * Initialises the display.
	 */
	private void initDisplay() {
		plotpanel = new CircularArcCoordinatesPanel(samples, labelname,
				labelvalues, getParameterAsBoolean("label_axis"));
		plotpanel.setTitle(getParameterAsString("title"));
		plotpanel.setDrawTitle(getParameterAsBoolean("show title"));
		plotpanel.setForegroundColor(getParameterAsColor("foreground"));
		plotpanel.setBackgroundColor(getParameterAsColor("background"));
		plotpanel.setStartColor(getParameterAsColor("start_color"));
		plotpanel.setEndColor(getParameterAsColor("end_color"));

		MovingListener movinglistener = new MovingListener(plotpanel);
		ZoomingListener zoominlistener = new ZoomingListener(plotpanel);

		plotpanel.addMouseListener(movinglistener);
		plotpanel.addMouseMotionListener(movinglistener);
		plotpanel.addMouseListener(zoominlistener);
		plotpanel.addMouseMotionListener(zoominlistener);

		// By this point compile has left at most one of the two colouring flags set. The attribute
		// branch passes the normalized samples row as its colour values.
		if (getParameterAsBoolean("color by label")) {
			plotpanel.colorByAttribute(source.getExampleSet().getLabel(),
					labelvalues);
			plotpanel.initColorTable();
		}
		if (getParameterAsBoolean("color by attribute")) {
			plotpanel.colorByAttribute(
					source.getExampleSet().getAttribute(c_attr),
					samples[c_attr]);
			plotpanel.initColorTable();
		}
	}

	/**
	 * Returns a list of all parameters to this plot.
	 */
	public List getParameterTypes() {
		// These names are the keys that compile and the init methods read back through
		// getParameterAs calls.
		List types = super.getParameterTypes();
		ParameterType type;
		type = new ParameterTypeBoolean("local_normalization",
				"The data have to be local normalized, otherwidse gloabl normalizeed.",
				false);
		types.add(type);
		type = new ParameterTypeBoolean("label_axis", "Label the axis.", true);
		types.add(type);
		type = new ParameterTypeBoolean("color_mode", "The points are colored.",
				false);
		types.add(type);
		type = new ParameterTypeBoolean("color by label",
				"Color the points with the label.", false);
		types.add(type);
		type = new ParameterTypeBoolean("color by attribute",
				"Color the points with the 'color_attribute'.", false);
		types.add(type);
		type = new ParameterTypeString("color_attribute",
				"This attribute is the color-dimension.", "");
		types.add(type);
		type = new ParameterTypeColor(
				"start_color",
				"If 'color by label' and not in rgb-mode, then this is the start color.",
				Color.BLUE);
		types.add(type);
		type = new ParameterTypeColor(
				"end_color",
				"If 'color by label' and not in rgb-mode, then this is the end color.",
				Color.RED);
		types.add(type);
		return types;
	}

	/**
	 * Compiles the plot.
	 */
	public void compile() throws CompilerException {
		if (getParameterAsBoolean("color_mode")) {
			// When both flags are on, "color by attribute" is switched off, so colouring by label
			// takes precedence. Outside colour mode both flags are cleared.
			if (getParameterAsBoolean("color by label")
					&& getParameterAsBoolean("color by attribute")) {
				setParameter("color by attribute", "false");
			}
			if (getParameterAsBoolean("color by attribute")
					&& getParameterAsBoolean("color by label")) {
				setParameter("color by label", "false");
			}
		} else {
			if (getParameterAsBoolean("color by label")) {
				setParameter("color by label", "false");
			}
			if (getParameterAsBoolean("color by attribute")) {
				setParameter("color by attribute", "false");
			}
		}

		// The flag adjustments above still apply even though compile stops here, and iscompiled
		// keeps its old value.
		if (!source.isCompiled()) {
			return;
		}
		iscompiling = true;

		// read and store samples
		ExampleSet set = source.getExampleSet();
		if (getParameterAsBoolean("color by label")
				&& (set.getLabel() == null)) {
			setParameter("color by label", "false");
		}
		number_of_samples = set.getSize();
		number_atts = set.getNumberOfAttributes();
		attr_names = new String[number_atts];
		String cname = getParameterAsString("color_attribute");
		// If several attributes share the configured name the last one wins; if none matches,
		// c_attr keeps its previous value.
		for (int att = 0; att < number_atts; att++) {
			attr_names[att] = set.getAttribute(att).getName();
			if (attr_names[att].equals(cname)) {
				c_attr = att;
			}
		}
		// An earlier choice beyond the attributes of this set falls back to the first one.
		if (c_attr >= number_atts) {
			c_attr = 0;
		}

		if (getParameterAsBoolean("color by label")) {
			labelname = set.getLabel().getName();
			initClassNames();
		}

		// One example is read per column in reader order. Label values are stored only when
		// colouring by label, and otherwise stay 0.
		samples = new float[number_atts][number_of_samples];
		labelvalues = new float[number_of_samples];
		ExampleReader reader = set.getExampleReader();

		for (int sample = 0; sample < number_of_samples; sample++) {
			Example example = reader.next();
			for (int d = 0; d < number_atts; d++) {
				samples[d][sample] = (float) example.getValue(d);
			}
			if (getParameterAsBoolean("color by label")) {
				labelvalues[sample] = (float) example.getLabel();
			}
		}

		minima = new float[number_atts];
		maxima = new float[number_atts];
		for (int d = 0; d < number_atts; d++) {

			Attribute a = set.getAttribute(d);
			// An attribute that is neither nominal nor numerical keeps a range of 0 to 0, so all
			// of its values normalize to 0.
			if (a.isNominal()) {
				minima[d] = 0;
				maxima[d] = a.getNumberOfValues() - 1;
			}
			if (a.isNumerical()) {
				minima[d] = (float) a.getMinimum();
				maxima[d] = (float) a.getMaximum();
			}
		}

		// Values are normalized before initComponents, because the plot panel and the colour
		// values are built from samples.
		normalizeSamples(set);
		initComponents();

		iscompiling = false;
		iscompiled = true;
	}

	private void normalizeSamples(ExampleSet set) {
		// global-normalize unless local normalization is requested
		boolean normlocal = getParameterAsBoolean("local_normalization");
		// These defaults are replaced in both modes, by the global range here or by each
		// attribute's own range in the loop below.
		float max = 1;
		float min = 0;
		// The global range spans all attributes. Ranges [0,10] and [5,20] give min 0 and max 20,
		// so 10 maps to 0.5. If min equals max, every value maps to 0.
		if (!normlocal) {
			max = maxima[0];
			min = minima[0];
			for (int d = 0; d < number_atts; d++) {
				max = Math.max(max, maxima[d]);
				min = Math.min(min, minima[d]);
			}
		}

		for (int d = 0; d < number_atts; d++) {
			set.getAttribute(d);

			// In local mode each attribute uses only its own range: with [5,20], the value 10 maps
			// to 5/15, about 0.33.
			if (normlocal) {
				max = maxima[d];
				min = minima[d];
			}

			for (int sample = 0; sample < number_of_samples; sample++) {
				samples[d][sample] = (max == min) ? 0 : (samples[d][sample] - min) / (max - min);

			}
		}
	}

	private void initClassNames() {
		// Class names are filled in the order the label's value collection iterates, and the array
		// is sized by getNumberOfValues.
		classes = new String[source.getExampleSet().getLabel()
				.getNumberOfValues()];
		Collection col = source.getExampleSet().getLabel().getValues();
		Iterator iter = col.iterator();
		int index = 0;
		while (iter.hasNext()) {
			classes[index] = (String) iter.next();
			index++;
		}
	}

	public void itemStateChanged(ItemEvent event) {
		// A JComboBox fires one event on deselection and another on selection, so this method runs
		// twice per change and reads the same selected index each time.
		c_attr = c_cbox.getSelectedIndex();
		if (getParameterAsBoolean("color by attribute")) {
			// The choice is saved as a parameter only while colouring by attribute; the index is
			// updated either way.
			setParameter("color_attribute", attr_names[c_attr]);
		}
		JViTo.getApplication().inspector.repaint();
	}
}
