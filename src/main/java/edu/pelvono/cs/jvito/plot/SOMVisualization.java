/*
 * Shows a self-organising map (SOM) of the source's example set as a grid of cells. compile copies
 * every example into float arrays, recording per-attribute minima and maxima and the label and
 * prediction values. It then reads the SOM from the som_file, or creates one and writes it there,
 * and optionally trains it and writes it again. initComponents and initDisplay then build the
 * SOMPanel. The panel colours cells by distance to their neighbours or by the attribute chosen in
 * color_attribute, whose choices come from getColorAttributes. The class is a subclass of
 * SimplePlot and fills its inherited plotpanel field.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.NeuroNet.exception.LearningException;
import edu.pelvono.cs.NeuroNet.exception.XMLException;
import edu.pelvono.cs.NeuroNet.learning.SOMLearning;
import edu.pelvono.cs.NeuroNet.nets.SOM;
import edu.pelvono.cs.NeuroNet.util.Neighbourhood;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeColor;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class realize the visualization of a SOM. If you mark the
 * parameter color_distance one cell has the a color depending on the distance to
 * the other cells around. Otherwise you can color the cells by an attribute.
 * 
 */
public class SOMVisualization extends SimplePlot {

	/** The main panel of this plot. */
	private JPanel mainpane;

	/** The settings panel. */
	private JPanel settings;

	/** The attributenames. */
	private String[] attr_names = new String[0];

	/** Number of attributes. */
	private int number_atts = 0;

	/** The number of trainingssamples. */
	private int number_of_samples = 0;

	/** The trainingssamples. */
	private float[][] samples;

	/** The minimum values of all attributes. */
	private float[] minima;

	/** The maximum values of all attributes. */
	private float[] maxima;

	/** The labelvalues. */
	private float[] labelvalues;

	/** The predicted values. */
	private float[] predvalues;

	/** The classes. */
	private String[] classes;

	/** The name of the label-attribute. */
	private String labelname;

	/** The index of the color-Attribute. */
	private int c_attr = 0;

	/** The chooser of the color-attribute. */
	private JComboBox c_cbox;

	/** The list with the attributenames. */
	private JList attlist;

	/** The SOM which will be visualized. */
	private SOM som;

	/**
	 * Returns the main panel with the SOM display, or null if the plot is not compiled.
	 */
	public JPanel getPlotPanel() {
		// Returns mainpane, the wrapper holding plotpanel and the colour legend, rather than the
		// bare plotpanel the superclass returns; it is only built once compile has run.
		if (!isCompiled())
			return null;
		return mainpane;
	}

	/** Inits the Components of the plot. */
	private void initComponents() {
		// initDisplay must run first: it creates plotpanel, which the colour-panel lookups below
		// and the final add into mainpane depend on.
		initDisplay();
		mainpane = new JPanel();
		mainpane.setLayout(new BorderLayout(5, 5));

		settings = new JPanel();
		settings.setLayout(new BorderLayout(5, 5));
		mainpane.add(settings, BorderLayout.EAST);

		JPanel settings2 = new JPanel();
		settings2.setLayout(new GridLayout(2, 1, 5, 5));
		settings.add(settings2, BorderLayout.CENTER);

		ExampleSet set = source.getExampleSet();
		// The distance colouring takes precedence; color_attribute is only looked at when
		// color_distance is off, and index 0 ("<None>") adds no legend at all.
		if (getParameterAsBoolean("color_distance")) {
			JPanel colorpanel = plotpanel.getColorPanel();
			colorpanel.setPreferredSize(new Dimension(125, colorpanel.getHeight()));
			settings2.add(colorpanel);
		} else if (getParameterAsInt("color_attribute") != 0) {
			// The panel's own legend is the default, kept for ordinary attributes and for a
			// numerical label or prediction; only nominal label or prediction columns get a custom
			// ColorPanel below.
			JPanel colorpanel = plotpanel.getColorPanel();
			// Create the ColorPanel to the label or the prediction-label
			if (getParameterAsInt("color_attribute") > set.getNumberOfAttributes()) {
				// The label
				if (set.getLabel() != null && set.getLabel().isNominal() && getParameterAsInt("color_attribute") == set.getNumberOfAttributes() + 1) {
					// One legend colour per nominal label value, taken in the iteration order of
					// the label's value collection, the same order initDisplay uses.
					int i;
					Color[] colors = new Color[set.getLabel().getValues().size()];
					Collection values = set.getLabel().getValues();
					Object[] valuesstr = values.toArray();
					for (i = 0; i < valuesstr.length; i++)
						colors[i] = source.getExampleColoring().getColorOfLabelValue(set.getLabel(), (String) valuesstr[i]);
					colorpanel = new ColorPanel(set.getLabel(), colors, getParameterAsColor("foreground"), getParameterAsColor("background"));
				} else if (set.getPredictedLabel() != null && set.getPredictedLabel().isNominal()) {
					Collection values = set.getPredictedLabel().getValues();
					Object[] valuesstr = values.toArray();
					int i, j;
					// With k prediction values the legend has k*k entries; entry i*k+j pairs value
					// i with value j, e.g. k=3, i=1, j=2 gives entry 5.
					Color[] colors = new Color[set.getPredictedLabel().getValues().size() * set.getPredictedLabel().getValues().size()];
					String[] valuestring = new String[valuesstr.length * valuesstr.length];
					for (i = 0; i < valuesstr.length; i++)
						for (j = 0; j < valuesstr.length; j++) {
							valuestring[i * valuesstr.length + j] = valuesstr[i] + " - " + valuesstr[j];
							colors[i * valuesstr.length + j] = source.getExampleColoring().getColorOfLabelvsPred(set.getLabel(), set.getPredictedLabel(),
									(String) valuesstr[i], (String) valuesstr[j]);
						}
					colorpanel = new ColorPanel(set.getPredictedLabel(), valuestring, colors, getParameterAsColor("foreground"), getParameterAsColor("background"));
				}
			}
			if (set.getPredictedLabel() != null)
				colorpanel.setPreferredSize(new Dimension(125, colorpanel.getHeight()));
			settings2.add(colorpanel);
		}
		mainpane.add(plotpanel, BorderLayout.CENTER);
	}

	/** Inits the plot. */
	private void initDisplay() {
		// Expects compile to have filled samples, labelvalues and predvalues already, since the
		// SOMPanel and the colouring arrays are built from them.
		ExampleSet set = source.getExampleSet();

		boolean haslabel = source.getExampleSet().getLabel() != null;
		boolean haspredlabel = source.getExampleSet().getPredictedLabel() != null;

		plotpanel = new SOMPanel(som, samples);

		plotpanel.setTitle(getParameterAsString("title"));
		plotpanel.setDrawTitle(getParameterAsBoolean("show title"));
		((SOMPanel) plotpanel).setShowNumberOfSamples(getParameterAsBoolean("show_number_samples"));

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

		// Maps the stored index back to a name through the category list that getColorAttributes
		// last supplied; the branches below then match on that name.
		String color_attribute = ((ParameterTypeDynamicCategory) getParameterType("color_attribute")).getValues()[getParameterAsInt("color_attribute")];
		Attribute label = set.getLabel();
		Attribute prediction = set.getPredictedLabel();

		if (getParameterAsBoolean("color_distance")) {
			((SOMPanel) plotpanel).setColorDistance(true);
			// In distance mode the sample-to-cell assignment is only computed when the counts are
			// to be displayed.
			plotpanel.initColorTable();

			if (getParameterAsBoolean("show_number_samples"))
				((SOMPanel) plotpanel).calculateSampleToCell();
		} else {
			if (!color_attribute.equals("<None>")) {
				// Nominal label: each sample is coloured by its label value, one colour per value
				// in the value collection's order.
				if (haslabel && color_attribute.equals(source.getExampleSet().getLabel().getName()) && label.isNominal()) {
					int i;
					Collection values = set.getLabel().getValues();
					Object[] valuesstr = values.toArray();
					Color[] colors = new Color[set.getLabel().getNumberOfValues()];
					for (i = 0; i < valuesstr.length; i++)
						colors[i] = source.getExampleColoring().getColorOfLabelValue(set.getLabel(), (String) valuesstr[i]);
					plotpanel.colorByAttribute(source.getExampleSet().getLabel(), labelvalues, colors);
				} else if (haspredlabel && color_attribute.equals(source.getExampleSet().getPredictedLabel().getName()) && prediction.isNominal()) {
					int i, j;
					Collection values = set.getPredictedLabel().getValues();
					Object[] valuesstr = values.toArray();
					Color[] colors = new Color[set.getPredictedLabel().getValues().size() * set.getPredictedLabel().getValues().size()];
					for (i = 0; i < valuesstr.length; i++)
						for (j = 0; j < valuesstr.length; j++)
							colors[i * valuesstr.length + j] = source.getExampleColoring().getColorOfLabelvsPred(set.getLabel(), set.getPredictedLabel(),
									(String) valuesstr[i], (String) valuesstr[j]);
					// Each sample gets the combined code label*k+prediction, matching the i*k+j
					// layout of colors; e.g. k=2, label 1, prediction 0 gives 2.
					float[] pvalues = new float[number_of_samples];
					for (i = 0; i < predvalues.length; i++)
						pvalues[i] = labelvalues[i] * valuesstr.length + predvalues[i];
					plotpanel.colorByAttribute(source.getExampleSet().getPredictedLabel(), pvalues, colors);
					// The prediction's own start and end colours replace the start_color/end_color
					// parameters set above.
					plotpanel.setStartColor(source.getExampleColoring().getStartColorOfPredLabel(source.getExampleSet().getPredictedLabel()));
					plotpanel.setEndColor(source.getExampleColoring().getEndColorOfPredLabel(source.getExampleSet().getPredictedLabel()));
				} else if (haspredlabel && color_attribute.equals(source.getExampleSet().getPredictedLabel().getName()) && prediction.isNumerical()) {
					plotpanel.colorByAttribute(prediction, predvalues);
					plotpanel.setStartColor(source.getExampleColoring().getStartColorOfPredLabel(source.getExampleSet().getPredictedLabel()));
					plotpanel.setEndColor(source.getExampleColoring().getEndColorOfPredLabel(source.getExampleSet().getPredictedLabel()));
					plotpanel.initColorTable();
				} else if (haslabel && color_attribute.equals(label.getName()) && label.isNumerical()) {
					plotpanel.colorByAttribute(label, labelvalues);
					plotpanel.setStartColor(source.getExampleColoring().getStartColorOfLabel(label));
					plotpanel.setEndColor(source.getExampleColoring().getEndColorOfLabel(label));
					plotpanel.initColorTable();
				} else {
					// Ordinary attribute: c_attr, set in compile from color_attribute minus one,
					// selects the sample column; e.g. category 3 reads column 2.
					int s;
					float[] values = new float[samples.length];
					for (s = 0; s < values.length; s++)
						values[s] = samples[s][c_attr];
					plotpanel.colorByAttribute(source.getExampleSet().getAttribute(color_attribute), values);
					plotpanel.setStartColor(source.getExampleColoring().getStartColorOfAttribute(source.getExampleSet().getAttribute(color_attribute)));
					plotpanel.setEndColor(source.getExampleColoring().getEndColorOfAttribute(source.getExampleSet().getAttribute(color_attribute)));
					plotpanel.initColorTable();
				}
			}
			((SOMPanel) plotpanel).calculateSampleToCell();
		}
	}

	/**
	 * Returns all relevant ParameterTypes of this Plot.
	 */
	public List getParameterTypes() {
		// Starts from the superclass list (background, foreground, title, show title) and appends
		// the SOM parameters.
		List types = super.getParameterTypes();

		ParameterType type = new ParameterTypeFile("som_file", "The SOM is saved to this file.", "");
		types.add(type);

		// horizontal and vertical only size a newly created SOM; readSOM overwrites both with the
		// loaded SOM's dimensions.
		type = new ParameterTypeInt("horizontal", "Number of horizontal KohonenNeurons.", 0, Integer.MAX_VALUE, 10);
		types.add(type);

		type = new ParameterTypeInt("vertical", "Number of vertical KohonenNeurons.", 0, Integer.MAX_VALUE, 10);
		types.add(type);

		type = new ParameterTypeBoolean("train_som", "Train the SOM.", true);
		types.add(type);

		type = new ParameterTypeBoolean("init_random", "Random init of the prototypes.", false);
		types.add(type);

		type = new ParameterTypeDouble("learning_rate", "The initial learning rate.", 0.0, Double.POSITIVE_INFINITY, 0.6);
		types.add(type);

		type = new ParameterTypeDouble("learning_rate_decay", "The learning rate decay exponent.", 0.0, Double.POSITIVE_INFINITY, 0.1);
		types.add(type);

		type = new ParameterTypeDouble("radius", "The initial neighbourhood radius.", 0.0, Double.POSITIVE_INFINITY, 2.5);
		types.add(type);

		type = new ParameterTypeDouble("radius_decay", "The initial neighbourhood radius.", 0.0, Double.POSITIVE_INFINITY, 0.1);
		types.add(type);

		type = new ParameterTypeStringCategory("neighbourhood", "The naighbourhood types.", Neighbourhood.NEIGHBOURHOODS, Neighbourhood.NEIGHBOURHOODS[0]);
		types.add(type);

		type = new ParameterTypeInt("iterations", "Number of iterations to train the som.", 0, Integer.MAX_VALUE, 100);
		types.add(type);

		type = new ParameterTypeBoolean("show_number_samples", "In each cell the number of samples belonging to this cell is displayed.", false);
		types.add(type);

		// Starts with just "<None>"; parentIsCompiled and refreshParameter replace the choices
		// with getColorAttributes once the source data is known.
		type = new ParameterTypeDynamicCategory("color_attribute", "The histogram is colored with this attribute.", new String[] { "<None>" }, 0);
		types.add(type);

		type = new ParameterTypeBoolean("color_distance", "Color the cells by the distance to the cells around'.", false);
		types.add(type);

		type = new ParameterTypeColor("start_color", "The start color for the color-table.", Color.BLUE);
		types.add(type);

		type = new ParameterTypeColor("end_color", "The end color for the color-table.", Color.RED);
		types.add(type);

		return types;
	}

	/**
	 * Reads the examples into arrays, reads, creates or trains the SOM and
	 * initializes the display.
	 */
	public void compile() throws CompilerException {
		// Without a compiled source nothing is done and the compiled flag is left as it was.
		if (!source.isCompiled())
			return;
		iscompiling = true;
		ExampleSet set = source.getExampleSet();

		boolean haslabel = set.getLabel() != null;
		boolean haspredlabel = set.getPredictedLabel() != null;

		number_of_samples = set.getSize();
		number_atts = set.getNumberOfAttributes();
		attr_names = new String[number_atts];
		// Category 0 and category 1 both give column 0; label and prediction categories give
		// indices beyond the attribute columns, which only the plain-attribute branch of
		// initDisplay reads.
		c_attr = Math.max(0, getParameterAsInt("color_attribute") - 1);

		int att, sample;
		for (att = 0; att < number_atts; att++)
			attr_names[att] = set.getAttribute(att).getName();

		if (haslabel || haspredlabel)
			initClassNames();

		samples = new float[number_of_samples][number_atts];
		minima = new float[number_atts];
		maxima = new float[number_atts];
		labelvalues = new float[number_of_samples];
		predvalues = new float[number_of_samples];

		ExampleReader reader = set.getExampleReader();
		// Reads exactly getSize() examples from the reader without checking for more.
		for (sample = 0; sample < number_of_samples; sample++) {
			Example example = reader.next();
			int d;
			for (d = 0; d < number_atts; d++) {
				samples[sample][d] = (float) example.getValue(d);
				// The first example seeds minima and maxima; with no examples both arrays stay all
				// zero.
				if (sample == 0) {
					minima[d] = samples[sample][d];
					maxima[d] = samples[sample][d];
				} else {
					minima[d] = Math.min(minima[d], samples[sample][d]);
					maxima[d] = Math.max(maxima[d], samples[sample][d]);
				}
			}
			// Without a label or prediction the matching array keeps zeros, so its length still
			// equals the sample count.
			if (haslabel)
				labelvalues[sample] = (float) example.getLabel();
			if (haspredlabel)
				predvalues[sample] = (float) example.getPredictedLabel();
		}

		// Loading rule: an existing file is read only while no SOM is held; a held SOM with an
		// existing file is kept as is; a missing file always leads to a new SOM built from the
		// parameters and written out at once.
		File somfile = new File(getParameterAsString("som_file"));
		if (som == null || !somfile.exists()) {
			if (somfile.exists()) {
				if (som == null)
					readSOM(somfile);
			} else {
				createSOM();
				try {
					writeSOM(somfile);
				} catch (IOException e) {
					throw new CompilerException(e.getMessage(), e);
				}
			}
		}

		// Training runs on whichever SOM was chosen above, and the trained weights are then
		// written back, so a new SOM is written twice when train_som is set.
		if (getParameterAsBoolean("train_som")) {
			trainSOM();
			try {
				writeSOM(somfile);
			} catch (IOException e) {
				throw new CompilerException(e.getMessage(), e);
			}
		}

		Logger.logMessage("Initializing the display...", 3);
		initComponents();
		Logger.logMessage("Ready.", 3);
		iscompiling = false;
		iscompiled = true;
	}

	/** Trains the som according the parameters. */
	private void trainSOM() throws CompilerException {
		// The learner gets the per-attribute minima and maxima gathered in compile along with the
		// samples; init_random decides how the prototypes start.
		SOMLearning somlearner = new SOMLearning(som, samples, minima, maxima, getParameterAsBoolean("init_random"));
		somlearner.setLearningRate((float) getParameterAsDouble("learning_rate"));
		somlearner.setLearningRateDecayExponent((float) getParameterAsDouble("learning_rate_decay"));
		somlearner.setRadius((float) getParameterAsDouble("radius"));
		somlearner.setRadiusDecayExponent((float) getParameterAsDouble("radius_decay"));
		somlearner.setMaxIterations(getParameterAsInt("iterations"));
		somlearner.setDistanceType(Neighbourhood.getTypeByName(getParameterAsString("neighbourhood")));
		Logger.logMessage("Training the SOM...", 3);
		try {
			somlearner.learn();
		} catch (LearningException e) {
			throw new CompilerException(e.getMessage(), e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CompilerException(e.getMessage(), e);
		}
		Logger.logMessage("Ready training the SOM.", 3);
	}

	/**
	 * Reads the SOM from <b>somfile </b>.
	 * 
	 * @param somfile
	 */
	private void readSOM(File somfile) throws CompilerException {
		Logger.logMessage("Reading the som_file: " + somfile + " ...", 3);
		try {
			// The root element's class attribute names the SOM type, which is created through its
			// no-argument constructor and must be assignable to SOM.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the SOM file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			Document document = factory.newDocumentBuilder().parse(somfile);
			Element element = document.getDocumentElement();

			Attr classAttr = element.getAttributeNode("class");
			if (classAttr == null)
				throw new CompilerException("Attribute 'class' of <connection> tag is not defined! ");
			String className = classAttr.getValue();
			try {
				Class c = Class.forName(className);
				som = (SOM) c.newInstance();
			} catch (ClassNotFoundException e) {
				throw new CompilerException("Can't find class " + className, e);
			} catch (InstantiationException e) {
				throw new CompilerException("Can not instantiate the class for className: " + className, e);
			} catch (IllegalAccessException e) {
				throw new CompilerException("Illegal Access for the class: " + className, e);
			} catch (ClassCastException e) {
				throw new CompilerException("Can not cast from " + className + " to SOM!");
			}

			// The new instance fills itself from the root element.
			som.loadXMLDocument(element);

		} catch (IOException e) {
			throw new CompilerException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new CompilerException(e.toString(), e);
		} catch (SAXException e) {
			throw new CompilerException("Cannot parse document: " + e, e);
		} catch (XMLException e) {
			throw new CompilerException(e.getMessage(), e);
		}

		// Copies the loaded grid size and neighbourhood type into the parameters so they match the
		// file rather than the user's earlier settings.
		setParameter("horizontal", Integer.toString(som.getNumberOfHorizontalNeurons()));
		setParameter("vertical", Integer.toString(som.getNumberOfVerticalNeurons()));
		setParameter("neighbourhood", Neighbourhood.getTypeName(som.getNeighbourhoodType()));

		// Needs number_atts set by compile beforehand; the SOM's input size must equal the number
		// of attributes.
		if (som.getNumberOfInputNeurons() != number_atts)
			throw new CompilerException("The number of InputNeuron: " + som.getNumberOfInputNeurons()
					+ " isn't equal to the dimension of the ExampleSet: " + number_atts + "!");
		Logger.logMessage("Ready.", 3);
	}

	/**
	 * Writes the SOM to <b>somfile </b>.
	 * 
	 * @param somfile
	 */
	private void writeSOM(File somfile) throws IOException {
		Logger.logMessage("Writing the som to: " + somfile + ".", 3);
		// try-with-resources closes the stream even if writing fails; getBytes uses the platform
		// default charset.
		try (FileOutputStream out = new FileOutputStream(somfile)) {
			out.write(som.getXML("").getBytes());
		}
		Logger.logMessage("Ready.", 3);
	}

	/** Creates a new SOM from the parameters. */
	private void createSOM() throws CompilerException {
		Logger.logMessage("Creating new SOM", 3);
		try {
			// The SOM takes its name from the title parameter, one input per attribute and a
			// horizontal-by-vertical grid; any constructor exception is wrapped.
			som = new SOM(getParameterAsString("title"), number_atts, getParameterAsInt("horizontal"), getParameterAsInt("vertical"));
		} catch (Exception e) {
			throw new CompilerException(e.getMessage(), e);
		}
		Logger.logMessage("Ready.", 3);
	}

	/**
	 * Initialize the names of the classes.
	 */
	private void initClassNames() {
		int index;
		Attribute att = null;
		if (source.getExampleSet().getPredictedLabel() != null)
			att = source.getExampleSet().getPredictedLabel();
		// When both exist, the label wins because it is assigned last.
		if (source.getExampleSet().getLabel() != null)
			att = source.getExampleSet().getLabel();
		if (att == null)
			return;
		// Class names are stored in the iteration order of the attribute's value collection.
		classes = new String[att.getNumberOfValues()];
		Collection col = att.getValues();
		Iterator iter = col.iterator();
		index = 0;
		while (iter.hasNext()) {
			classes[index] = (String) iter.next();
			index++;
		}
	}

	/**
	 * Sets the parameter with name {@code key} to the given value and renames
	 * the SOM if the title is changed.
	 */
	public void setParameter(String key, Object object) {
		// A title change also renames the held SOM, so the name written by writeSOM follows the
		// title.
		super.setParameter(key, object);
		if (key.equals("title") && som != null)
			som.setName((String) object);
	}

	/**
	 * @see edu.pelvono.cs.jvito.plot.Plot#parentIsCompiled()
	 */
	public void parentIsCompiled() {
		((ParameterTypeDynamicCategory) getParameterType("color_attribute")).setValues(getColorAttributes());
	}

	/**
	 * @see edu.pelvono.cs.jvito.plot.Plot#refreshParameter()
	 */
	public void refreshParameter() {
		((ParameterTypeDynamicCategory) getParameterType("color_attribute")).setValues(getColorAttributes());
	}

	/**
	 * Returns the ColorAttributes with the prediction- and label-attribute.
	 */
	public String[] getColorAttributes() {
		// Before the source is compiled or has data, only "<None>" is offered.
		if (source == null)
			return new String[] { "<None>" };
		if (!source.isCompiled())
			return new String[] { "<None>" };
		ExampleSet set = source.getExampleSet();
		if (set == null)
			return new String[] { "<None>" };
		// Size is 1 + attributes + label + prediction; e.g. 4 attributes with both gives 7:
		// "<None>", attributes at 1–4, label at 5, prediction at 6.
		int count = 1;
		int i;
		count += set.getNumberOfAttributes();
		if (set.getLabel() != null)
			count++;
		if (set.getPredictedLabel() != null)
			count++;
		String[] categories = new String[count];
		categories[0] = "<None>";
		for (i = 1; i <= set.getNumberOfAttributes(); i++)
			categories[i] = set.getAttribute(i - 1).getName();
		// Without a label, the prediction moves to index n+1, which initComponents handles by
		// falling through to its prediction branch.
		i = set.getNumberOfAttributes() + 1;
		if (set.getLabel() != null) {
			categories[i] = set.getLabel().getName();
			i++;
		}
		if (set.getPredictedLabel() != null)
			categories[i] = set.getPredictedLabel().getName();
		return categories;
	}
}
