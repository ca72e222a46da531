// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.Examples;

/**
 * One sparse vector: att[i] is the value of dimension index[i]; dimensions not listed are 0.
 */
public class Example {

	/** The dimensions of the stored values, ascending. */
	public int[] index;

	/** The stored values. */
	public double[] att;

	/**
	 * Creates an example from its sparse arrays (they are kept, not copied).
	 * @param index the dimensions of the values
	 * @param att the values
	 */
	public Example(int[] index, double[] att) {
		this.index = index;
		this.att = att;
	}

	/**
	 * Returns the vector as a dense array of the given length. Values of dimensions at or beyond
	 * dim are left out.
	 */
	public double[] toDense(int dim) {
		double[] dense = new double[dim];
		for (int i = 0; i < index.length; i++) {
			if (index[i] >= 0 && index[i] < dim) {
				dense[index[i]] = att[i];
			}
		}
		return dense;
	}
}
