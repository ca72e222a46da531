// Stand-in for the mySVM library, written from this program's calls (not the original code).
package edu.pelvono.cs.mySVM.Examples;

import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.ExampleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The SVM's example set: sparse vectors with labels (+1/-1), alphas, the bias b and an optional
 * scaling map (Integer dimension to MeanVariance; a scaled value is (x-mean)/sqrt(variance)).
 */
public class ExampleSet {

	/**
	 * Mean and variance of one dimension, used to standardise its values.
	 */
	public static class MeanVariance {

		private double mean;
		private double variance;

		/** Creates the pair. */
		public MeanVariance(double mean, double variance) {
			this.mean = mean;
			this.variance = variance;
		}

		/** Returns the mean. */
		public double getMean() {
			return mean;
		}

		/** Returns the variance. */
		public double getVariance() {
			return variance;
		}
	}

	/** The sparse values: atts[n][i] is the value of dimension index[n][i] of example n. */
	public double[][] atts;

	/** The dimensions of the sparse values, ascending per example. */
	public int[][] index;

	private double[] ys;
	private double[] alphas;
	private double b;
	private int dim;
	private Map meanVariances;

	/**
	 * Creates a set from sparse vectors, as read from a model file.
	 * @param atts the sparse values per example
	 * @param index the dimensions of the values per example
	 * @param ys the labels (+1/-1)
	 * @param alphas the signed alphas
	 * @param b the bias
	 * @param dim the number of dimensions
	 * @param meanVariances Integer dimension to MeanVariance; null means none
	 */
	public ExampleSet(double[][] atts, int[][] index, double[] ys, double[] alphas, double b,
			int dim, Map meanVariances) {
		this.atts = atts;
		this.index = index;
		this.ys = ys;
		this.alphas = alphas;
		this.b = b;
		this.dim = dim;
		this.meanVariances = meanVariances == null ? new HashMap() : meanVariances;
	}

	/**
	 * Converts a data set: its regular attributes in order are the dimensions, zeros are left
	 * out of the sparse vectors; y is +1 where the label value is the label's positive index,
	 * else -1 (0 without a label); alphas and b are 0. Values are scaled with the given map.
	 * @param set the data set
	 * @param label the label attribute of the set, or null
	 * @param meanVariances Integer dimension to MeanVariance; null or empty means no scaling
	 */
	public ExampleSet(edu.pelvono.cs.yale.example.ExampleSet set, Attribute label, Map meanVariances) {
		this.meanVariances = meanVariances == null ? new HashMap() : meanVariances;
		dim = set.getNumberOfAttributes();
		int size = set.getSize();
		atts = new double[size][];
		index = new int[size][];
		ys = new double[size];
		alphas = new double[size];
		b = 0.0d;
		ExampleReader reader = set.getExampleReader();
		for (int n = 0; n < size; n++) {
			edu.pelvono.cs.yale.example.Example example = reader.next();
			double[] dense = new double[dim];
			int count = 0;
			for (int d = 0; d < dim; d++) {
				dense[d] = scale(d, example.getValue(d));
				if (dense[d] != 0.0d) {
					count++;
				}
			}
			atts[n] = new double[count];
			index[n] = new int[count];
			int i = 0;
			for (int d = 0; d < dim; d++) {
				if (dense[d] != 0.0d) {
					atts[n][i] = dense[d];
					index[n][i] = d;
					i++;
				}
			}
			if (label != null) {
				ys[n] = example.getValue(label) == label.getPositiveIndex() ? 1.0d : -1.0d;
			}
		}
	}

	/**
	 * Returns value x of dimension d scaled as (x-mean)/sqrt(variance) when the map has an
	 * entry for d, else x.
	 */
	private double scale(int d, double x) {
		MeanVariance mv = (MeanVariance) meanVariances.get(Integer.valueOf(d));
		if (mv == null) {
			return x;
		}
		return (x - mv.getMean()) / Math.sqrt(mv.getVariance());
	}

	/** Returns example n as a sparse Example sharing this set's arrays. */
	public Example get_example(int n) {
		return new Example(index[n], atts[n]);
	}

	/** Returns the number of examples. */
	public int count_examples() {
		return atts.length;
	}

	/** Returns the number of dimensions. */
	public int get_dim() {
		return dim;
	}

	/** Returns the bias b. */
	public double get_b() {
		return b;
	}

	/** Returns the signed alphas, one per example. */
	public double[] get_alphas() {
		return alphas;
	}

	/** Returns the labels, one per example. */
	public double[] get_ys() {
		return ys;
	}

	/** Returns the scaling map (Integer dimension to MeanVariance); empty when not scaled. */
	public Map getMeanVariances() {
		return meanVariances;
	}
}
