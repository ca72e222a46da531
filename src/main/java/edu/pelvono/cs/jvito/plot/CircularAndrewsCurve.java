/*
 * Builds an Andrews-curve plot of the source example set. compile reads every example and
 * normalizes each attribute by local or global min-max bounds. It samples the series x1/√2 + x2
 * sin t + x3 cos t + x4 sin 2t + ... at evenly spaced points from -π to π, then rescales all curve
 * values into 0..1. It finally calls initComponents, which builds a CircularAndrewsCurvePanel from
 * these arrays, chooses its coloring from the color_attribute parameter and adds a color legend on
 * the east side. The color_attribute index follows the list built by getColorAttributes.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;

public class CircularAndrewsCurve extends SimplePlot {

	private JPanel			mainpane;
	private JPanel			settings;

	private	String[]		attr_names = new String[0];
	private int				number_atts = 0;
	private	int				number_of_samples = 0;
	/**
	 * Raw attribute values, indexed [attribute][sample].
	 */
	private float [][]		samples;
	/**
	 * Curve values, indexed [curve point][sample]; after compile they lie in 0..1.
	 */
	private float [][]		transsamples;
	private float []		minima;
	private float []		maxima;
	/**
	 * Label and predicted label value of each example; entries stay 0 when the set has no such
	 * label.
	 */
	private float []		labelvalues;
	private float []		predvalues;
	private String[]		classes;
	private String			labelname;
	private int				c_attr = 0;
	
	
	/**
	 * Number of curve points per example: (number_atts - 1) * support_points + 1.
	 */
	private int	allpoints;	
	
	private JList	attlist;
	
	public CircularAndrewsCurve() {
	}
		
		
	public JPanel getPlotPanel()
	{
		// iscompiled is set only at the end of compile, after mainpane has been built.
		if ( !this.isCompiled() )
			return new JPanel();
		else
			return mainpane;
	}
	
	/**
	 * Must run after compile has filled the arrays, because initDisplay builds the plot panel from
	 * them.
	 */
	private void initComponents() {
		
		this.initDisplay();
		
		// this is the mainpane
		mainpane = new JPanel();
		mainpane.setLayout(new BorderLayout(5, 5));

		settings = new JPanel();
		settings.setLayout(new BorderLayout(5, 5));
		mainpane.add(settings, BorderLayout.EAST);

		JPanel settings2 = new JPanel();
		settings2.setLayout(new GridLayout(2, 1, 5, 5));
		settings.add(settings2, BorderLayout.CENTER);
		
		ExampleSet set = source.getExampleSet();
		
		// Index 0 is <None>, so no legend is added in that case.
		if (this.getParameterAsInt("color_attribute") != 0) {

			JPanel colorpanel = plotpanel.getColorPanel();

			// check if the color_attribute is a labelattribute or not
			// labelattribute implies newly creating JPanel
			if (this.getParameterAsInt("color_attribute") > set.getNumberOfAttributes() ) {

				// labelattribute is "real label"
				if (set.getLabel() != null && set.getLabel().isNominal() 
						&& this.getParameterAsInt("color_attribute") == set.getNumberOfAttributes()+1) {
					// Legend colors follow the iteration order of the label's values.
					Color[] colors = new Color[set.getLabel().getValues().size()];
					Collection values = set.getLabel().getValues();
					Object[] valuesstr = values.toArray();
					for (int i = 0; i < valuesstr.length; i++) {
						colors[i] = source.getExampleColoring().getColorOfLabelValue(set.getLabel(),
								(String) valuesstr[i]);
					}
		
					colorpanel = new ColorPanel(set.getLabel(), colors,
							getParameterAsColor("foreground"), getParameterAsColor("background"));
				}

				// labelattribute is predicted label
				else 
					if (set.getPredictedLabel() != null && set.getPredictedLabel().isNominal()) {
					Collection values = set.getPredictedLabel().getValues();
					Object[] valuesstr = values.toArray();
					// With k predicted-label values the legend has k*k entries, at index i*k + j
					// and labelled "value i - value j". This matches the key that initDisplay
					// computes for each example; k = 3 gives 9 entries.
					Color[] colors = new Color[set.getPredictedLabel().getValues().size()*set.getPredictedLabel().getValues().size()];
					String[] valuestring = new String[valuesstr.length*valuesstr.length];
					for (int i = 0; i < valuesstr.length; i++) {
						for(int j = 0; j < valuesstr.length;j++){
							valuestring[i*valuesstr.length+j] = valuesstr[i] + " - " + valuesstr[j];
							colors[i*valuesstr.length+j] = source.getExampleColoring()
								.getColorOfLabelvsPred(set.getLabel(),
									set.getPredictedLabel(),
									(String)valuesstr[i],
									(String)valuesstr[j] );
						}
						
					}
					colorpanel = new ColorPanel(set.getPredictedLabel(),valuestring, colors,
							getParameterAsColor("foreground"), getParameterAsColor("background"));
			}
			
			}

			// Whenever a predicted label exists, the legend width is fixed at 125 pixels and its
			// current height is kept.
			if(set.getPredictedLabel()!=null)
				colorpanel.setPreferredSize(new Dimension(125,colorpanel.getHeight()));
			settings2.add(colorpanel);
		}

		mainpane.add(plotpanel, BorderLayout.CENTER);
		
	}
		
	private void initDisplay() {
		ExampleSet set = source.getExampleSet(); 
		boolean haslabel = (source.getExampleSet().getLabel()!=null);
		boolean haspredlabel = (source.getExampleSet().getPredictedLabel()!=null);
		
		plotpanel = new CircularAndrewsCurvePanel(source.getExampleSet(), source.getExampleColoring(),transsamples, labelname, labelvalues);
		
		plotpanel.setTitle(this.getParameterAsString("title"));
		plotpanel.setDrawTitle(this.getParameterAsBoolean("show title"));
		plotpanel.setForegroundColor(this.getParameterAsColor("foreground"));
		plotpanel.setBackgroundColor(this.getParameterAsColor("background"));
		
		MovingListener movinglistener = new MovingListener(plotpanel);
		ZoomingListener zoominlistener = new ZoomingListener(plotpanel);
		plotpanel.addMouseListener(movinglistener);
		plotpanel.addMouseMotionListener(movinglistener);
		plotpanel.addMouseListener(zoominlistener);
		plotpanel.addMouseMotionListener(zoominlistener);
		
		// Turns the parameter index back into a name through the category list, then matches that
		// name against the label and predicted-label names.
		String color_attribute = ((ParameterTypeDynamicCategory)this
				.getParameterType("color_attribute")).getValues()[this
				.getParameterAsInt("color_attribute")];

		Attribute prediction = set.getPredictedLabel();
		if (!color_attribute.equals("<None>")) {

			if ( haslabel && color_attribute.equals(source.getExampleSet()
					.getLabel().getName())) {
				plotpanel.colorByAttribute(source.getExampleSet().getLabel(),
						this.labelvalues);
				plotpanel.setStartColor( source.getExampleColoring().getStartColorOfAttribute(
						source.getExampleSet().getLabel()));
				plotpanel.setEndColor( source.getExampleColoring().getEndColorOfAttribute(
						source.getExampleSet().getLabel()));
				plotpanel.initColorTable();
			}
			
			else
			if ( haspredlabel && color_attribute.equals(source.getExampleSet()
						.getPredictedLabel().getName()) 
						&& prediction.isNominal() ) {
					Collection values = set.getPredictedLabel().getValues();
					Object[] valuesstr = values.toArray();
					Color[] colors = new Color[set.getPredictedLabel().getValues().size()*set.getPredictedLabel().getValues().size()];
					for (int i = 0; i < valuesstr.length; i++) {
						for(int j = 0; j < valuesstr.length;j++){
							colors[i*valuesstr.length+j] = source.getExampleColoring()
									.getColorOfLabelvsPred(set.getLabel(),
											set.getPredictedLabel(),
											(String)valuesstr[i],
											(String)valuesstr[j] );
						}
						
					}
					// Each example's color key is label * k + prediction. With k = 2, label 1 and
					// prediction 0 give key 2, the legend entry pairing the second value with the
					// first.
					float[] pvalues = new float[number_of_samples];
					for(int i=0; i<predvalues.length; i++){
						pvalues[i] = labelvalues[i]*valuesstr.length + predvalues[i];
					}
					
					plotpanel.colorByAttribute(prediction,pvalues, colors);
					plotpanel.setStartColor( source.getExampleColoring().getStartColorOfPredLabel(prediction));
					plotpanel.setEndColor( source.getExampleColoring().getEndColorOfPredLabel(prediction));
			}
			else
				if ( haspredlabel && color_attribute.equals(source.getExampleSet()
						.getPredictedLabel().getName()) 
						&& prediction.isNumerical()) {
					
					plotpanel.colorByAttribute(prediction,predvalues);
					plotpanel.setStartColor( source.getExampleColoring().getStartColorOfPredLabel(prediction));
					plotpanel.setEndColor( source.getExampleColoring().getEndColorOfPredLabel(prediction));
					plotpanel.initColorTable();
			}
			else {
				// Category index i names attribute i-1, so row i-1 of samples holds that
				// attribute's raw values.
				plotpanel.colorByAttribute(source.getExampleSet()
						.getAttribute(color_attribute), samples[this
						.getParameterAsInt("color_attribute") - 1]);
				plotpanel.setStartColor( source.getExampleColoring().getStartColorOfAttribute(
						source.getExampleSet().getAttribute(color_attribute)));
				plotpanel.setEndColor( source.getExampleColoring().getEndColorOfAttribute(
						source.getExampleSet().getAttribute(color_attribute)));
				plotpanel.initColorTable();
			}
		}
	}

	public List getParameterTypes()
	{
		List types = super.getParameterTypes();
		
		ParameterType type;
		
		// Ranges from 1 to 100, default 10.
		type = new ParameterTypeInt(
				"support_points",
				"Number of support points for the fourier transform between two parallel coordinates.",
				1,
				100,
				10);
		types.add(type);

		type = new ParameterTypeBoolean(
				"local_normalization",
				"The data have to be local normalized, otherwise global normalized.",
				false);
		types.add(type);
		
		// The default, 0, selects <None>.
		type = new ParameterTypeDynamicCategory(
				"color_attribute", 
				"This attribute is the color-dimension.", 
				this.getColorAttributes(), 0);
		types.add(type);
		
		return types;
	}
	
	public void compile() throws CompilerException
	{
		// Does nothing while the source is uncompiled; iscompiling brackets the work, and
		// iscompiled is set only after the panels exist.
		if (!source.isCompiled())
			return;
		iscompiling = true;
		
		ExampleSet set = source.getExampleSet();
		boolean haslabel = (set.getLabel()!=null);
		boolean haspredlabel = (set.getPredictedLabel()!=null);
		
		number_of_samples = set.getSize();
		number_atts = set.getNumberOfAttributes();
		attr_names = new String[number_atts];
		c_attr = Math.max(0,this.getParameterAsInt("color_attribute")-1);
		for (int att = 0; att < number_atts; att++) {
			attr_names[att] = set.getAttribute(att).getName();
		}

		// collect the class names
		if (haslabel || haspredlabel)
			initClassNames();
		
		int support_points = this.getParameterAsInt("support_points");
		// Example: 5 attributes with 10 support points give 41 curve points, so the step is 2π/40
		// and t runs from -π to π.
		allpoints = (number_atts-1)*support_points+1;
		
		float globalmin = 0;
		float globalmax = 0;
		minima = new float [number_atts];
		maxima = new float [number_atts];
		for ( int d = 0; d < number_atts; d++ ) {
			Attribute a = set.getAttribute(d);
			if (a.isNominal()) {
				minima[d] = 0;				
				// Nominal attributes span 0 to the number of values minus one.
				maxima[d] = a.getNumberOfValues()-1;
			}
			if (a.isNumerical()) {
				minima[d] = (float)a.getMinimum();
				maxima[d] = (float)a.getMaximum();
			}
			if (d == 0) {
				globalmin = minima[0];
				globalmax = maxima[0];
			}
			else {
				globalmin = Math.min(globalmin, minima[d]);
				globalmax = Math.max(globalmax, maxima[d]);
			}
		}
		// Without local normalization, every attribute shares the overall smallest minimum and the
		// overall largest maximum.
		if (!this.getParameterAsBoolean("local_normalization"))
			for ( int d = 0; d < number_atts; d++ ) {
				minima[d] = globalmin;
				maxima[d] = globalmax;
			}

		samples = new float [number_atts][number_of_samples];
		transsamples = new float[allpoints][number_of_samples];
		labelvalues = new float[number_of_samples];
		predvalues = new float[number_of_samples];
		ExampleReader reader = set.getExampleReader();

		float leftbound = (float) -Math.PI;
		float rightbound = (float) Math.PI;
		float delta = (rightbound-leftbound)/(allpoints-1);
		for (int sample = 0; sample < number_of_samples; sample++) {
			Example example = reader.next();
			
			float time = leftbound;
			
			// d / support_points maps the curve points 0, sp, 2sp, ... onto attributes 0 ..
			// number_atts - 1, so each raw value is copied once per example.
			for(int d=0; d<allpoints; d++) {
				// Only the raw attribute copy is limited to support points; the transform runs for
				// every point.
				if(d%support_points == 0) samples[d/support_points][sample] = (float)example.getValue(d/support_points);
				transsamples[d][sample] = getFourierTransform(example, time, maxima, minima);
				time+=delta;
				// globalmin and globalmax are reused here: the attribute bounds are already in
				// minima and maxima, and the first curve value resets the pair to track the range
				// of all curve values.
				if(sample==0 && d==0) {
					globalmin = transsamples[d][sample];
					globalmax = transsamples[d][sample];
				}
				else {
					globalmin = Math.min(globalmin, transsamples[d][sample]);
					globalmax = Math.max(globalmax, transsamples[d][sample]);
				}
			}
			
			if (haslabel)
				labelvalues[sample] = (float)example.getLabel();
			if (haspredlabel)
				predvalues[sample] = (float)example.getPredictedLabel();
		} // for( sample )

		// now we 're normalizing the transformed samples
		normalizeAndrewsSamples(globalmin, globalmax);
				
		this.initComponents();

		iscompiling = false;
		iscompiled = true;
	}
	
	/**
	 * Maps every curve value linearly into 0..1; with range -2..6, a value of 2 becomes 0.5.
	 */
	private void normalizeAndrewsSamples(float globalmin, float globalmax) {
		float width = globalmax - globalmin;
		for(int d=0; d<allpoints; d++) {
			for (int sample = 0; sample < number_of_samples; sample++) {
				transsamples[d][sample] = (transsamples[d][sample] - globalmin) / width;
			}
		}
		
	}

	/**
	 * The label takes precedence over the predicted label because it is checked second and
	 * overwrites att. Class names follow the iteration order of its values.
	 */
	private void initClassNames() {
		Attribute att = null;
		if ( source.getExampleSet().getPredictedLabel() != null )
			att = source.getExampleSet().getPredictedLabel();
		if ( source.getExampleSet().getLabel() != null )
			att = source.getExampleSet().getLabel();
		
		if (att == null) return;
		
		classes = new String[ att.getNumberOfValues() ];
		Collection col = att.getValues();
		Iterator iter = col.iterator();
		int index = 0;
		while (iter.hasNext()) {
			classes[index] = (String)iter.next();
			index++;
		}
		
	}

	/**
	 * This and refreshParameter both rebuild the color_attribute choices from the current example
	 * set.
	 */
	public void parentIsCompiled() {
		((ParameterTypeDynamicCategory)this.getParameterType("color_attribute"))
			.setValues( getColorAttributes() );
	}
	
	public void refreshParameter() {
		((ParameterTypeDynamicCategory)this.getParameterType("color_attribute"))
			.setValues( getColorAttributes() );
	}

	/**
	 * Index 0 is <None>, indices 1..n are the attributes, followed by the label and then the
	 * predicted label where present. Four attributes plus both labels give 7 entries, with the
	 * predicted label at 6.
	 */
	public String[] getColorAttributes() {
		if (source == null)
			return new String [] { "<None>" };
		if (!source.isCompiled())
			return new String [] { "<None>" };
		ExampleSet set = source.getExampleSet();
		if (set == null)
			return new String [] { "<None>" };

		int count = 1;

		count += set.getNumberOfAttributes();
		if (set.getLabel() != null) count++;
		if (set.getPredictedLabel() != null) count++;

		String[] categories = new String[count];

		categories[0] = "<None>";
		for (int i = 1; i <= set.getNumberOfAttributes(); i++)
			categories[i] = set.getAttribute(i-1).getName();

		int index = set.getNumberOfAttributes()+1;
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
	
	
	/* Gets the value of the Fourier transformation at position 'time',
	 * with each attribute value normalized by the given minima and maxima.
	 */
	public float getFourierTransform(Example example, float time, float[] maxima, float[] minima) {

		float fourier = 0f;
		int counter = 1;
				
		// Attribute 0 adds its normalized value divided by √2. Odd indices use sin(k·t) and even
		// indices cos(k·t), with k rising after each cosine, so indices 1, 2, 3 and 4 use sin t,
		// cos t, sin 2t and cos 2t.
		for (int i = 0; i < number_atts; i++) {
			if (i == 0) {
				fourier += ((float)example.getValue(i) - minima[0]) / (maxima[0] - minima[0]) / (float)Math.sqrt(2);

			} else {
				if ((i+1) % 2 == 0)
					fourier += ((float)example.getValue(i) - minima[i]) / (maxima[i] - minima[i]) * (float)Math.sin(time * (counter));

				else {
					fourier += ((float)example.getValue(i) - minima[i]) / (maxima[i] - minima[i]) * (float)Math.cos(time * (counter));
					counter++;
				}
			}
		}
		
		return fourier;
	}
	
}
