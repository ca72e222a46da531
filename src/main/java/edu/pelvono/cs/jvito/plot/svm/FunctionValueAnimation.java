/*
 * Loads an SVM model from a file and ranks the source example set's attributes by the absolute
 * value of the weights returned by the SVM built from that model. It then recomputes the model's
 * function value for each example using only the first nr_atts ranked attributes, with the rest
 * set to zero. compile reads the examples, builds the ranking, computes the first values, builds
 * the Swing panels and runs one threshold search. Each Next press (actionPerformed) changes the
 * attribute count, recomputes the values, updates the chosen plot and reruns the search. The ROC
 * walk (for AUC) or the scan for the best measure appends one point to the
 * performance-versus-attribute-count plot.
 */
package edu.pelvono.cs.jvito.plot.svm;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.jvito.plot.ColorPanel;
import edu.pelvono.cs.jvito.plot.HistogramNumeric;
import edu.pelvono.cs.jvito.plot.MovingListener;
import edu.pelvono.cs.jvito.plot.SimplePlot;
import edu.pelvono.cs.jvito.plot.ZoomingListener;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Utils;
import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.SVM.SVMInterface;
import edu.pelvono.cs.yale.Statistics;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.AttributeFactory;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.gui.ColorPlotter;
import edu.pelvono.cs.yale.gui.Plotter;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.Model;
import edu.pelvono.cs.yale.operator.learner.kernel.JMySVMModel;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;
import edu.pelvono.cs.yale.operator.performance.EstimatedPerformance;
import edu.pelvono.cs.yale.operator.performance.PerformanceVector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/** 
 * The function value of an example x is b + sum(alpha_j * K(sv_j, x)) over the support vectors sv_j
 * of the loaded model, calculated only with the attributes added so far.
 * 
 * Animates the plots of the function values while the attributes are added in the order of their weights.
 * 
 * ROCPlot: Animates the ROCPlot with the order of the weights.
 * 
 * PerformanceVector: The chosen performance and the threshold found for it.
 * 
 * Performance_Plot: Draws for each number of added attributes the value of the performance (handled from the parameter performance).
 * 
 */
public class FunctionValueAnimation extends SimplePlot implements ActionListener {
	
	/* Main panel of the plotter */
	private JPanel display;
	
	private JScrollPane scrollpane;
	
	private Attribute attribut;
	private Attribute label;
	
	/**
	 * Attribute names of the plotted set in set order, filled by compile.
	 */
	private String[] attr_names = new String[0];
	/* number of attributs */
	private int number_atts = 0;
	
	/* Numbers of samples */
	private int number_of_samples = 0;
	
	/**
	 * Each sample's label as a float, compared in the threshold searches with the label's positive
	 * and negative index. orig_labelvalues is the copy taken at the end of compile's read loop,
	 * and it is copied back into labelvalues on every Next.
	 */
	private float[] labelvalues;
	private float[] orig_labelvalues;
	
	/* float array of the predcited values */
	private float[] predvalues;
	
	/* calculated function value befor adding the last attribute */
	private float[] old_fvalues;
	
	/* calculated function value */
	private float[] fvalues;
	
	/* Values of the color attribute for all samples */
	private float[] colorsamples;
	
	/* The label names */
	private String[] classes;
	
	
	/* Number of new attributes in each step */
	private JTextField nextField;
	
	/* Descending sortet order of the attributes. */
	private int[] attribute_index;
	
	/* The weights of the attributes */
	private double[] weights;
	
	/* All attribute values for all attributes. e.g. values[attr_index][sample] */
	private float[][] samples;
	
	/* the attributes */
	private Attribute[] attributes;
	
	/* Number of shown(used) attributes */
	private int nr_atts;
	
	/* the jmysvm-model */
	private JMySVMModel jmysvmmodel;
	
	/* The training-set of the model */
	private ExampleSet trainSet;
	
	/* The exampleset of the model */
	private ExampleSet modelSet;
	
	/**
	 * Shows the attributes in use, the most recently added first, rebuilt after each Next.
	 */
	private JList attlist;
	
	/**
	 * Rebuilt from scratch by each threshold search and shown in aucpanel.
	 */
	private PerformanceVector aucPerformanceVector;
	
	/**
	 * Current ROC plot component, replaced on each ROC search; the ROC Save button reads it.
	 */
	private Component rocplot;
	
	/**
	 * Current performance plot component, replaced by addPerformance; the PerformancePlot Save
	 * button reads it.
	 */
	private Component perfplot;
	
	/**
	 * rocpanel is created only when the performance parameter is AUC. It holds a button panel at
	 * the bottom plus the current plot, which is why the plot is removed only when it holds more
	 * than one component.
	 */
	private JPanel rocpanel;
	private JPanel aucpanel;
	
	private JPanel perfpanel;
	/**
	 * Tabs in order: the animated plot, ROCPlot (AUC only), PerformanceVector, PerformancePlot.
	 */
	private JTabbedPane tabbedpane;
	/**
	 * Entry 0 selects findThresholdROC; the other entries are matched by position in
	 * findThreshold, so reordering this array changes which measure each name computes.
	 */
	private static final String[] performance = {"AUC","accuracy","precision","recall","fallout","f_measure"};
	
	/**
	 * Matched by string equality against entries 0, 2 and 3 in initPlotPanel, actionPerformed and
	 * both threshold searches. Entry 1 and any other value fall through to the HistogramNumeric
	 * branch.
	 */
	private static final String[] animationplot = { "FunctionValueHistogram",
		"Histogram", "FunctionValue2DPlot", "AttributeFunctionValuePlot"};
	
	/**
	 * Counts calls to addPerformance; reset to 0 in compile.
	 */
	private int anzahl_perf;
	
	/**
	 * Append-only list of {number of attributes, performance} pairs, one per threshold search,
	 * plotted by addPerformance.
	 */
	private List perf_data;
	
	/* index of the attribut for coloring. negative means no color */
	private int c_attr;
	
	/* the color attribute */
	private Attribute colorattribute;
	
	/**
	 * Set in compile only when a color attribute other than "<None>" is chosen. Passed to the
	 * scatter panels.
	 */
	private Color startcolor;
	private Color endcolor;

	/**
	 * Both constructors only set up the object; all data, panels and plots are built by compile.
	 */
	public FunctionValueAnimation(){
	}
	
	public FunctionValueAnimation(String name) {
		setName(name);
	}
	
	/**
	 * Builds display: a settings column on the right and the tabbed plots in the centre. It reads
	 * fvalues, old_fvalues and nr_atts, so compile calls it only after calculateFunctionValues.
	 * The threshold searches fill the panels it creates, so they must run after it.
	 */
	private void initComponents() {
		display = new JPanel();
		display.setLayout(new BorderLayout(10, 10));


		JPanel settings = new JPanel();
		settings.setPreferredSize(new Dimension(125, settings.getHeight()));
		settings.setLayout(new BorderLayout());

		// When the source is not compiled, display stays an empty panel.
		if (source.isCompiled()) {
			edu.pelvono.cs.yale.example.ExampleSet set = source.getExampleSet();
			// Must come first, because plotpanel is used below both for the color panel and as the
			// first tab.
			this.initPlotPanel();
			display.add(settings, BorderLayout.EAST);
			
			JPanel settings2 = new JPanel();
			settings2.setLayout(new GridLayout(2,1,5,5));
			settings.add(settings2,BorderLayout.CENTER);

			initClassNames();
			
			JPanel colorpanel;
			
			String plottype = getParameterAsString("plot_type");

			// For the function-value histogram the legend is a ColorPanel of the label's values.
			// Every other plot type uses the panel's own color panel.
			if(plottype.equals(animationplot[0])){

					// One color per label value, looked up in the label's value order; for two
					// values the array has two entries.
					Color[] colors = new Color[set.getLabel().getValues().size()];

					Collection values = set.getLabel().getValues();
					Object[] valuesstr = values.toArray();

					for (int i = 0; i < valuesstr.length; i++) {
						colors[i] = source.getExampleColoring().getColorOfLabelValue(set.getLabel(), (String)valuesstr[i]);
					}

					colorpanel = new ColorPanel(set.getLabel(), colors,
							this.getParameterAsColor("foreground"), this.getParameterAsColor("background"));

				}
		else{
				colorpanel = plotpanel.getColorPanel();
			}
			
			
			settings2.add(colorpanel);
			
			
			// Starts on the first entry, which is the most recently added attribute.
			attlist = new JList();
			attlist.setListData(createAttributeList());
			attlist.setSelectedIndex(0);
			JScrollPane scroll = new JScrollPane(attlist);				
			settings2.add(scroll);
			
			JPanel nextpanel = new JPanel();
			nextpanel.setLayout(new GridLayout(1,2,5,5));
			nextField = new JTextField();
			// The field starts at the initial attribute count, so each Next adds that many
			// attributes unless the user edits it.
			nextField.setText(Integer.toString(nr_atts));
			nextpanel.add(nextField);
			JButton nextbutton = new JButton("Next");
			nextbutton.addActionListener(this);
			nextpanel.add(nextbutton);
			settings.add(nextpanel,BorderLayout.SOUTH);


			JPanel display2 = new JPanel();
			display2.setLayout(new BorderLayout());
			
				
				tabbedpane = new JTabbedPane();
				// The tab title is fixed, whichever plot type is animated.
				tabbedpane.addTab("HistogramNumeric", this.plotpanel);
				
				String perf_index = this.getParameterAsString("performance");
				
				// The ROC tab exists only for AUC. findThresholdROC is called only under the same
				// test, so rocpanel is never null when it runs.
				if(perf_index.equals(performance[0])){
					rocpanel = new JPanel();
					rocpanel.setLayout(new BorderLayout());
					
					
					JPanel buttonPanel = new JPanel();
					buttonPanel.setLayout(new BorderLayout());

					// This button panel stays as component 0 of rocpanel; the ROC plot added later
					// is the second component.
					rocpanel.add(buttonPanel,BorderLayout.SOUTH);
					JButton saveButton = new JButton("Save");
					saveButton.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							// rocplot stays null until the first ROC search has run.
							if(rocplot != null)
								JViTo.getApplication().saveComponent(null,"Save ROCPlot...", rocplot, getName()+"_ROCPlot");
						}
					});

					buttonPanel.add(saveButton,BorderLayout.EAST);

					
					tabbedpane.addTab("ROCPlot", rocpanel);
				}
				
				// Holds only the PerformanceVector view, replaced by each threshold search.
				aucpanel = new JPanel();
				aucpanel.setLayout(new BorderLayout());
				tabbedpane.addTab("PerformanceVector", aucpanel);
				
				
				perfpanel = new JPanel();
				perfpanel.setLayout(new BorderLayout());
				
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new BorderLayout());

				// As with rocpanel, the button panel stays in place and only the plot in the
				// centre is swapped by addPerformance.
				perfpanel.add(buttonPanel,BorderLayout.SOUTH);
				JButton saveButton = new JButton("Save");
				saveButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						if(perfplot != null)
							JViTo.getApplication().saveComponent(null,"Save PerformancePlot...", perfplot, getName()+"_PerformancePlot");
					}
				});

				buttonPanel.add(saveButton,BorderLayout.EAST);
				
				tabbedpane.addTab("PerformancePlot", perfpanel);
				
				
			display2.add(tabbedpane, BorderLayout.CENTER);
			display.add(display2, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Copies the label's values into classes in the collection's iteration order.
	 */
	private void initClassNames(){
		classes = new String[source.getExampleSet().getLabel().getNumberOfValues()];
		
		Collection col = source.getExampleSet().getLabel().getValues();
		Iterator iter = col.iterator();
		int index = 0;
		while(iter.hasNext()){
			classes[index] = (String)iter.next();
			index++;
		}
	}
	
	/**
	 * Creates plotpanel for the plot_type parameter from the current fvalues, old_fvalues and
	 * samples. It is called only from initComponents; actionPerformed later updates this same
	 * panel in place rather than building a new one.
	 */
	protected void initPlotPanel() {
		edu.pelvono.cs.yale.example.ExampleSet set = source.getExampleSet();
		String plottype = getParameterAsString("plot_type");
		
		if (set.getPredictedLabel().isNumerical()) {
				// Histogram of function values split by label, built over labelvalues and fvalues.
				if(plottype.equals(animationplot[0])){
					plotpanel = new FuncValueHistPanel(source.getExampleColoring(),
							set.getLabel(), set.getPredictedLabel(),labelvalues,fvalues);
					
					// Bounds are drawn only once every attribute is used; actionPerformed switches
					// them on when nr_atts reaches number_atts.
					if(this.nr_atts < this.number_atts){
						((FuncValueHistPanel)this.plotpanel).setDrawBounds(false);
					}
				}
				else if(plottype.equals(animationplot[2])){
					
					// Scatter of the previous step's function values (x) against the current ones
					// (y). Each axis range is taken from the data.
					float min = Float.POSITIVE_INFINITY;
					float max = Float.NEGATIVE_INFINITY;
					
					float oldmin = Float.POSITIVE_INFINITY;
					float oldmax = Float.NEGATIVE_INFINITY;
					
					for(int i=0;i<number_of_samples;i++){
						min = Math.min(min, fvalues[i]);
						max = Math.max(max, fvalues[i]);
						
						oldmin = Math.min(oldmin, old_fvalues[i]);
						oldmax = Math.max(oldmax, old_fvalues[i]);
					}
					
					// Avoids an empty x range. Right after compile, old_fvalues holds the zeros
					// copied from the fresh fvalues array, so oldmin = oldmax = 0 and the range
					// becomes 0 to 1.
					if(oldmin == oldmax)
						oldmax += 1;
						
					double[] x = new double[number_of_samples];
					double[] y = new double[number_of_samples];
							
					for(int i=0;i<number_of_samples;i++){
						y[i] = this.fvalues[i];
						x[i] = this.old_fvalues[i];
					}
					
					// With nr_atts = 4 the axes are named "functionvalue(4)" (y) and
					// "functionvalue(3)" (x).
					Attribute y_attribute = AttributeFactory.createAttribute(
							"functionvalue("+nr_atts+")",
							AttributeFactory.REAL);
					Attribute x_attribute = AttributeFactory.createAttribute(
							"functionvalue("+(nr_atts-1)+")",
							AttributeFactory.REAL);
					
					y_attribute.setMinimum(min);
					y_attribute.setMaximum(max);
					x_attribute.setMinimum(oldmin);
					x_attribute.setMaximum(oldmax);

					plotpanel = new AttributeFunctionValuePanel(source.getExampleSet(), source.getExampleColoring(),
							x_attribute, y_attribute, x,y,
							this.getParameterAsDouble("point_size"));
					
					((AttributeFunctionValuePanel)plotpanel).colorByAttribute(colorattribute, this.colorsamples);				
					((AttributeFunctionValuePanel)plotpanel).setStartColor(startcolor);
					((AttributeFunctionValuePanel)plotpanel).setEndColor(endcolor);

					((AttributeFunctionValuePanel)plotpanel).initColorTable();
					
					if(this.nr_atts < this.number_atts)
						((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(false);
				}
				else if(plottype.equals(animationplot[3])){
					
					// Scatter of the most recently added attribute's raw values (x) against the
					// current function values (y).
					float min = Float.POSITIVE_INFINITY;
					float max = Float.NEGATIVE_INFINITY;
					
					float oldmin = Float.POSITIVE_INFINITY;
					float oldmax = Float.NEGATIVE_INFINITY;
					
					for(int i=0;i<number_of_samples;i++){
						min = Math.min(min, fvalues[i]);
						max = Math.max(max, fvalues[i]);
						
						// Position nr_atts-1 in weight order is the attribute added last, as for Next.
						oldmin = Math.min(oldmin, samples[attribute_index[nr_atts-1]][i]);
						oldmax = Math.max(oldmax, samples[attribute_index[nr_atts-1]][i]);
					}
					
					// A constant attribute, for example all zeros, would otherwise give a
					// zero-width x range; this widens it to 0 to 1.
					if(oldmin == oldmax)
						oldmax += 1;
					
					
					double[] x = new double[number_of_samples];
					double[] y = new double[number_of_samples];
							
					for(int i=0;i<number_of_samples;i++){
						y[i] = this.fvalues[i];
						x[i] = this.samples[attribute_index[nr_atts-1]][i];
					}
					
					Attribute y_attribute = AttributeFactory.createAttribute(
							"functionvalue("+nr_atts+")",
							AttributeFactory.REAL);
					// The x axis carries the name of the attribute at position nr_atts-1 of the
					// weight order.
					Attribute x_attribute = AttributeFactory.createAttribute(
							attributes[attribute_index[nr_atts-1]].getName(),
							AttributeFactory.REAL);


					y_attribute.setMinimum(min);
					y_attribute.setMaximum(max);
					x_attribute.setMinimum(oldmin);
					x_attribute.setMaximum(oldmax);
					
					plotpanel = new AttributeFunctionValuePanel(source.getExampleSet(), source.getExampleColoring(),
							x_attribute, y_attribute, x,y,
							this.getParameterAsDouble("point_size"));
					
					((AttributeFunctionValuePanel)plotpanel).colorByAttribute(colorattribute, this.colorsamples);				
					((AttributeFunctionValuePanel)plotpanel).setStartColor(startcolor);
					((AttributeFunctionValuePanel)plotpanel).setEndColor(endcolor);

					((AttributeFunctionValuePanel)plotpanel).initColorTable();
					
					if(this.nr_atts < this.number_atts)
						((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(false);
				}
				else{
					// Covers "Histogram" and any unmatched plot_type: a numeric histogram of
					// fvalues under the predicted label, colored by the label values.
					plotpanel = new HistogramNumeric(source.getExampleSet(), source
						.getExampleColoring(), set.getPredictedLabel(),fvalues);
	
					// Colors follow the label's start and end colors, and the interval settings
					// come from the interval_manual and intervals parameters.
					plotpanel.colorByAttribute(set.getLabel(),labelvalues);
					
					Color start_color = source.getExampleColoring().getStartColorOfLabel(set.getLabel());
					Color end_color = source.getExampleColoring().getEndColorOfLabel(set.getLabel());
					
					plotpanel.setStartColor(start_color);
					plotpanel.setEndColor(end_color);

					plotpanel.initColorTable();
					((HistogramNumeric)this.plotpanel).setIntervalsManually(this.getParameterAsBoolean("interval_manual"));
					((HistogramNumeric)this.plotpanel).setNumberOfIntervals(getParameterAsInt("intervals"));
				}
			
			// Settings shared by all plot types, followed by mouse listeners for moving and
			// zooming the view.
			plotpanel.setTitle(getParameterAsString("title"));
			plotpanel.setDrawTitle(getParameterAsBoolean("show title"));
			plotpanel.setBackgroundColor(getParameterAsColor("background"));
			plotpanel.setForegroundColor(getParameterAsColor("foreground"));
			
			MovingListener movinglistener = new MovingListener(plotpanel);
		    ZoomingListener zoominlistener = new ZoomingListener(plotpanel);
		    plotpanel.addMouseListener(movinglistener);
		    plotpanel.addMouseMotionListener(movinglistener);
		    plotpanel.addMouseListener(zoominlistener);
		    plotpanel.addMouseMotionListener(zoominlistener);
		}
	}

	public JPanel getPlotPanel() {
		return display;
	}

	/**
	 * Extends the inherited parameters with the animation, coloring, model, performance and cost
	 * settings read by compile and the threshold searches.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeStringCategory("plot_type", "The plot to be animated.",
				animationplot, animationplot[0]));
		ParameterType type = new ParameterTypeBoolean("interval_manual", 
				"Calculate the histogram with the specified number of imtervals, else calculate number of intervals.", false);
		types.add(type);
		type = new ParameterTypeInt("intervals","Number of intervals.",1,1000,5);
		types.add(type);
		
		type = new ParameterTypeDouble("point_size", "Size of the points.", 0, 100, 5);
		types.add(type);
		
		// Choice 0 is "<None>", then the attributes, label and prediction in the order built by
		// getColorAttributes; compile maps the chosen index back to an attribute.
		type = new ParameterTypeDynamicCategory("color_attribute",
				"This attribute is the color-dimension.", getColorAttributes(),0);
		types.add(type);
		
		type = new ParameterTypeBoolean("iterate_automatic","Iterates over all attributes and displayes then the result.",false);
		types.add(type);

		//anzahl der attribute die in jedem schritt hinzugefügt werden
		type = new ParameterTypeInt("nr_attributes","The number of attributes added in each iteration.",0,Integer.MAX_VALUE,1);
		// A value of 0 is allowed here but compile raises the starting count to at least 1.
		types.add(type);
		
		// Read by readModel; the file must contain a JMySVMModel.
		type = new ParameterTypeFile("model_file", "The file-location of the svm_model.", true);
		types.add(type);
		
		types.add(new ParameterTypeStringCategory("performance", "The performance used to find the threshold.",
				FunctionValueAnimation.performance, FunctionValueAnimation.performance[0]));
		
		// Used only by the ROC search, whose isometric slope is C_neg / C_pos. For example, C_neg
		// = 2 and C_pos = 1 give a slope of 2.
		types.add(new ParameterTypeDouble("C_neg","The costs assigned when an example of the negative class is classified as positive.",0.0d,Double.POSITIVE_INFINITY,1.0d));
		types.add(new ParameterTypeDouble("C_pos","The costs assigned when an example of the positive class is classified as negative",0.0d,Double.POSITIVE_INFINITY,1.0d));
		
		return types;
	}

	/**
	 * Runs the whole setup in a fixed order. It reads the examples into arrays, picks the color
	 * attribute, loads the model, and ranks the attributes by weight. It then computes the first
	 * function values, builds the panels and runs the first threshold search. Each step reads
	 * state written by the ones before it.
	 */
	public void compile() throws CompilerException {
		iscompiling = true;

		if (source == null) 
			throw new CompilerException("Cannot compile FunctionValueHistogram.");

		edu.pelvono.cs.yale.example.ExampleSet set = source.getExampleSet();

		number_of_samples = set.getSize();
		number_atts = set.getNumberOfAttributes();
		attr_names = new String[number_atts];

		for(int att=0;att<set.getNumberOfAttributes();att++){
			attr_names[att] = set.getAttribute(att).getName();
		}

		labelvalues = new float[number_of_samples];
		predvalues = new float[number_of_samples];
		old_fvalues = new float[number_of_samples];
		fvalues = new float[number_of_samples];
		samples = new float[number_atts][number_of_samples];

		boolean haslabel = (set.getLabel() != null);
		boolean haspredlabel = (set.getPredictedLabel() != null);

		// Both a label and a numerical prediction are required; the label drives the threshold
		// searches and plot coloring.
		if (!haslabel || !haspredlabel)
			throw new CompilerException("The ExampleSet must have a label and " +
					"a prediction. The prediction must be a numerical attribute!");

		if (!set.getPredictedLabel().isNumerical())
			throw new CompilerException("The prediction must be numeric!");

		label = set.getLabel();

		this.attributes = new Attribute[set.getNumberOfAttributes()];
		for (int a = 0; a < set.getNumberOfAttributes(); a++) {
			attributes[a] = set.getAttribute(a);
		}

		// colorsamples exists only when a color attribute other than "<None>" is chosen, which is
		// exactly when c_attr below is non-negative.
		if(getParameterAsInt("color_attribute") != 0){
			colorsamples = new float[number_of_samples];
		}

		// Undoes the "<None>" offset of getColorAttributes. With 3 attributes plus label and
		// prediction, choice 4 gives c_attr 3, which is the label. Choice 5 gives c_attr 4 and
		// falls to the predicted label.
		c_attr = getParameterAsInt("color_attribute") - 1;
		if(c_attr >= 0){
			if(c_attr < number_atts){
				colorattribute = set.getAttribute(c_attr);
			}
			else if(c_attr == number_atts && set.getLabel() != null){
				colorattribute = set.getLabel();
			}
			else{
				colorattribute = set.getPredictedLabel();
			}
		}

		ExampleReader reader = set.getExampleReader();

		// One reader.next() per sample, so sample index i here matches example i of trainSet in
		// calculateFunctionValues. Attribute values are read by position d.
		for (int sample = 0; sample < number_of_samples; sample++) {
			Example example = reader.next();

			old_fvalues[sample]=0.0f;
			fvalues[sample]=0.0f;

			for(int d=0;d<number_atts;d++){
				this.samples[d][sample] = (float)example.getValue(d);
			}

			if (haslabel) {
				labelvalues[sample] = (float)example.getLabel();
			}
			if (haspredlabel) {
				predvalues[sample] = (float)example.getPredictedLabel();
			}
			if (c_attr >= 0){

				if(c_attr < number_atts){
					colorsamples[sample] = (float)example.getValue(c_attr);
				}
				else if(c_attr == number_atts && set.getLabel() != null){
					colorsamples[sample] = (float)example.getLabel();
				}
				else{
					colorsamples[sample] = (float)example.getPredictedLabel();
				}
			}

		}


		// The copy that getLabelValues writes back into labelvalues on each Next.
		orig_labelvalues = new float[number_of_samples];
		System.arraycopy(labelvalues,0,orig_labelvalues,0, labelvalues.length);

		// The chosen category's name decides which coloring range applies: the label's colors, the
		// prediction's colors (numerical only), or an attribute's colors.
		String color_attribute = ((ParameterTypeDynamicCategory) getParameterType("color_attribute")).getValues()[getParameterAsInt("color_attribute")];
		if(!color_attribute.equals("<None>")){
			if(haslabel && color_attribute.equals(set.getLabel().getName())){
				startcolor = source.getExampleColoring().getStartColorOfLabel(colorattribute);
				endcolor = source.getExampleColoring().getEndColorOfLabel(colorattribute);
			}
			else if(haspredlabel && color_attribute.equals(source.getExampleSet().getPredictedLabel().getName()) && colorattribute.isNumerical()){
				startcolor = source.getExampleColoring().getStartColorOfPredLabel(colorattribute);
				endcolor = source.getExampleColoring().getEndColorOfPredLabel(colorattribute);
			}
			else {
				startcolor = source.getExampleColoring().getStartColorOfAttribute(colorattribute);
				endcolor = source.getExampleColoring().getEndColorOfAttribute(colorattribute);
			}
		}
			

		//ordne die weights
		attribute_index = new int[this.number_atts];
		// Identity order before sorting; orderWeights permutes this together with the weights, so
		// attribute_index[k] becomes the set position of the k-th largest weight.
		for(int i=0;i<attribute_index.length;i++)
			attribute_index[i] = i;

		/* read parameter model_file and create a SVM from this model and the trainingset. */
		this.readModel();
		// modelSet supplies b, the alphas and the support vectors. trainSet wraps the plotted set
		// with the model's mean and variance values, and its examples are the ones evaluated.
		this.modelSet = this.jmysvmmodel.getExampleSet();
		this.trainSet = new ExampleSet(set,set.getLabel(),modelSet.getMeanVariances());

		// The SVM is initialized from the model's own kernel and example set only to obtain the
		// attribute weights.
		SVMInterface svm = jmysvmmodel.createSVM();
		svm.init(jmysvmmodel.getKernel(), jmysvmmodel.getExampleSet());

		// get weights
		this.weights = svm.getWeights();
		// After this call weights is sorted as well, so weights[i] belongs to
		// attributes[attribute_index[i]]; the log table below relies on that pairing.
		this.orderWeights(weights);
		
		// Logs a two-column table of at most the first 100 ranked attributes with their weights.
		String props = "\n";
		props = props + Utils.getString("Attribute", 25, 0) + "| " + Utils.getString("Weight", 25, 0) +"\n";
		props = props + Utils.duplicateString("-", 25) + "+ " + Utils.duplicateString("-", 25) +"\n";
		for(int i=0;i<100 && i<weights.length;i++){
			props += Utils.getString(this.attributes[this.attribute_index[i]].getName(), 25, 0) + "| " + 
			Utils.getString(Double.toString(weights[i]), 25, 1) +"\n";				
		}
		Logger.logMessage(props, 3);

		// number shown attributes, clamped to 1..number_atts as on each Next
		this.nr_atts = Math.min(Math.max(1, this.getParameterAsInt("nr_attributes")), this.number_atts);

		// Values first, since the panels built by initComponents read them. The threshold search
		// comes after, since it writes into those panels.
		this.calculateFunctionValues();
		this.initComponents();
		this.anzahl_perf = 0;
		this.perf_data = new LinkedList();
		String perf_index = this.getParameterAsString("performance");
		if(perf_index.equals(performance[0])){
			this.findThresholdROC();
		}
		else{
			this.findThreshold();
		}

		// Runs Next steps without a button press until every attribute is used, each step also
		// adding a point to the performance plot.
		if(getParameterAsBoolean("iterate_automatic")){
			while(this.nr_atts < this.number_atts)
				this.actionPerformed(null);
		}
		iscompiling = false;
		iscompiled = true;
	}
	
	/* Reads the model from the parameter model_file */
	private void readModel() throws CompilerException{
		// Loads the model file, turning read and operator errors into CompilerException, and
		// accepts only a JMySVMModel.
		String filename = this.getParameterAsString("model_file");
		File modelFile = new File(filename);
		
		Model model = null;
		try{
			model = Model.readModel(modelFile);
		}
		catch(IOException e){
			throw new CompilerException(e.getMessage(),e);
		}
		catch(OperatorException e){
			throw new CompilerException(e.getMessage(),e);
		}
		if(!(model instanceof JMySVMModel)) 
			throw new CompilerException("Only JMySVMModels can be loaded!");

		this.jmysvmmodel = (JMySVMModel)model;
	}
	
	/* Calculates the function value with the given number of attributes */
	private void calculateFunctionValues(){
		
		// Keeps the previous step's values for the old-versus-new scatter before fvalues is
		// replaced.
		System.arraycopy(this.fvalues, 0, this.old_fvalues, 0, this.number_of_samples);
		
		// Marks the first nr_atts attributes of the weight order as used; every other attribute is
		// zeroed in both the example and the support vectors.
		boolean[] att_isindexed = new boolean[this.number_atts];

		for(int i=0;i<this.number_atts;i++){
			att_isindexed[i] = false;
		}
		for(int i=0;i<this.nr_atts;i++){
			att_isindexed[this.attribute_index[i]] = true;
		}
		
		// A new array replaces fvalues here, so a panel holding the previous array has to be given
		// the new one; actionPerformed does this through setValues.
		this.fvalues = new float[this.number_of_samples];
		
		for(int i=0;i<this.number_of_samples;i++){
			
			this.fvalues[i] = 0.0f;
			
			double[] atts = new double[this.number_atts];
			int[] index = new int[this.number_atts];
			
			// Example i of trainSet, expanded to a dense vector of number_atts values.
			edu.pelvono.cs.mySVM.Examples.Example example = this.trainSet.get_example(i);
			
			atts = example.toDense(this.number_atts);
			
			for(int d=0;d<this.number_atts;d++){
				if(!att_isindexed[d])
					atts[d] = 0.0;
				
				index[d] = d;
			}

			// The masked example is rebuilt with the full index 0..number_atts-1 so the kernel
			// sees every position, unused ones as zero.
			example = new edu.pelvono.cs.mySVM.Examples.Example(index,atts);
			
			// The sum starts at the model's b and adds alpha_j times the kernel value for each
			// support vector j.
			double the_sum = this.modelSet.get_b();

			double[] alphas = this.modelSet.get_alphas();

			//ueber alle beispiele
			for(int j=0;j<this.modelSet.count_examples();j++){

				//überspringe nicht support-vectors
				double alpha = alphas[j];
				// Examples with alpha 0 contribute nothing and are skipped.
				if(alpha != 0.0){
					// lade fuer das aktuelle support-vector j den wert von attribut d an der stelle index[d]
					int[] sv_index = new int[this.number_atts];
					// The same mask applied to the support vector, so the kernel compares both
					// vectors on the used attributes only.
					double[] sv_att = this.modelSet.get_example(j).toDense(this.number_atts);
					double[] sv_atts = new double[this.number_atts];
					
					for(int d=0;d<this.number_atts;d++){
						if(att_isindexed[d])
							sv_atts[d] = sv_att[d];
						else
							sv_atts[d] = 0.0;
						sv_index[d] = d;
					}

					the_sum += alpha*this.jmysvmmodel.getKernel().calculate_K(
							sv_index,
							sv_atts,
							example.index,
							example.att);

				}

			}

			this.fvalues[i] = (float)the_sum;
		}
	}

	/* Descending ordering of the absolute weights. Same ordering will be done with the attribut_index array. */
	public void orderWeights(double[] array, int links, int rechts){
		// Quicksort on absolute value, largest first, swapping attribute_index at the same
		// positions as the weights; signs are kept. Example: weights {0.5, -2, 1} with index {0,
		// 1, 2} end as {-2, 1, 0.5} with index {1, 2, 0}.
		int left = links;
		int right = rechts;
		// The pivot is the middle element's absolute value; the inner loops compare absolute
		// values against it, so the order is descending.
		double pivot = array[(links+rechts)/2];
		pivot = Math.abs(pivot);
		do {
			while (Math.abs(array[left]) > pivot)
				left++;
			while (Math.abs(array[right]) < pivot)
				right--;
			if (left <= right) {
				// Weight and attribute index are swapped together so that each weight stays paired
				// with its attribute.
				double temp = array[left];
				array[left] = array[right];
				array[right] = temp;
				
				temp = this.attribute_index[left];
				this.attribute_index[left] = this.attribute_index[right];
				this.attribute_index[right] = (int)temp;
				
				left++;
				right--;
			}
		} while (left <= right);
		// Recurses on both partitions; the partition loop leaves right below left.
		if (links < right) orderWeights(array, links, right);
		if (left < rechts) orderWeights(array, left, rechts);
	}

	/* Descending ordering of the absolute weights. Same ordering will be done with the attribut_index array. */
	public void orderWeights(double[] weights){
		// Sorts the whole array in place, from position 0 to length-1.
		this.orderWeights(weights,0,weights.length-1);
	}
	
	private void getLabelValues(){
		// Overwrites labelvalues with the values saved at the end of compile.
		System.arraycopy(this.orig_labelvalues,0,this.labelvalues,0,this.orig_labelvalues.length);
	}
	
	/* Creates the listdata of the used attributes, the last added first */
	private String[] createAttributeList(){
		// Entries are numbered in weight order but stored in reverse. With nr_atts = 3, entry 0 is
		// "3: <third>" and entry 2 is "1: <first>".
		String[] list = new String[this.nr_atts];
		
		for(int i=0;i<this.nr_atts;i++){
			list[this.nr_atts-1-i] = Integer.toString(i+1) + ": " + attributes[this.attribute_index[i]].getName();
		}
		
		return list;
	}

	/**
	 * Handles the Next button and the automatic iteration in compile, which passes null; the event
	 * itself is not read. It changes nr_atts by the value in nextField, recomputes the function
	 * values, updates the list and the plot in place, and reruns the threshold search.
	 */
	public void actionPerformed(ActionEvent arg0) {
		//nr of new attributes
		int next_attributes = 1;
		try {
			// Any text that is not an integer counts as 1.
			next_attributes = Integer.parseInt(this.nextField.getText());
		} catch (NumberFormatException e) {
			next_attributes = 1;
		}
		// Negative input removes attributes. The count is kept within 1..number_atts: from 5
		// attributes, "-10" gives -5, raised to 1; with 8 attributes, 5 + 6 gives 11, lowered to
		// 8.
		this.nr_atts += next_attributes;
		this.nr_atts = Math.max(1, this.nr_atts);
		this.nr_atts = Math.min(this.nr_atts,this.number_atts);
		
		//calculate fvalues
		this.calculateFunctionValues();
		this.getLabelValues();
		
		// The list is refilled and its first entry, the latest attribute, selected.
		this.attlist.setListData(this.createAttributeList());
		this.attlist.setSelectedIndex(0);
		
		String plottype = this.getParameterAsString("plot_type");

		// Bounds are shown only when every attribute is used. setValues hands over the fvalues
		// array newly allocated by calculateFunctionValues.
		if(plottype.equals(animationplot[0])){
			if(this.nr_atts < this.number_atts)
				((FuncValueHistPanel)this.plotpanel).setDrawBounds(false);
			if(this.nr_atts == this.number_atts)
				((FuncValueHistPanel)this.plotpanel).setDrawBounds(true);
			((FuncValueHistPanel)this.plotpanel).setValues(this.labelvalues,this.fvalues);
		}
		else if(plottype.equals(animationplot[2])){
			if(this.nr_atts < this.number_atts)
				((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(false);
			if(this.nr_atts == this.number_atts)
				((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(true);

			// x is the previous step's function values and y the current ones; the axes are
			// renamed for the new count.
			double[] x = new double[number_of_samples];
			double[] y = new double[number_of_samples];

			for(int i=0;i<number_of_samples;i++){
				y[i] = this.fvalues[i];
				x[i] = this.old_fvalues[i];
			}
			Attribute y_attribute = AttributeFactory.createAttribute(
					"functionvalue("+nr_atts+")",
					AttributeFactory.REAL);
			Attribute x_attribute = AttributeFactory.createAttribute(
					"functionvalue("+(nr_atts-1)+")",
					AttributeFactory.REAL);

			((AttributeFunctionValuePanel)this.plotpanel).setXAttribute(x_attribute);
			((AttributeFunctionValuePanel)this.plotpanel).setYAttribute(y_attribute);
			((AttributeFunctionValuePanel)this.plotpanel).setValues(x,y);
		}
		else if(plottype.equals(animationplot[3])){
			if(this.nr_atts < this.number_atts)
				((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(false);
			if(this.nr_atts == this.number_atts)
				((AttributeFunctionValuePanel)this.plotpanel).setDrawBounds(true);
			
			// x is the raw values of the attribute added last, at position nr_atts-1 of the weight
			// order.
			double[] x = new double[this.number_of_samples];
			double[] y = new double[this.number_of_samples];

			for(int i=0;i<number_of_samples;i++){
				y[i] = this.fvalues[i];
				x[i] = this.samples[this.attribute_index[this.nr_atts-1]][i];
			}
			Attribute x_attribute = AttributeFactory.createAttribute(
					attributes[this.attribute_index[this.nr_atts-1]].getName(),
					AttributeFactory.REAL);
			
			((AttributeFunctionValuePanel)this.plotpanel).setXAttribute(x_attribute);
			((AttributeFunctionValuePanel)this.plotpanel).setValues(x,y);
		}
		else{
			((HistogramNumeric)this.plotpanel).setValues(this.fvalues);
			// Labels are passed again so the coloring matches the new values.
			this.plotpanel.colorByAttribute(this.label,this.labelvalues);
		}
		
		// Same choice of search as in compile, giving one performance point per step.
		String perf_index = this.getParameterAsString("performance");
		if(perf_index.equals(performance[0])){
			this.findThresholdROC();
		}
		else{
			this.findThreshold();
		}
		this.plotpanel.repaint();
	}

	/**
	 * Walks the examples from highest to lowest function value and builds the ROC curve and its
	 * area. As the threshold it picks the function value of the negative example where tp -
	 * slope*fp, counted over the examples before it, is largest. It then redraws the ROC and
	 * PerformanceVector tabs, adds a performance point and marks the threshold on the plot.
	 */
	private void findThresholdROC(){
		//Sorting is done, and recalculation of the threshold
		WeightedConfidenceAndLabel[] calArray =
			new WeightedConfidenceAndLabel[this.number_of_samples];
		for (int s = 0; s < this.number_of_samples; ++s) {
			calArray[s] = new WeightedConfidenceAndLabel(this.fvalues[s],
					this.labelvalues[s]);
		}
		// compareTo is negated, so the array ends up in descending function-value order.
		Arrays.sort(calArray);

		label.getNegativeIndex();
		// Labels are compared to this index; every other value counts as negative.
		int positiveLabelIndex = label.getPositiveIndex();
		double cost_neg = this.getParameterAsDouble("C_neg");
		double cost_pos = this.getParameterAsDouble("C_pos");
		
		// The cost ratio C_neg / C_pos is the slope of the isometric lines; a higher negative cost
		// favors thresholds with fewer false positives.
		double costRatio = cost_neg / cost_pos;
		double slope = costRatio;
		
		double tp = 0.0d;
		double sum = 0.0d;
		double bestIsometricsTpValue = 0d;
		double bestThreshold = 1d;
		List statsData = new LinkedList();
		statsData.add(new double[] { 0, 0 });
		for (int i = 0; i < calArray.length; i++) {
			WeightedConfidenceAndLabel wcl = calArray[i];
			double weight = wcl.getWeight();
			// fp and c count only the examples before this one, so c is the score of a threshold
			// just above this example's value.
			double fp = (sum - tp);
			double c = tp - (fp * slope);
			// Every example carries weight 1 here, since the two-argument constructor is used, so
			// tp and sum are counts.
			if (wcl.getLabel() == positiveLabelIndex) {
				tp += weight;
			} else {
				// don't need to consider negative points for delta.
				if (c > bestIsometricsTpValue) {
					// bestThreshold starts at 1 and is replaced only when some negative example
					// scores above 0.
					bestIsometricsTpValue = c;
					bestThreshold = wcl.getConfidence();
				}
			}
			// The curve point after this example, as {false positives, true positives}; the list
			// starts at {0, 0} and ends at {all negatives, all positives}.
			statsData.add(new double[] { sum + weight - tp, tp });

			sum += weight;
		}
		
		double sumPos = tp;
		double sumNeg = sum - sumPos;
		// Dividing by the number of positives turns the best score into the isometric line's
		// intercept in true-positive-rate units.
		bestIsometricsTpValue = bestIsometricsTpValue/sumPos;
		statsData.add(new double[] { sumNeg, sumPos });
		
		double aucSum = 0;
		double[] last = null;
		Statistics stats = new Statistics("ROCplot");
		stats.init(new String[] {"FP/N", "TP/P", "Slope"});
		Iterator i = statsData.iterator();
		int pointCounter = 0;
		// only about 200 points are drawn
		final int EVERY_POINT = (int)Math.round(statsData.size() / 200d);
		while (i.hasNext()) {
			double[] point = (double[]) i.next();
			double fpDivN = point[0] / sumNeg;
			double tpDivP = point[1] / sumPos;
			// EVERY_POINT thins the drawn points. With 1001 points it is 5, so every fifth point
			// is drawn; with fewer than 100 points it rounds to 0 and every point is drawn. The
			// area below still uses every point.
			if (EVERY_POINT < 1 || pointCounter % EVERY_POINT == 0) {
				// The third column is the best isometric line, plotted as intercept + fpr * slope
				// * (negatives / positives).
				stats.add(new Object[] { 
						new Double(fpDivN),
						new Double(tpDivP),
						new Double(bestIsometricsTpValue + fpDivN * slope *(sumNeg /sumPos))
				});
			}
			// Adds the trapezoid between consecutive points. For the points (0,0), (0,1), (1,1),
			// the first step adds 0 (no x change) and the second adds 1 * 1, so the area is 1.
			if(last != null)
				aucSum += (tpDivP-last[1])*(fpDivN-last[0])/2.0d+last[1]*(fpDivN-last[0]);
			last = new double[] { fpDivN, tpDivP };
			pointCounter++;
		}

		// Removes the previous plot while keeping the button panel.
		if (rocpanel.getComponentCount() > 1)
			rocpanel.remove(this.rocplot);
		Plotter plotter = new ColorPlotter(stats);
		plotter.setAxis(0, 0);
		plotter.setPlotColumn(1, true);
		plotter.setPlotColumn(2, true);
		plotter.setDrawRange(0, 1, 0, 1);

		this.rocplot = plotter.getPlotter();
		rocpanel.add(rocplot,BorderLayout.CENTER);
		rocpanel.repaint();

		// The PerformanceVector shows the area as AUC together with the threshold.
		if (aucpanel.getComponentCount() > 0) 
			aucpanel.remove(0);
		this.aucPerformanceVector = new PerformanceVector();
		aucPerformanceVector.addCriterion(new EstimatedPerformance("AUC", aucSum, 1, false));
		aucPerformanceVector.addCriterion(new EstimatedPerformance("Threshold", bestThreshold, 1, false));
		aucPerformanceVector.setMainCriterionName("AUC");
		
		aucpanel.add(this.aucPerformanceVector.getVisualisationComponent(), BorderLayout.CENTER);
		aucpanel.repaint();
		
		// Records this attribute count with its AUC as a new performance point.
		this.addPerformance(nr_atts, aucSum);
		
		String plottype = this.getParameterAsString("plot_type");

		// The threshold is drawn as a line on whichever panel type plot_type created.
		if(plottype.equals(animationplot[0]))
			((FuncValueHistPanel)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		else if(plottype.equals(animationplot[2]))
			((AttributeFunctionValuePanel)this.plotpanel).setDrawLineForValue(bestThreshold);
		else if(plottype.equals(animationplot[3]))
			((AttributeFunctionValuePanel)this.plotpanel).setDrawLineForValue(bestThreshold);
		else
			((HistogramNumeric)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		tabbedpane.revalidate();
		tabbedpane.repaint();
	}
	
	/**
	 * Finds the threshold with the best non-AUC measure chosen by the performance parameter. The
	 * threshold starts below every example, so all count as positive. It then moves upward one
	 * example at a time, recounting true and false positives and negatives, and keeps the best
	 * position. As in the ROC search, it then refreshes the PerformanceVector tab, adds a
	 * performance point and draws the threshold line.
	 */
	private void findThreshold(){

		//Sorting is done, and recalculation of the threshold
		WeightedConfidenceAndLabel[] calArray =
			new WeightedConfidenceAndLabel[this.number_of_samples];
		for (int s = 0; s < this.number_of_samples; ++s) {
			calArray[s] = new WeightedConfidenceAndLabel(this.fvalues[s],
					this.labelvalues[s]);
		}
		Arrays.sort(calArray);
	
		//es gibt 4 werte
		//TP, TN
		//FP, FN
		int negativeLabelIndex = label.getNegativeIndex();
		// Here only the positive index is used for counting; the loop below checks the negative
		// index instead.
		int positiveLabelIndex = label.getPositiveIndex();
		
		//number of positive and negative examples 
		int sumpos=0;
		int sumneg=0;

		String perf_index = this.getParameterAsString("performance");
		
		//zählen der anzahl der positiven und der negativen beispiele
		for (int i = 0; i < calArray.length; i++) {
			WeightedConfidenceAndLabel wcl = calArray[i];
			if(wcl.getLabel() == positiveLabelIndex){
				sumpos++;
			}
			else
				sumneg++;
		}
		//anfangswerte
		int tp = sumpos;
		// All examples start on the positive side: every positive is a true positive, every
		// negative a false positive.
		int fp = sumneg;
		int tn = 0;
		int fn = 0;
		
		double bestThreshold = 0.0;
		double bestPerf = 0.0;
		int bestIndex = 0;
		
		double perf = 0.0;

		//at first all examples are classified as positive.
		//moving the threshold over a negative example gives
		//TN: + 1 and
		//FP: - 1,
		//over a positive example FN: + 1 and TP: - 1
		for (int i = calArray.length-1; i >= 0; i--) {
			// From the end of the descending array, so the threshold rises from the lowest
			// function value. After handling index i, only examples 0..i-1 are classified
			// positive.
			WeightedConfidenceAndLabel wcl = calArray[i];
			
			double labelvalue = wcl.getLabel();
			double fvalue = wcl.getConfidence();
			if(labelvalue == negativeLabelIndex){
				//tn
				tn++;
				fp--;
			}
			else{
				fn++;
				tp--;
			}
			
			// Chooses the measure by position in the performance array; "AUC" never reaches this
			// method.
			if(perf_index.equals(performance[1])){
				perf = getAccuracy(tp, tn);
			}
			else if(perf_index.equals(performance[2])){
				perf = getPrecision(tp,fp);
			}
			else if(perf_index.equals(performance[3])){
				perf = getRecall(tp,fn);
			}
			else if(perf_index.equals(performance[4])){
				perf = getFallOut(fp,tn);
			}
			else if(perf_index.equals(performance[5])){
				perf = getFMesure(tp,fp,fn);
			}

			// The first step, which moves only the lowest example, always seeds the best values.
			if(i == calArray.length -1){
				bestThreshold = fvalue;
				bestPerf = perf;
				bestIndex = i;
			}
			else if(!perf_index.equals(performance[4]) && perf > bestPerf){
				bestThreshold = fvalue;
				bestPerf = perf;
				bestIndex = i;
			}
			else if(perf_index.equals(performance[4]) && perf < bestPerf){
				bestThreshold = fvalue;
				bestPerf = perf;
				bestIndex = i;
			}
		}
		//Bestimmong des Thresholds je nach errechnetem Index
		if(bestIndex > 0){
			// The threshold falls halfway between the lowest example still positive and the one
			// just moved. Sorted values {0.9, 0.4, -0.2} with bestIndex 1 give (0.9 + 0.4) / 2 =
			// 0.65. When bestIndex is 0, every example is negative and the threshold stays at the
			// top value.
			bestThreshold = (calArray[bestIndex-1].getConfidence() + 
					calArray[bestIndex].getConfidence()) / 2.0;
		}
		
		// As in the ROC search, the PerformanceVector view is replaced, here with the chosen
		// measure and the threshold.
		if (aucpanel.getComponentCount() > 0) 
			aucpanel.remove(0);
		this.aucPerformanceVector = new PerformanceVector();
		aucPerformanceVector.addCriterion(new EstimatedPerformance(perf_index, bestPerf, 1, false));
		aucPerformanceVector.addCriterion(new EstimatedPerformance("Threshold", bestThreshold, 1, false));
		aucPerformanceVector.setMainCriterionName(perf_index);
		
		aucpanel.add(this.aucPerformanceVector.getVisualisationComponent(), BorderLayout.CENTER);
		aucpanel.repaint();
		
		// Adds this attribute count and its best score to the performance plot.
		this.addPerformance(nr_atts, bestPerf);
		
		String plottype = this.getParameterAsString("plot_type");

		if(plottype.equals(animationplot[0]))
			((FuncValueHistPanel)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		else if(plottype.equals(animationplot[2]))
			((AttributeFunctionValuePanel)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		else if(plottype.equals(animationplot[3]))
			((AttributeFunctionValuePanel)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		else
			((HistogramNumeric)this.plotpanel).setDrawLineForValue((float)bestThreshold);
		tabbedpane.revalidate();
		tabbedpane.repaint();
	}

	/* Calculates the accuracy */
	private double getAccuracy(int tp, int tn){

		// The share of correctly classified samples; tp = 40 and tn = 50 out of 100 samples give
		// 0.9.
		double acc = ((double)(tp+tn)) / ((double)(this.number_of_samples));
		return acc;
	}

	/* Calculates the precision */
	private double getPrecision(int tp, int fp){
		// Share of predicted positives that are truly positive; tp + fp = 0 gives 0/0.0 = NaN in
		// double arithmetic.
		double p = (double)tp / (double)(tp+fp);
		return p;
	}
	
	/* Calculates the recall */
	private double getRecall(int tp, int fn){
		// Share of actual positives that are predicted positive.
		double r = (double)tp / (double)(tp+fn);
		return r;

	}
	
	private double getFallOut(int fp, int tn){
		// Share of actual negatives that are predicted positive.
		double f = (double)fp / (double)(fp+tn);
		return f;

	}
	
	private double getFMesure(int tp, int fp, int fn){
		// Computes 2tp² / (2tp² + tp*fn + tp*fp), which equals 2tp / (2tp + fp + fn) when tp > 0.
		// With tp = 3, fp = 1 and fn = 2 this is 18 / 27, about 0.667.
		double f = (double)tp;
		f *= f;
		f = 2*f;
		f /= (f + tp*fn + tp*fp);
		return f;

	}

	/**
	 * Appends one {attribute count, performance} point and redraws the whole performance plot from
	 * all stored points. Points are only appended, so a Next press with every attribute already in
	 * use adds another point at the same count.
	 */
	private void addPerformance(double att ,double perf){
		
		this.anzahl_perf ++;
		
		perf_data.add(new double[] {att,perf});

		String perf_index = this.getParameterAsString("performance");
		
		Statistics stats = new Statistics("PerformancePlot");
		stats.init(new String[] {"Attribute", perf_index});
		Iterator iter = this.perf_data.iterator();

		while (iter.hasNext()) {
			double[] values = (double[]) iter.next();
			stats.add(new Object[] {
					new Double(values[0]),
					new Double(values[1])
			});
		}
		
		// Removes the previous plot but keeps the Save button panel.
		if (this.perfpanel.getComponentCount() >  1) 
			this.perfpanel.remove(this.perfplot);
		Plotter plotter = new ColorPlotter(stats);
		plotter.setAxis(0,0);
		plotter.setPlotColumn(1, true);
		// The x range covers 0 to all attributes and the y range 0 to 1, the range of every
		// measure offered.
		plotter.setDrawRange(0, this.number_atts, 0, 1);

		this.perfplot = plotter.getPlotter();
		this.perfpanel.add(this.perfplot,BorderLayout.CENTER);
		this.perfpanel.repaint();

	}

	/**
	 * Refreshes the color_attribute choices once the source has compiled and its attributes are
	 * known.
	 */
	public void parentIsCompiled() {
		((ParameterTypeDynamicCategory) getParameterType("color_attribute")).setValues(getColorAttributes());
	}

	public void refreshParameter() {
		((ParameterTypeDynamicCategory) getParameterType("color_attribute")).setValues(getColorAttributes());
	}

	/**
	 * Returns "<None>", then every attribute name in set order, then the label and predicted label
	 * names when present. compile's c_attr mapping depends on this order. Without a compiled
	 * source or an example set, only "<None>" is offered.
	 */
	public String[] getColorAttributes(){
		if (source == null) {
			return new String[] {"<None>"};
		}

		if (!source.isCompiled()) {
			return new String[] {"<None>"};
		}

		edu.pelvono.cs.yale.example.ExampleSet set = source.getExampleSet();

		if (set == null) {
			return new String[] {"<None>"};
		}

		// One slot for "<None>", one per attribute, and one each for an existing label and
		// prediction.
		int count = 1;
		count += set.getNumberOfAttributes();
		if (set.getLabel() != null)
			count++;
		if (set.getPredictedLabel() != null)
			count++;

		String[] categories = new String[count];
		categories[0] = "<None>";
		for (int i = 1; i <= set.getNumberOfAttributes(); i++)
			categories[i] = set.getAttribute(i - 1).getName();

		int index = set.getNumberOfAttributes() + 1;

		if (set.getLabel() != null) {
			categories[index] = set.getLabel().getName();
			index++;
		}
		
		if (set.getPredictedLabel() != null) {
			categories[index] = set.getPredictedLabel().getName();
			index++;
		}
		return categories;
	}

	/**
	 * Holds a confidence, a label and a weight. Objects are ordered by
	 * descending confidence.
	 * 
	 */
	private class WeightedConfidenceAndLabel implements Comparable {
		/**
		 * The weight defaults to 1, so objects made with the two-argument constructor count as one
		 * example each.
		 */
		private double confidence, label, weight = 1.0;

		public WeightedConfidenceAndLabel(double confidence, double label) {
			this.confidence = confidence;
			this.label = label;
		}
		public WeightedConfidenceAndLabel(double confidence, double label, double weight) {
			this(confidence, label);
			this.weight = weight;
		}
		/**
		 * Compares the confidence, descending.
		 */
		public int compareTo(Object obj) {
			// The negated comparison makes Arrays.sort put the highest confidence first.
			return -1 * Double.compare(confidence,
					((WeightedConfidenceAndLabel) obj).confidence);
		}

		/**
		 * @return the Label
		 */
		public double getLabel() {
			return label;
		}

		/**
		 * @return the Confidence
		 */
		public double getConfidence() {
			return confidence;
		}
		 public double getWeight() {
		 	return weight;
		 }

		public String toString() {
			return "conf: " + confidence + ", label: " + label + ", weight: "+weight;
		}
	}
}
