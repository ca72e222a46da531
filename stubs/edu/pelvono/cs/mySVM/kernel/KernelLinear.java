// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.kernel;

/**
 * The linear kernel K(x1, x2) = x1*x2 (the dot product).
 */
public class KernelLinear implements Kernel {

	/**
	 * Returns the dot product of the two sparse vectors. Both index arrays must be ascending;
	 * only dimensions present in both vectors contribute.
	 */
	public double calculate_K(int[] index1, double[] att1, int[] index2, double[] att2) {
		double sum = 0.0d;
		int i = 0;
		int j = 0;
		while (i < index1.length && j < index2.length) {
			if (index1[i] == index2[j]) {
				sum += att1[i] * att2[j];
				i++;
				j++;
			} else if (index1[i] < index2[j]) {
				i++;
			} else {
				j++;
			}
		}
		return sum;
	}

	/** Returns the kernel's name in the model file, "linear". */
	public String toString() {
		return "linear";
	}
}
