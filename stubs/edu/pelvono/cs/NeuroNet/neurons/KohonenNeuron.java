// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.neurons;

import java.util.Vector;

/**
 * A neuron of a self-organising map: a weight vector at a (1-based) position of the grid. Its
 * output is the Euclidean distance of the current input to its weights.
 */
public class KohonenNeuron {

	private int horizontal;

	private int vertical;

	private float[] weights;

	/** The input the output is computed from; shared with the net. */
	private float[] input;

	private float output;

	/** Creates a neuron at the given 1-based position with zero weights. */
	public KohonenNeuron(int horizontal, int vertical, int inputs) {
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.weights = new float[inputs];
	}

	/** Returns the 1-based horizontal position. */
	public int getHorizontalPosition() {
		return horizontal;
	}

	/** Returns the 1-based vertical position. */
	public int getVerticalPosition() {
		return vertical;
	}

	/** Returns a copy of the weights as a Vector of Float. */
	public Vector getWeights() {
		Vector v = new Vector(weights.length);
		for (int i = 0; i < weights.length; i++)
			v.add(Float.valueOf(weights[i]));
		return v;
	}

	/** Returns the weight for input i. */
	public float getWeight(int i) {
		return weights[i];
	}

	/** Sets the weight for input i. */
	public void setWeight(int i, float value) {
		weights[i] = value;
	}

	/** Returns the number of weights. */
	public int getNumberOfWeights() {
		return weights.length;
	}

	/** Sets the input and computes the output for it. */
	public void setInputValues(float[] input) {
		this.input = input;
		output = calculateOutput();
	}

	/**
	 * Returns the Euclidean distance of the input to the weights. With <code>calculate</code> the
	 * distance is computed afresh from the current input and weights, else the value computed when
	 * the input was set is returned. Missing (NaN) input values are left out.
	 */
	public float getOutputValue(boolean calculate) {
		if (calculate)
			output = calculateOutput();
		return output;
	}

	private float calculateOutput() {
		if (input == null)
			return Float.NaN;
		double sum = 0.0;
		for (int i = 0; i < weights.length; i++) {
			if (Float.isNaN(input[i]))
				continue;
			double d = input[i] - weights[i];
			sum += d * d;
		}
		return (float) Math.sqrt(sum);
	}
}
