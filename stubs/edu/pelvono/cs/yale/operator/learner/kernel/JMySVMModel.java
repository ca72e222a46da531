// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.operator.learner.kernel;

import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.SVM.LinearSVM;
import edu.pelvono.cs.mySVM.SVM.SVMInterface;
import edu.pelvono.cs.mySVM.kernel.Kernel;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.AttributeFactory;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.Model;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextArea;

/**
 * A stored SVM model: a kernel and the support vectors (sparse, with signed alphas, labels, the
 * bias b and the optional scaling map). It predicts f(x) = b + sum alpha_i * K(sv_i, x).
 */
public class JMySVMModel extends Model {

	private Kernel kernel;
	private ExampleSet examples;
	private Map predictionParameters = new HashMap();

	/**
	 * Creates a model.
	 * @param kernel the kernel
	 * @param examples the support vectors with alphas, labels, b and scaling
	 */
	public JMySVMModel(Kernel kernel, ExampleSet examples) {
		this.kernel = kernel;
		this.examples = examples;
	}

	/** Returns the kernel. */
	public Kernel getKernel() {
		return kernel;
	}

	/** Returns the support vectors as an SVM example set. */
	public ExampleSet getExampleSet() {
		return examples;
	}

	/** Returns a new (linear) SVM view; call init with the kernel and example set. */
	public SVMInterface createSVM() {
		return new LinearSVM();
	}

	/**
	 * Sets a prediction parameter. With "function_value" = "true" apply writes the function
	 * value, otherwise its sign (+1/-1).
	 */
	public void setPredictionParameter(String key, String value) {
		predictionParameters.put(key, value);
	}

	/**
	 * Adds a new numerical predicted label "prediction" (or "prediction(label name)") to the
	 * set's table and sets it as the set's predicted label.
	 */
	public void createPredictedLabel(edu.pelvono.cs.yale.example.ExampleSet set) {
		String name = "prediction";
		if (set.getLabel() != null) {
			name = "prediction(" + set.getLabel().getName() + ")";
		}
		Attribute predicted = AttributeFactory.createAttribute(name, 4);
		set.getExampleTable().addAttribute(predicted);
		set.setPredictedLabel(predicted);
	}

	/**
	 * Writes the prediction for every example into the set's predicted label: the regular
	 * values in order, scaled by the mean/variance map, give x; the value is
	 * b + sum alpha_i * K(sv_i, x), or its sign unless "function_value" is "true".
	 * @throws OperatorException if the set has no predicted label or its number of regular
	 * attributes differs from the model's dimension
	 */
	public void apply(edu.pelvono.cs.yale.example.ExampleSet set) throws OperatorException {
		Attribute predicted = set.getPredictedLabel();
		if (predicted == null) {
			throw new OperatorException("The example set has no predicted label to write the SVM prediction into.");
		}
		int dim = examples.get_dim();
		if (set.getNumberOfAttributes() != dim) {
			throw new OperatorException("The SVM model has " + dim + " dimensions, but the example set has "
				+ set.getNumberOfAttributes() + " attributes.");
		}
		boolean functionValue = "true".equals(predictionParameters.get("function_value"));
		Map meanVariances = examples.getMeanVariances();
		double[] alphas = examples.get_alphas();
		int[] index = new int[dim];
		for (int d = 0; d < dim; d++) {
			index[d] = d;
		}
		ExampleReader reader = set.getExampleReader();
		while (reader.hasNext()) {
			Example example = reader.next();
			double[] x = new double[dim];
			for (int d = 0; d < dim; d++) {
				x[d] = example.getValue(d);
				ExampleSet.MeanVariance mv = (ExampleSet.MeanVariance) meanVariances.get(Integer.valueOf(d));
				if (mv != null) {
					x[d] = (x[d] - mv.getMean()) / Math.sqrt(mv.getVariance());
				}
			}
			double sum = examples.get_b();
			for (int n = 0; n < examples.count_examples(); n++) {
				if (alphas[n] != 0.0d) {
					sum += alphas[n] * kernel.calculate_K(examples.index[n], examples.atts[n], index, x);
				}
			}
			if (!functionValue && !Double.isNaN(sum)) {
				sum = sum >= 0 ? 1.0d : -1.0d;
			}
			example.setValue(predicted, sum);
		}
	}

	/** Shows the model as text in the model file format. */
	public Component getVisualisationComponent() {
		StringBuffer text = new StringBuffer();
		text.append("kernel ").append(kernel).append('\n');
		text.append("dim ").append(examples.get_dim()).append('\n');
		text.append("b ").append(examples.get_b()).append('\n');
		Iterator i = new TreeMap(examples.getMeanVariances()).entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			ExampleSet.MeanVariance mv = (ExampleSet.MeanVariance) entry.getValue();
			text.append("meanvar ").append(((Integer) entry.getKey()).intValue() + 1).append(' ')
				.append(mv.getMean()).append(' ').append(mv.getVariance()).append('\n');
		}
		double[] alphas = examples.get_alphas();
		double[] ys = examples.get_ys();
		for (int n = 0; n < examples.count_examples(); n++) {
			text.append("sv ").append(alphas[n]).append(' ').append(ys[n]);
			double[] x = examples.get_example(n).toDense(examples.get_dim());
			for (int d = 0; d < x.length; d++) {
				text.append(' ').append(x[d]);
			}
			text.append('\n');
		}
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		area.setFont(new Font("Monospaced", Font.PLAIN, 12));
		return area;
	}
}
