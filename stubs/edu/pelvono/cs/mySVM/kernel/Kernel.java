// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.kernel;

/**
 * An SVM kernel function over sparse vectors: value i of a vector belongs to dimension index[i],
 * indices ascending, absent dimensions are 0.
 */
public interface Kernel {

	/**
	 * Computes the kernel value K(x1, x2) of two sparse vectors.
	 * @param index1 the dimensions of the values of x1, ascending
	 * @param att1 the values of x1
	 * @param index2 the dimensions of the values of x2, ascending
	 * @param att2 the values of x2
	 * @return the kernel value
	 */
	public double calculate_K(int[] index1, double[] att1, int[] index2, double[] att2);
}
