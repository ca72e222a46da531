/*
 * Builds a two-dimensional plot of an SVM model's hyperplane: the y-axis is each example's
 * predicted value and the x-axis is a distance or angle measured from a reference point on the
 * hyperplane <w,x> + b = 0. compile drives everything in a fixed order. It reads the model file
 * and extracts the weights and bias, then applies the model when the example set has no predicted
 * label yet. It then copies attribute values into the column-wise samples array, computes the
 * reference point and fills x_samples, and only after that builds the Swing components. The fields
 * filled during compile are shared state that initDisplay and initComponents read, so these must
 * not run before the x-axis is computed. The color_attribute choices list "<None>", then the
 * regular attributes, then the label and the predicted label when present, and compile and the
 * display code both use the integer parameter as an index into that list.
 */
package edu.pelvono.cs.jvito.plot.svm;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.parameter.ParameterTypeDynamicCategory;
import edu.pelvono.cs.jvito.plot.ColorPanel;
import edu.pelvono.cs.jvito.plot.MovingListener;
import edu.pelvono.cs.jvito.plot.SimplePlot;
import edu.pelvono.cs.jvito.plot.ZoomingListener;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Utils;
import edu.pelvono.cs.mySVM.SVM.SVMInterface;
import edu.pelvono.cs.yale.example.AbstractAttribute;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.Model;
import edu.pelvono.cs.yale.operator.learner.kernel.JMySVMModel;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeDouble;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

/** 
 * SVM specific 2D-Plot. The y-axis shows the value of the predicted label. The
 * x-axis value is either the distance of specific points 
 * to a specific point on the plane (either the plane's center or 
 * the point of the plane that is nearest to the data center) or an angle.
 *
 * @see           AttributeFunctionValuePanel
 */
public class HyperplaneProjection2D extends SimplePlot {

    /** Number of attributes of the ExampleSet. */
    private int number_atts = 0;
    /** Number of samples. */
    private int number_of_samples = 0;
    /** x-Attribute. */
    private int x_attr = 0;
    /** y-Attribute. */
    private int y_attr = 0;
    /** color-attribute. */
    private int c_attr;

    /** x-Attribute. */
    private Attribute x_attribute;
    /** y-Attribute. */
    private Attribute y_attribute;
    /** color-attribute. */
    private Attribute colorattribute;

    
    /** The Samples. */
    private double[][] samples;
    /** The x-Samples. */
    private double[] x_samples;
    /** The y-Samples. */
    private double[] y_samples;
    /** Center of the (featurespace) data. */
    private double[] datacenter;
    /** Center of the plane within the featurespace. */
    private double[] planecenter;
    /** The labelvalues. */
    private float[] labelvalues;
    /** The color-values. */
    private float[] colorsamples;

    /** The panel containing the plot and the color panel. */
    private JPanel mainpane;

    /**
     * Model read from the model_file parameter; it is also used to apply predictions when the
     * example set has none.
     */
    private JMySVMModel jmysvmmodel;
    /** The planes' weights. */
    private double[] weights;
    /** The constant b. */
    private double bias;

    /** The distance types for the x-axis. */
    private static final String[] DISTANCE = {"distance_planecenter", 
                                              "distance_plane", 
                                              "angle"};
    /** The center types. */
    private static final String[] CENTER = {"average", "plane_average"};


    /** Standard constructor. */
    public HyperplaneProjection2D() {}

    /** Constructor with name. */
    public HyperplaneProjection2D(String name) {
        // Sets only the name; all data fields stay empty until compile runs.
        setName(name);
    }

    /** Returns the showed panel. */
    public JPanel getPlotPanel() {
        // Null until compile has run initComponents; afterwards it holds the plot in the center
        // and, when a color attribute is chosen, a color legend on the east side.
        return mainpane;
    }

    
    /** Called after compiling. */
    private void initComponents() {
        // initDisplay must come first because it creates the plotpanel placed in the center below,
        // and it reads x_attribute and x_samples, so calculateXAttribute has to have run already.
        initDisplay();
        mainpane = new JPanel();
        mainpane.setLayout(new BorderLayout());
        // If the source is not compiled, the main pane stays empty.
        if(source.isCompiled()) {
            ExampleSet set = source.getExampleSet();            
            mainpane.add(plotpanel, BorderLayout.CENTER);
            
            // Parameter value 0 is the "<None>" entry, so no legend is added.
            if(getParameterAsInt("color_attribute")!=0) {
                JPanel colorpanel = plotpanel.getColorPanel();              
                // Values above the attribute count select the label or the predicted label; for a
                // regular attribute the legend supplied by the plot panel is kept. Example: with 3
                // attributes and a label, 4 selects the label and 5 the predicted label.
                if (getParameterAsInt("color_attribute") > set.getNumberOfAttributes()) {                  //Label vs Predicted
                    // A per-value legend is built only for a nominal label chosen exactly at
                    // position attributes+1; any other choice in this range goes to the
                    // label-versus-prediction legend, and only if the predicted label is nominal.
                    if (set.getLabel() != null && set.getLabel().isNominal() &&
                         getParameterAsInt("color_attribute") == set.getNumberOfAttributes() + 1) {
                        // One color per label value, in the order the label's value collection is
                        // iterated.
                        Color[] colors = new Color[set.getLabel().getValues().size()];
                        Collection values = set.getLabel().getValues();
                        Object[] valuesstr = values.toArray();
                        for (int i = 0; i < valuesstr.length; i++) {
                            colors[i] = source.getExampleColoring().getColorOfLabelValue(
                            set.getLabel(), (String)valuesstr[i]);
                        }
                        colorpanel = new ColorPanel(set.getLabel(), colors,
                                            getParameterAsColor("foreground"), 
                                            getParameterAsColor("background"));
                    } else if (set.getPredictedLabel() != null && set.getPredictedLabel().isNominal()) {
                        // Builds a square legend of label/prediction pairs: with k values there
                        // are k*k entries, and entry i*k+j pairs label value i with predicted
                        // value j; the predicted label's value list serves for both sides.
                        Collection values = set.getPredictedLabel().getValues();
                        Object[] valuesstr = values.toArray();
                        Color[] colors = new Color[set.getPredictedLabel().getValues().size() * 
                                                   set.getPredictedLabel().getValues().size()];
                        String[] valuestring = new String[valuesstr.length * valuesstr.length];              
                        for (int i = 0; i < valuesstr.length; i++) {
                            for (int j = 0; j < valuesstr.length; j++) {
                                // Example: with values "a" and "b", index 1*2+0 = 2 holds "b - a".
                                valuestring[i * valuesstr.length + j] = valuesstr[i] + " - " + valuesstr[j];
                                colors[i * valuesstr.length + j] = source.getExampleColoring().getColorOfLabelvsPred(
                                set.getLabel(), set.getPredictedLabel(), (String)valuesstr[i], (String)valuesstr[j]);                                
                            }
                        }
                        colorpanel = new ColorPanel(set.getPredictedLabel(),valuestring, colors,
                                            getParameterAsColor("foreground"), 
                                            getParameterAsColor("background"));
                    }                         
                } 
                // Fixes the legend width at 125 pixels while keeping its current height.
                colorpanel.setPreferredSize(new Dimension(125, colorpanel.getHeight()));
                mainpane.add(colorpanel, BorderLayout.EAST);
            }
        }
    }

    
    /** Creates the plot panel and sets up its coloring. */
    private void initDisplay() {
        // Reads x_attribute, x_samples, y_samples, colorattribute, colorsamples and labelvalues,
        // so it gives a meaningful plot only after compile has filled them.
        ExampleSet set = source.getExampleSet();
        boolean haslabel = source.getExampleSet().getLabel() != null;
        boolean haspredlabel = source.getExampleSet().getPredictedLabel() != null;
        // The panel gets the computed x values, the predicted values as y, and the point_size
        // parameter.
        plotpanel = new AttributeFunctionValuePanel(source.getExampleSet(),
                                                    source.getExampleColoring(),
                                                  x_attribute, y_attribute,                                                   
                                                  x_samples, y_samples, 
                                                getParameterAsDouble("point_size"));
            plotpanel.setTitle(getParameterAsString("title"));
            plotpanel.setDrawTitle(getParameterAsBoolean("show title"));    
            plotpanel.setForegroundColor(getParameterAsColor("foreground"));
            plotpanel.setBackgroundColor(getParameterAsColor("background"));
            // Each listener is registered for both mouse button and mouse motion events.
            MovingListener movinglistener = new MovingListener(plotpanel);
            ZoomingListener zoominlistener = new ZoomingListener(plotpanel);
            plotpanel.addMouseListener(movinglistener);
            plotpanel.addMouseMotionListener(movinglistener);
            plotpanel.addMouseListener(zoominlistener);
            plotpanel.addMouseMotionListener(zoominlistener);

            // Looks up the selected entry's name so it can be compared with the label and
            // predicted label names; the index is the same one compile turned into c_attr.
            String color_attribute = ((ParameterTypeDynamicCategory)getParameterType("color_attribute")).getValues()[
                                                               getParameterAsInt("color_attribute")];
            if(!color_attribute.equals("<None>")) {
                // A label chosen by name gets a gradient between the label's start and end colors.
                if (haslabel && color_attribute.equals(set.getLabel().getName())) {
                    plotpanel.colorByAttribute(colorattribute, colorsamples);                                          
                    plotpanel.setStartColor(source.getExampleColoring().getStartColorOfLabel(colorattribute));
                    plotpanel.setEndColor(source.getExampleColoring().getEndColorOfLabel(colorattribute));
                    plotpanel.initColorTable();                
                } else if(haspredlabel && color_attribute.equals(source.getExampleSet().getPredictedLabel().getName()) 
                                    && colorattribute.isNominal() ){
                    // A nominal predicted label gets one color per label/prediction pair, laid out
                    // like the legend in initComponents with index i*k+j.
                    Collection values = set.getPredictedLabel().getValues();
                    Object[] valuesstr = values.toArray();
                    Color[] colors = new Color[set.getPredictedLabel().getValues().size() * 
                                               set.getPredictedLabel().getValues().size()];
                    for (int i = 0; i < valuesstr.length; i++) {
                        for (int j = 0; j < valuesstr.length; j++) {
                            colors[i * valuesstr.length + j] = 
                                source.getExampleColoring().getColorOfLabelvsPred(
                                set.getLabel(), set.getPredictedLabel(), 
                                (String)valuesstr[i], (String)valuesstr[j]);
                        }
                    }
                    // Combines the true label index and the predicted index into one pair index
                    // matching the colors array. For example, with k = 2, label 1 and prediction 0
                    // give 1*2+0 = 2. labelvalues stays 0 when the set has no label, so then only
                    // the prediction index counts.
                    float[] pvalues = new float[number_of_samples];
                    for(int i=0; i<colorsamples.length; i++){
                        pvalues[i] = labelvalues[i]*valuesstr.length + colorsamples[i];
                    }
                    plotpanel.colorByAttribute(colorattribute, pvalues, colors);                    
                    plotpanel.setStartColor(source.getExampleColoring().getStartColorOfPredLabel(colorattribute));
                    plotpanel.setEndColor(source.getExampleColoring().getEndColorOfPredLabel(colorattribute));
                } else if(haspredlabel && color_attribute.equals(
                            source.getExampleSet().getPredictedLabel().getName()) 
                            && colorattribute.isNumerical() ) {
                    // A numerical predicted label is colored as a gradient over its values, using
                    // the predicted-label start and end colors.
                    plotpanel.colorByAttribute(colorattribute, colorsamples);                         
                    plotpanel.setStartColor(source.getExampleColoring().getStartColorOfPredLabel(colorattribute));
                    plotpanel.setEndColor(source.getExampleColoring().getEndColorOfPredLabel(colorattribute));
                    plotpanel.initColorTable();
                } else {
                    // Any other selection, such as a regular attribute, uses that attribute's own
                    // gradient colors.
                    plotpanel.colorByAttribute(colorattribute, colorsamples);
                    plotpanel.setStartColor(source.getExampleColoring().getStartColorOfAttribute(colorattribute));
                    plotpanel.setEndColor(source.getExampleColoring().getEndColorOfAttribute(colorattribute));
                    plotpanel.initColorTable();
                }
            }  
            

    }


    // ************************************************************************
    // Other methods
    // ************************************************************************
    
    /** Returns parametertypes. */
    public List getParameterTypes() {
        // Extends the inherited parameters with the model file, the center and distance choices,
        // the color attribute and the point size.
        List types = super.getParameterTypes();
        ParameterType type;
        type = new ParameterTypeFile("model_file", "The JMySVMModel-File.","");
        types.add(type);
        type = new ParameterTypeStringCategory("center", "The center-type.",CENTER,CENTER[0]);
        types.add(type);
        type = new ParameterTypeStringCategory("distance", "The distance-type.",DISTANCE,DISTANCE[0]);
        types.add(type);
        // The color choices come from getColorAttributes at the time of this call and are
        // refreshed later by parentIsCompiled and refreshParameter; default index 0 is "<None>".
        type = new ParameterTypeDynamicCategory(
                "color_attribute", "This attribute is the color-dimension.", 
                getColorAttributes(),0);
        types.add(type);
        // Point size lies between 0 and 100, with a default of 5.
        type = new ParameterTypeDouble(
                "point_size", "Size of the points.",
                 0.0, 100.0, 5.0);
        types.add(type);
        return types;
    }


    /** Compiles this plot. */
    public void compile() 
            throws CompilerException {
        // Marks the plot as compiling until the end; if any step throws, the flag stays set and
        // iscompiled is not set.
        iscompiling = true;

        // Check if there is a data source, if not throw CompilerException.
        if (source == null) 
            throw new CompilerException("Cannot compile ScatterPlot2D. This "+
                                        "operator must be achild of a "+
                                        "data-operator.");            

        // *** Get ExampleSet. ***  
        ExampleSet set = source.getExampleSet();
        
        
        // *** Init Arrays etc.***
        number_of_samples = set.getSize();
        // Sizes all per-sample arrays from the example set. samples is stored column-wise, one row
        // per attribute, so samples[i][s] is attribute i of example s. readModel below then
        // supplies weights and bias.
        number_atts = set.getNumberOfAttributes();
        samples = new double[number_atts][number_of_samples];
        x_samples = new double[number_of_samples];
        y_samples = new double[number_of_samples];
        labelvalues = new float[number_of_samples];
        // datacenter holds per-attribute averages until the "plane_average" center choice
        // overwrites it with the average of projected points.
        datacenter = new double[number_atts];
    
        
        // *** Read JMySVMModel. ***
        readModel();
        
        
        // *** ApplyModel, if predicted label is null.
        if(set.getPredictedLabel()==null) try { 
            // Runs only when the set lacks predictions: it requests function values, adds a
            // predicted-label attribute and fills it; an OperatorException is wrapped into a
            // CompilerException.
            jmysvmmodel.setPredictionParameter("function_value", "true");
            jmysvmmodel.createPredictedLabel(set);            
            jmysvmmodel.apply(set);            
            // Refreshes statistics so the new predicted label has averages and ranges like the
            // other attributes.
            set.recalculateAllAttributeStatistics();
            
        }catch (OperatorException e) {                      
            throw new CompilerException(e.getMessage(),e);            
        }


        // *** Look for color. ***
        if(getParameterAsInt("color_attribute")!=0) 
            colorsamples = new float[number_of_samples];
        // Turns the parameter index into an offset into attributes, label and predicted label,
        // where -1 means no color. Example: with 3 attributes, 1 selects attribute 0, and 4
        // selects the label when there is one, otherwise the predicted label.
        c_attr = getParameterAsInt("color_attribute")-1;

        
        // *** Set y- and color-attribute. ***
        y_attribute = set.getPredictedLabel();        
        // The same three-way split is repeated in the sampling loop and must stay in step with the
        // order produced by getColorAttributes.
        if(c_attr >= 0){
            if(c_attr < number_atts) { colorattribute = set.getAttribute(c_attr); }
            else if(c_attr==number_atts && set.getLabel()!=null ) { colorattribute = set.getLabel(); }
            else { colorattribute = set.getPredictedLabel(); }
        }
        
        // *** calculate DataCenter ***
        for(int i=0; i<number_atts; i++){
            // Starts from the average of each regular attribute; the labels are not part of this
            // point.
            datacenter[i] = set.getAttribute(i).getAverage();
        }

        
        // *** Sample. ***
        boolean haslabel = set.getLabel() != null;      
        // Reads exactly number_of_samples examples in reader order; the index s is shared by
        // samples, x_samples, y_samples, labelvalues and colorsamples.
        ExampleReader reader = set.getExampleReader();
        for(int sample=0; sample<number_of_samples; sample++)             
        {            
            Example example = reader.next();
            for(int i=0; i<number_atts; i++ ){
                samples[i][sample] = example.getValue(i);
            }
            // The predicted value becomes the y coordinate.
            y_samples[sample] = example.getPredictedLabel();
            if(haslabel)
                labelvalues[sample] = (float)example.getLabel();
            // Color values are stored as floats; for a nominal attribute these are the numeric
            // values the example returns.
            if(c_attr >= 0) {
                if(c_attr < number_atts) { 
                    colorsamples[sample] = (float)example.getValue(colorattribute);
                } else if(c_attr == number_atts && set.getLabel()!=null ) { 
                    colorsamples[sample] = (float)example.getLabel();
                } else {
                    colorsamples[sample] = (float)example.getPredictedLabel();
                }
            }
        }

        
        // *** calculate PlaneCenter and/or DataCenter. ***
        if(getParameterAsString("center").equals(CENTER[0])) {
            // With "average", the reference point is the point on the hyperplane closest to the
            // attribute averages.
            calculatePlaneCenter();
        }
        if(getParameterAsString("center").equals(CENTER[1])){
            // With "plane_average", the reference point is the average of all examples projected
            // onto the hyperplane; it is computed into datacenter and copied, so both arrays hold
            // it.
            calculateDataCenter();
            planecenter = new double[number_atts];
            for(int i=0; i<number_atts; i++ ){
                planecenter[i] = datacenter[i];
            }
        }
        
       
        // *** calculate X-Axis. ***
        calculateXAttribute();
                
        
        // Builds the Swing components only after all arrays and x_attribute are ready.
        initComponents();
        iscompiling = false;
        iscompiled = true;
    }

    /** Writes the data center into the log. */
    private void logDataCenter(ExampleSet set) {
        // Builds a two-column table of attribute names and data-center coordinates, limited to the
        // first 100 attributes, and hands it to Logger.logMessage.
        String props = "\n";
        props = props + Utils.getString("Attribute",25,0)+"| ";
        props = props + Utils.getString("DataCenter",25,0)+"\n";
        props = props + Utils.duplicateString("-",25) + "+ ";
        props = props + Utils.duplicateString("-",25)+"\n";       
        for(int i=0; i<100 && i<number_atts; i++) {                        
            props = props + Utils.getString(set.getAttribute(i).getName(),25,0)+"| ";
            props = props + Utils.getString(Double.toString(datacenter[i]),25,1)+"\n";
        }
        Logger.logMessage(props,3);
    }
    
    
    /** Reads the Model. */
    private void readModel()
            throws CompilerException {
        // The model_file parameter is taken as a path; read failures from either IOException or
        // OperatorException become a CompilerException with the same message.
        String filename = getParameterAsString("model_file");
        File modelFile = new File(filename);
        Model model = null;
        try {
	    model = Model.readModel(modelFile);
	}catch (IOException e) {
            throw new CompilerException(e.getMessage(),e);
  	} catch (OperatorException e) {                         
            throw new CompilerException(e.getMessage(),e);
	}      
        
        // *** Creates JMySVM. if created model isn't a JMySVM throw CompilerException. ***
        if (!(model instanceof JMySVMModel)) {            
            // Any other model type is rejected with an empty message, because the weights below
            // are taken from a JMySVMModel.
            throw new CompilerException("");
        }else jmysvmmodel = (JMySVMModel)model;
                      
        // *** Get weights and b. ***
        SVMInterface svm = jmysvmmodel.createSVM();
        // The SVM is initialized with the model's own kernel and training set; its weights w and
        // bias b define the hyperplane <w,x> + b = 0 in attribute space. The later loops mix
        // weights.length and number_atts, so the model must cover the same attributes as the
        // plotted set.
        svm.init(jmysvmmodel.getKernel(), jmysvmmodel.getExampleSet());
        weights = svm.getWeights();
        bias = svm.getB();
    }
    
    
    /** Calculates the data center as the average of the points projected onto the hyperplane. */
    private void calculateDataCenter(){
        // Calculate <w,w>
        double ww = 0;
        // <w,w> is the squared length of the normal vector and is reused for every projection
        // below.
        for(int i=0; i<weights.length;i++){
            ww = ww + weights[i] * weights[i];
        }        
        // reset the center
        for(int i=0; i<number_atts; i++){
            // Clears the attribute averages so the sum of projected points starts at zero.
            datacenter[i] = 0;
        }
        for(int s=0; s<number_of_samples; s++){
            // Calculate <w,x>
            double wm = 0;
            for(int i=0; i<number_atts; i++){
                wm = wm + weights[i] * samples[i][s];
            }            
            // point on the plane
            double t = (-1 * bias - wm)/ww;
            // t is chosen so that x + t*w satisfies <w,x+tw> + b = 0, which is the orthogonal
            // projection of x onto the plane. Example: w = (1,0), b = -2 and x = (5,3) give t =
            // (2-5)/1 = -3 and the point (2,3), which lies on the plane.
            for(int i=0; i<number_atts; i++){
                double planepoint = samples[i][s] + t * weights[i];
                datacenter[i]+= planepoint;
            }            
        }
        for(int i=0; i<number_atts; i++){
            // Divides the summed projections by the sample count; with zero samples every
            // coordinate becomes NaN.
            datacenter[i] = datacenter[i] / number_of_samples;
        }
    }   
    

    /** Calculates the center of the plane (the point on the plane that is 
     * nearst to the data_center). */
    private void calculatePlaneCenter(){
        // Uses datacenter, so the attribute averages must already be in place; it projects that
        // single point onto the hyperplane with the same t formula as the per-sample projection.
        planecenter = new double[number_atts];
        
        // Calculate <w,w> and <w,center_datapoint>
        double ww = 0;
        double ws = 0;
        for(int i=0; i<weights.length;i++){
            ww = ww + weights[i] * weights[i];
            ws = ws + weights[i] * datacenter[i];
        }
        
        // point on the plane corresponding to the center
        double t = (-1 * bias - ws)/ww;
        // Example: w = (0,2), b = 4 and center (1,1) give ww = 4, ws = 2 and t = (-4-2)/4 = -1.5.
        // The result is (1,-2), and <w,(1,-2)> + 4 = 0.
        for(int i=0; i<number_atts; i++){
            planecenter[i] = datacenter[i] + t * weights[i];
        }        
    }
    
    
    /** Calculates the x-Attribute. */
    private void calculateXAttribute(){
        // x_samples is recreated, replacing the array allocated in compile; min and max collect
        // the range passed to XAttribute. If no distance choice matches, every x stays 0 and the
        // range keeps its start values.
        x_samples = new double[number_of_samples];
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        
        // With "distance_planecenter", x is the Euclidean distance from each example to the
        // reference point; for example, (4,4) to (1,0) gives 5.
        if(getParameterAsString("distance").equals(DISTANCE[0])) {
            for(int s=0; s<number_of_samples; s++){
                x_samples[s] = 0;
                for(int i=0; i<number_atts; i++){
                    x_samples[s] = x_samples[s] + 
                            (samples[i][s]-planecenter[i]) * (samples[i][s]-planecenter[i]);
                }
                x_samples[s] = Math.sqrt(x_samples[s]);               
                min = Math.min(min,x_samples[s]);
                max = Math.max(max,x_samples[s]);
            }
        }        
        // With "distance_plane", each example is first projected onto the hyperplane and x is the
        // Euclidean distance of that projection to the reference point, so the offset
        // perpendicular to the plane is ignored.
        if(getParameterAsString("distance").equals(DISTANCE[1])) {
            // Calculate <w,w>
            double ww = 0;
            for(int i=0; i<weights.length;i++){
                ww = ww + weights[i] * weights[i];
            }        
            for(int s=0; s<number_of_samples; s++){
                x_samples[s] = 0;
                
                // Calculate <w,x>
                double wm = 0;
                for(int i=0; i<number_atts; i++){
                   wm = wm + weights[i] * samples[i][s];
                }            

                // point on the plane
                double t = (-1 * bias - wm)/ww;
                   for(int i=0; i<number_atts; i++){
                       double planepoint = samples[i][s] + t * weights[i];
                       x_samples[s] = 
                               x_samples[s]+ 
                               (planepoint-planecenter[i]) * (planepoint-planecenter[i]);
                   }
                x_samples[s] = Math.sqrt(x_samples[s]);               
                min = Math.min(min,x_samples[s]);
                max = Math.max(max,x_samples[s]);
                
            }            
        }
        // With "angle", x is the cosine between w and the vector from the example to the reference
        // point, mapped linearly so that cosine 1 gives 180, 0 gives 90 and -1 gives 0; this is a
        // linear rescaling, not an arccos. An example that coincides with the reference point has
        // zero length and yields NaN.
        if(getParameterAsString("distance").equals(DISTANCE[2])) {
            // Calculate |w|.
            double weightslength = 0;
            for(int i=0; i<number_atts; i++)
                weightslength+= weights[i]*weights[i];            
            weightslength = Math.sqrt(weightslength);

            for(int s=0; s<number_of_samples; s++){
                double samplelength = 0;
                double[] planesample = new double[weights.length];
                for(int i=0; i<planesample.length; i++){
                    planesample[i] = planecenter[i]-samples[i][s];
                    samplelength += planesample[i]*planesample[i];
                }
                samplelength = Math.sqrt(samplelength);
                x_samples[s] = 0;                
                for(int i=0; i<number_atts; i++){
                    x_samples[s]+= weights[i]*planesample[i];
                }
                x_samples[s]= x_samples[s] / (samplelength*weightslength);
                // Example: cosine 0.5 becomes (0.5+1)/2*180 = 135.
                x_samples[s]= (x_samples[s] + 1d) / 2d * 180;
                min = Math.min(min,x_samples[s]);
                max = Math.max(max,x_samples[s]);
            }            
        }
        
        // The x-axis attribute carries the distance choice as its name and the observed range.
        x_attribute = new XAttribute(getParameterAsString("distance"), min, max);
    }
    

    
    //********** Methods for Dynamic Attributes ***********************************
    
     
    public void parentIsCompiled() {
        ((ParameterTypeDynamicCategory)getParameterType("color_attribute")).
                setValues(getColorAttributes());
     }
     
     
     /**
      * Like parentIsCompiled, this rebuilds the color choices from the current source, since they
      * depend on its example set.
      */
     public void refreshParameter() {
        ((ParameterTypeDynamicCategory)getParameterType("color_attribute")).
                setValues(getColorAttributes());
     }
          

     /** Returns the attributes. */
     public String[] getAttributes(){
        // Lists regular attribute names, then the label and the predicted label when present, in
        // the same order as getColorAttributes minus the leading "<None>"; without a source or
        // example set it returns a single empty string.
        if(source==null) return new String[]{""};
        ExampleSet set = source.getExampleSet();
        if(set==null) return new String[]{""};
        int count = 0;        
        count+=set.getNumberOfAttributes();
        if(set.getLabel()!=null) count++;
        if(set.getPredictedLabel()!=null) count++;
        String[] categories = new String[count];
        for(int i=0; i<set.getNumberOfAttributes(); i++){
            categories[i] = set.getAttribute(i).getName();
        }        
        int index = set.getNumberOfAttributes();
        if(set.getLabel()!=null){
            categories[index] = set.getLabel().getName();
            index++;
        }
        if(set.getPredictedLabel()!=null){
            categories[index] = set.getPredictedLabel().getName();
        }
        return categories;
    }
     
    /** Returns the color-attributes. */
    public String[] getColorAttributes(){
        // Returns only "<None>" until the source is compiled, so the color parameter has a single
        // choice before then.
        if(source==null) return new String[]{"<None>"};
        if(!source.isCompiled()) return new String[]{"<None>"};
        ExampleSet set = source.getExampleSet();
        if(set==null) return new String[]{"<None>"};
        // The count is 1 for "<None>", plus the attributes, plus the optional label and
        // prediction. For example, 3 attributes with both give 6 entries, with the predicted label
        // at index 5.
        int count = 1;        
        count+=set.getNumberOfAttributes();
        if(set.getLabel()!=null) count++;
        if(set.getPredictedLabel()!=null) count++;
        String[] categories = new String[count];
        categories[0] = "<None>";
        for(int i=1; i<=set.getNumberOfAttributes(); i++){
            categories[i] = set.getAttribute(i-1).getName();
        }        
        int index = set.getNumberOfAttributes()+1;
        if(set.getLabel()!=null){
            categories[index] = set.getLabel().getName();
            index++;
        }
        if(set.getPredictedLabel()!=null){
            categories[index] = set.getPredictedLabel().getName();
            index++;
        }
        return categories;
    } 

 
    
    /** Attribute describing the x-axis, holding only its name and range. */
    private class XAttribute extends AbstractAttribute{
       
       /**
        * Name and range are kept locally and returned by the overrides below.
        */
       private String name;
       private double min; 
       private double max;
       
       public XAttribute(String name, double min, double max) {
           super(name, 4);
           this.name = name;
           this.min = min;
           this.max = max;
       }
       
       
       /**
        * The range reported by getMinimum and getMaximum is the one computed in
        * calculateXAttribute; most other overrides return fixed values such as null, 0 or false,
        * and the setters do nothing, so changes made through them are ignored.
        */
       public double getMaximum(){
           return max;
       }
       
       public double getMinimum(){
           return min;
       }

       public String getName() {
           return name;
       }
       
       // *** Others: ***
       
       public Object clone() {
           return null;
       }
       
       public void clearMaps() {
       
       }
       
       public String getAsString(double value, int max_digits) {
           return null;
       }
       
       public double getAverage(){
           return 0;
       }
       
       public String getMode(){ 
           return null;
       }
       
       public int getNegativeIndex(){
           return 0;
       }
       
       public int getNumberOfValues(){
           return 0;
       }
       
       public int getPositiveIndex(){
           return 0;
       }
       
       public String getRangeString(){
           return null;
       }
       
       public int getValueCount(String value){
           return 0;
       }
       
       public Collection getValues(){
           return null;
       }
       
       public double getVariance(){
           return 0;
       }
       
       public boolean isBooleanClassification(){
           return false;
       }
       
       public boolean isDefault(double value){
           return false;
       }
       
       public boolean isNominal(){
           return false;
       }
       
       public boolean isNumerical(){
           return false;
       }
       
       public String mapIndex(int index){
           return null;
       }
       
       public int getIndex(String value){
           return 0;
       }
       
       public int mapString(String str){
           return 0;
       }
       
       public void replaceValue(String oldValue, String newValue){
       
       }
       
       public void setAverage(double average){
       
       }
       
       public void setIndexToCounterMap(int[] indexToCounterMap){
       
       }
       
       public void setMaximum(double maximum){
       
       }
       
       public void setMinimum(double minimum){
       
       }
       
       public void setMode(String mode){
       
       }
       
       public void setVariance(double variance){
       
       }
       
       public void sortNominalMappings(){
       
       }
       
       
    }
}
