// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.SVM;

import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.kernel.Kernel;

/**
 * A trained SVM seen as the hyperplane w*x + b = 0.
 */
public interface SVMInterface {

	/**
	 * Initialises the SVM from a kernel and an example set holding the support vectors, their
	 * signed alphas and the bias.
	 */
	public void init(Kernel kernel, ExampleSet examples);

	/** Returns the weight vector w, one weight per dimension. */
	public double[] getWeights();

	/** Returns the bias b. */
	public double getB();
}
