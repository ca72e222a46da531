/*
 * Loads a JMySVM model file and turns the training examples stored in it into an example set,
 * along with per-attribute SVM weights. compile() reads the model and expands each sparse stored
 * example into a dense row. It undoes any mean/variance scaling recorded in the model and can
 * append the example's alpha value. The target becomes a two-value nominal class: 1.0 maps to
 * positive and anything else to negative. It then builds an SVM from the model's kernel and
 * examples and stores each weight under the matching attribute name. getVisualisationComponent()
 * shows the model, the example set and the weights once compile() has run.
 */
package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.SVM.SVMInterface;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.AttributeFactory;
import edu.pelvono.cs.yale.example.AttributeWeights;
import edu.pelvono.cs.yale.example.DoubleArrayDataRow;
import edu.pelvono.cs.yale.example.ListDataRowReader;
import edu.pelvono.cs.yale.example.MemoryExampleTable;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.Model;
import edu.pelvono.cs.yale.operator.learner.kernel.JMySVMModel;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class JMySVMModelLoader extends Source {
				
	private JMySVMModel jmysvmmodel;
	private AttributeWeights weights;
	
	/** Creates a new JMySVMModelLoader operator. 
	 */
	public JMySVMModelLoader() {	 
		// Both constructors set up the plot and source lists inherited from Source.
		plots = new LinkedList();
		sources = new LinkedList();
	}
	
	/** Creates a new JMySVMModelLoader operator.  
	 * @param name The name of the source.
	 */
	public JMySVMModelLoader(String name) {	 
		this.name = name;		
		plots = new LinkedList();
		sources = new LinkedList();
	}		
	
	/**
	 * Adds model_file, the alpha flag (default false) and the space-separated class names (default
	 * "negative positive", negative first) to the inherited parameters.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeFile("model_file","Filename of the JMySVM model file.",
				false));
		types.add(new ParameterTypeBoolean("alpha","Add the alpha values as an attribute.",false));		
		types.add(new ParameterTypeString("classes", "The string representation of the classes. Note: Specify the negative class first!", "negative positive"));
		return types;
	}
	
	public void compile() throws CompilerException {
		iscompiling = true;
		// Sets jmysvmmodel, which everything below depends on.
		readModel();		
		
		// read exampleset from model file and make up views, etc.
		ExampleSet modelSet = jmysvmmodel.getExampleSet();				
		// The storage is sparse: for example n, atts[n][i] holds the value of dimension
		// index[n][i], and dimensions not listed stay zero.
		double[][] atts=modelSet.atts; 
		int[][] index=modelSet.index;
		double[] y=modelSet.get_ys();
		double[] alphas = modelSet.get_alphas();
		boolean addalpha = getParameterAsBoolean("alpha");
			
		// get mean and variance
		Map meanvariances = modelSet.getMeanVariances();
		// Scaling is undone only when the model holds a non-null, non-empty map of mean/variance
		// entries keyed by dimension number.
		boolean scaled = meanvariances!=null;
		if (meanvariances!=null) {
			scaled = !meanvariances.isEmpty();
		}
		
		int dim=modelSet.get_dim();
		int size=modelSet.count_examples();
    
		Attribute label = AttributeFactory.createAttribute("class",AttributeFactory.NOMINAL);				
		// Class names are split on single spaces, so any tokens after the second are ignored.
		StringTokenizer st = new StringTokenizer(getParameterAsString("classes"), " ");
		// The first token names the negative class (index 0), the second the positive class
		// (index 1); "n" and "p" stand in for missing tokens.
		String neg = "n";
		String pos = "p";
		if (st.hasMoreTokens()) neg = st.nextToken();
		if (st.hasMoreTokens()) pos = st.nextToken();		
		label.mapString(neg);
		label.mapString(pos);
		
		Attribute alpha = AttributeFactory.createAttribute("alpha",AttributeFactory.REAL);
		
		List attributes = new LinkedList();
		// Attributes are named att_1 to att_dim, so dimension i gets the name att_(i+1).
		for (int i=0; i<dim; i++) {
			attributes.add(AttributeFactory.createAttribute(
				"att_" + (i+1), AttributeFactory.REAL));
		} 
		// Column order is the attributes, then the optional alpha, then the class; the row layout
		// below follows it.
		if (addalpha) attributes.add(alpha);
		
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);		
		List data = new LinkedList();
		
		// E.g. dim 3 with alpha gives 5 columns: alpha at 3 and class at 4; without alpha there
		// are 4 columns with class at 3.
		int nr = dim+1;
		if (addalpha) nr++;
		
		for (int n=0; n<size; ++n) {
			double[] samples=new double[nr];
			// Clears the dense row so that dimensions absent from the sparse entry read as zero.
			for (int i=0; i<dim; i++) { samples[i] = 0.0d; }
			for(int i=0; i<atts[n].length; i++) {
				samples[index[n][i]]=atts[n][i];
			}
			
			// readjust scaling
			if (scaled) {
				// Reverses standardization as value·sqrt(variance)+mean; e.g. a stored 1.5 with
				// mean 10 and variance 4 becomes 1.5·2+10 = 13. Dimensions without an entry keep
				// their stored value.
				for (int i=0; i<dim; i++) {
					ExampleSet.MeanVariance meanvariance = 
						(ExampleSet.MeanVariance)meanvariances.get(new Integer(i));
					if (meanvariance!=null) {
						samples[i] = samples[i] * Math.sqrt(meanvariance.getVariance()) + 
							meanvariance.getMean();
					}
				}
			}
			
			// When alpha is requested it goes just before the class column.
			if (addalpha) samples[nr-2] = alphas[n];
			// Only exactly 1.0 maps to the positive class; -1, 0 or any other value maps to the
			// negative class.
			if (y[n] == 1.0) {
				samples[nr-1] = label.getPositiveIndex();
			} else {
				samples[nr-1] = label.getNegativeIndex();
			}
			data.add(new DoubleArrayDataRow(samples));
		}
		table.readExamples(new ListDataRowReader(data.iterator()));
		// The class attribute becomes the label; there is no predicted label, weight or id
		// attribute.
		exampleset = table.createCompleteExampleSet(label, null, null, null);
		exampleset.recalculateAllAttributeStatistics();
		
		// get weights
		SVMInterface svm = jmysvmmodel.createSVM();
		svm.init(jmysvmmodel.getKernel(), jmysvmmodel.getExampleSet());
		double[] w = svm.getWeights();
		
		weights = new AttributeWeights();
		// w[i] is stored under the name of the example set's attribute i, so with dim 3 the
		// weights go to att_1, att_2 and att_3.
		for (int i=0; i<w.length; i++) {			
			weights.setWeight(exampleset.getAttribute(i).getName(),w[i]);
		}									
		
		iscompiling = false;
		iscompiled = true;
	}
		
	/**
	 * Loads the file named by model_file, wraps I/O and operator failures in CompilerException,
	 * and accepts only a JMySVMModel; a null model is rejected too.
	 */
	private void readModel() throws CompilerException {
		// read model file
		String filename =  getParameterAsString("model_file");
		File modelFile = new File(filename);		
		Model model = null;
		try {
			model = Model.readModel(modelFile);
		} catch (IOException e) {
			throw new CompilerException(e.getMessage(), e);
		} catch (OperatorException e) {
			throw new CompilerException(e.getMessage(), e);
		}
		if (!(model instanceof JMySVMModel)) {
			throw new CompilerException("Only JMySVMModels can be loaded!");
		}
		jmysvmmodel = (JMySVMModel)model;		
	}		
		
	/**
	 * Returns an empty panel until compile() succeeds, because only compile() fills the model,
	 * example set and weights used by the tabs.
	 */
	public Component getVisualisationComponent() {
		if (!iscompiled) {			
			return new JPanel();
		} else {			
			JTabbedPane tabpane = new JTabbedPane();
			
			JScrollPane scrollpane = new JScrollPane(jmysvmmodel.getVisualisationComponent());
			tabpane.addTab("JMySVMModel", scrollpane);
			
			scrollpane = new JScrollPane(exampleset.getVisualisationComponent());
			tabpane.addTab("ExampleSet", scrollpane);
			
			scrollpane = new JScrollPane(weights.getVisualisationComponent());
			tabpane.addTab("AttributeWeights", scrollpane); 
			
			return tabpane;		
		}
	}
}
