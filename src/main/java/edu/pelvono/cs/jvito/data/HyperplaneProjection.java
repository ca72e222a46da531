/*
 * Projects every example of the parent source onto the separating hyperplane of an SVM model
 * loaded from a file and exposes the moved points as a new example set. compile() needs a parent
 * source. It loads the model and predicts values for the parent's examples when they have no
 * predicted label. It then copies attributes, label and predicted label into a row matrix, moves
 * each row's attribute part onto the hyperplane and builds a memory table from the rows.
 * getExampleSet() returns null until compile() has filled projectedset, while the coloring always
 * comes from the parent source.
 */
package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.mySVM.SVM.SVMInterface;
import edu.pelvono.cs.yale.example.AttributeFactory;
import edu.pelvono.cs.yale.example.DoubleArrayDataRow;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.example.ListDataRowReader;
import edu.pelvono.cs.yale.example.MemoryExampleTable;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.Model;
import edu.pelvono.cs.yale.operator.learner.kernel.JMySVMModel;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class HyperplaneProjection extends Source {
				
	/** ExampleSet of the projected points. */
	private ExampleSet projectedset;
	
	/** Number of original samples */
	private int number_of_samples;	
	/** Number of attributes */
	private int number_atts;
		
	/** Sample data */
	private double samples[][];
	/** Data center */
	private double datacenter[];	
	/**
	 * Normal vector w of the hyperplane w·x + b = 0, indexed by regular attribute position and
	 * filled by readModel().
	 */
	private double weights[];
	/**
	 * Offset b of the same hyperplane: a point x lies on it exactly when w·x + b is zero.
	 */
	private double bias;
	
	/**
	 * Loaded by readModel() and used to predict values when the parent set has no predicted label.
	 */
	private JMySVMModel jmysvmmodel;		
	
	/**
	 * Adds the model_file parameter, with an empty default, to the inherited parameter list.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		ParameterType type = new ParameterTypeFile("model_file",
			"The JMySVMModel-File.",
			"");
		types.add(type);
		return types;
	}
	
	public void compile() throws CompilerException {
		iscompiling = true;		
	
		// get Source-Object
		if (source==null) {
			throw new CompilerException("Cannot compile HyperplaneProjection. This operator must be a"+
											"child of a data-operator.");
		}				
		ExampleSet set = source.getExampleSet();
		
		// init values
		number_of_samples = set.getSize();
		number_atts = set.getNumberOfAttributes();
		boolean haslabel = set.getLabel()!=null;
		boolean haspredlabel = true;		
		// Row width is the number of regular attributes, plus one column for the label if there is
		// one, plus one for the predicted label, which always exists after the prediction step
		// below; e.g. 4 attributes and a label give 6 columns.
		if (haslabel) number_atts++;
		if (haspredlabel) number_atts++;
		samples = new double[number_of_samples][number_atts];
		datacenter = new double[set.getNumberOfAttributes()];
		
		// Must run before the prediction step, which needs jmysvmmodel, and before the projection,
		// which needs weights and bias.
		readModel();
		
		// calculate prediction if necessary
		if (set.getPredictedLabel()==null) { // no prediction
			try {				
				// Sets the model's function_value prediction parameter before a predicted label
				// attribute is created on the parent set and the model is applied to it.
				jmysvmmodel.setPredictionParameter("function_value", "true");
				jmysvmmodel.createPredictedLabel(set);
				jmysvmmodel.apply(set);
				// Refreshes the statistics so they cover the newly filled predicted-label values.
				set.recalculateAllAttributeStatistics();
			} catch (OperatorException e) {
				throw new CompilerException(e.getMessage(), e);
			}
		} 
		
		// init samples, label and predicted-label
		ExampleReader reader = set.getExampleReader();
		// One reader.next() per sample, so the reader is expected to yield getSize() examples in
		// order.
		for (int sample = 0; sample<number_of_samples; sample++) {
			Example example = reader.next();			
			for (int i=0; i<set.getNumberOfAttributes(); i++) {
				samples[sample][i] = example.getValue(i);
			}
			if (haslabel) {
				samples[sample][set.getNumberOfAttributes()] = example.getLabel();
			}
			// With a label, the predicted label sits in the column after it; without one,
			// number_atts-1 equals the attribute count, so it takes the label's slot.
			samples[sample][number_atts-1] = example.getPredictedLabel();
		}
		
		// calculate the new vectors and create a new example set		
		calculateHyperplaneSamples();
		List attributes = new LinkedList();
		for (int i=0; i<set.getNumberOfAttributes(); i++) {
			// The new real attributes keep the original names and the row column order, and the
			// label and predicted label attribute objects are reused, so the last columns keep
			// their meaning.
			attributes.add(AttributeFactory.createAttribute(set.getAttribute(i).getName(),AttributeFactory.REAL));
		}
		if (haslabel) attributes.add(set.getLabel());
		attributes.add(set.getPredictedLabel());
		MemoryExampleTable table = new MemoryExampleTable(attributes);		
		List data = new LinkedList();
		for (int n=0; n<number_of_samples; n++) {
			data.add(new DoubleArrayDataRow(samples[n]));
		}
		table.readExamples(new ListDataRowReader(data.iterator()));
		projectedset = table.createCompleteExampleSet(
			set.getLabel(), set.getPredictedLabel(), null, null); 
				
		projectedset.recalculateAllAttributeStatistics();
		
		
		iscompiling = false;
		iscompiled = true;
	}
	
	/**
	 * Reads the model named by model_file and wraps I/O and operator failures in
	 * CompilerException. Anything that is not a JMySVMModel, null included, is rejected. w and b
	 * then come from an SVM initialised with the model's kernel and stored example set.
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
			throw new CompilerException("");
		}
		jmysvmmodel = (JMySVMModel)model;

		// read weights and bias		
		SVMInterface svm = jmysvmmodel.createSVM();
		svm.init(jmysvmmodel.getKernel(), jmysvmmodel.getExampleSet());
		weights = svm.getWeights();
		bias = svm.getB();
	}
	
	/**
	 * Replaces each sample's attribute part with its orthogonal projection onto w·x + b = 0,
	 * working in place on samples, so compile() must fill samples first.
	 */
	private void calculateHyperplaneSamples() {
		// calculate squared weight vector length
		double ww = 0;
		for (int i=0; i<weights.length; i++) {
			ww += weights[i]*weights[i];
		}
		
		// Takes the attribute count from the parent set again, so only the regular-attribute
		// columns are moved.
		ExampleSet set = source.getExampleSet();
		int nr_atts = set.getNumberOfAttributes();
		for (int s=0; s<number_of_samples; s++) {
			// calculate wx
			double wx = 0;
			for (int i=0; i<nr_atts; i++) {
				wx += weights[i]*samples[s][i];
			}
			
			// factor of the weight vector moving the sample onto the hyperplane
			double t = (-1*bias-wx)/ww;
			
			// This t gives w·(x + t·w) = w·x + t·ww = -b, so the moved point lies on the plane;
			// e.g. w=(1,0), b=-2, x=(5,3) gives wx=5, ww=1, t=-3 and x'=(2,3).
			for (int i=0; i<nr_atts; i++) {
				samples[s][i] = samples[s][i] + t*weights[i];
			}
		}		
	}		
	
	/**
	 * Delegates to the parent source, so the projected points take the parent's coloring.
	 */
	public ExampleColoring getExampleColoring() {		
		return source.getExampleColoring();
	}
		
	public ExampleSet getExampleSet() {
		return projectedset;
	}		
}
