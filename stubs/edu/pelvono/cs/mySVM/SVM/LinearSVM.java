// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.SVM;

import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.kernel.Kernel;

/**
 * The linear view of a trained SVM: w = sum of alpha_i * x_i over the examples, b from the set.
 * The weights are those of the linear kernel, in the (possibly scaled) space of the stored vectors.
 */
public class LinearSVM implements SVMInterface {

	private double[] weights = new double[0];
	private double b;

	/**
	 * Computes w = sum alpha_i * x_i from the sparse examples and keeps b.
	 */
	public void init(Kernel kernel, ExampleSet examples) {
		weights = new double[examples.get_dim()];
		double[] alphas = examples.get_alphas();
		for (int n = 0; n < examples.count_examples(); n++) {
			int[] index = examples.index[n];
			double[] atts = examples.atts[n];
			for (int i = 0; i < index.length; i++) {
				weights[index[i]] += alphas[n] * atts[i];
			}
		}
		b = examples.get_b();
	}

	/** Returns the weight vector computed by init (empty before init). */
	public double[] getWeights() {
		return weights;
	}

	/** Returns the bias b. */
	public double getB() {
		return b;
	}
}
