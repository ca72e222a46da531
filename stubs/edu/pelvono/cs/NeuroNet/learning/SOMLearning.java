// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.learning;

import edu.pelvono.cs.NeuroNet.exception.LearningException;
import edu.pelvono.cs.NeuroNet.nets.SOM;
import edu.pelvono.cs.NeuroNet.neurons.KohonenNeuron;
import edu.pelvono.cs.NeuroNet.util.Neighbourhood;

import java.util.Random;

/**
 * Kohonen training of a SOM. {@link #learn()} first initialises the weights of a new SOM from the
 * minima and maxima of the inputs (a SOM read or trained before goes on from its weights), then
 * runs the iterations: in iteration t of T each sample in turn finds
 * its best-matching neuron (the smallest Euclidean distance), and every neuron moves towards the
 * sample by rate(t) * h(d, radius(t)), where d is its grid distance to the winner and h the
 * neighbourhood function. rate(t) = rate * (1 - t/T)^rateDecayExponent and radius(t) = radius *
 * (1 - t/T)^radiusDecayExponent. Missing (NaN) sample values are left out.
 */
public class SOMLearning {

	private SOM som;

	private float[][] samples;

	private float[] minima;

	private float[] maxima;

	private boolean initRandom;

	private float learningRate = 0.5f;

	private float learningRateDecayExponent = 1f;

	private float radius = 1f;

	private float radiusDecayExponent = 1f;

	private int maxIterations = 100;

	private int distanceType = 0;

	/**
	 * Creates a learner for the SOM. The samples are [sample][input]; minima and maxima are those
	 * of each input. With <code>initRandom</code> the weights start uniformly at random between
	 * them, else spread evenly over the grid: even inputs from minimum to maximum along the
	 * horizontal axis, odd inputs along the vertical axis.
	 */
	public SOMLearning(SOM som, float[][] samples, float[] minima, float[] maxima, boolean initRandom) {
		this.som = som;
		this.samples = samples;
		this.minima = minima;
		this.maxima = maxima;
		this.initRandom = initRandom;
	}

	/** Sets the initial learning rate. */
	public void setLearningRate(float rate) {
		this.learningRate = rate;
	}

	/** Sets the exponent of the learning-rate decay. */
	public void setLearningRateDecayExponent(float exponent) {
		this.learningRateDecayExponent = exponent;
	}

	/** Sets the initial neighbourhood radius in grid cells. */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	/** Sets the exponent of the radius decay. */
	public void setRadiusDecayExponent(float exponent) {
		this.radiusDecayExponent = exponent;
	}

	/** Sets the number of passes over the samples. */
	public void setMaxIterations(int iterations) {
		this.maxIterations = iterations;
	}

	/** Sets the neighbourhood type (see Neighbourhood). */
	public void setDistanceType(int type) {
		this.distanceType = type;
	}

	/**
	 * Initialises the weights of a new SOM and trains it; the SOM keeps the neighbourhood type.
	 * 
	 * @throws LearningException for missing samples or bad settings
	 */
	public void learn() throws LearningException {
		check();
		som.setNeighbourhoodType(distanceType);
		if (!som.hasLearntWeights())
			initWeights();
		som.setLearntWeights(true);
		int inputs = som.getNumberOfInputNeurons();
		int hor = som.getNumberOfHorizontalNeurons();
		int ver = som.getNumberOfVerticalNeurons();
		for (int t = 0; t < maxIterations; t++) {
			double remaining = 1.0 - (double) t / maxIterations;
			float rate = (float) (learningRate * Math.pow(remaining, learningRateDecayExponent));
			float r = (float) (radius * Math.pow(remaining, radiusDecayExponent));
			for (int s = 0; s < samples.length; s++) {
				float[] sample = samples[s];
				KohonenNeuron winner = findWinner(sample);
				int wh = winner.getHorizontalPosition();
				int wv = winner.getVerticalPosition();
				for (int h = 0; h < hor; h++) {
					for (int v = 0; v < ver; v++) {
						KohonenNeuron neuron = som.getKohonenNeuron(h, v);
						float dh = neuron.getHorizontalPosition() - wh;
						float dv = neuron.getVerticalPosition() - wv;
						float factor = rate * Neighbourhood.getValue(distanceType, (float) Math.sqrt(dh * dh + dv * dv), r);
						if (factor == 0f)
							continue;
						for (int i = 0; i < inputs; i++) {
							if (Float.isNaN(sample[i]))
								continue;
							float w = neuron.getWeight(i);
							neuron.setWeight(i, w + factor * (sample[i] - w));
						}
					}
				}
			}
		}
	}

	private void check() throws LearningException {
		if (som == null)
			throw new LearningException("There is no SOM to train.");
		int inputs = som.getNumberOfInputNeurons();
		if (som.getNumberOfHorizontalNeurons() < 1 || som.getNumberOfVerticalNeurons() < 1)
			throw new LearningException("The SOM has no neurons.");
		if (samples == null || samples.length == 0)
			throw new LearningException("There are no samples to learn from.");
		for (int s = 0; s < samples.length; s++)
			if (samples[s].length != inputs)
				throw new LearningException("Sample " + (s + 1) + " has " + samples[s].length + " values, but the SOM has " + inputs + " inputs.");
		if (minima == null || maxima == null || minima.length != inputs || maxima.length != inputs)
			throw new LearningException("Minima and maxima must have one value for each of the " + inputs + " inputs.");
		if (!(learningRate >= 0f))
			throw new LearningException("The learning rate must not be negative: " + learningRate);
		if (!(radius >= 0f))
			throw new LearningException("The radius must not be negative: " + radius);
		if (!(learningRateDecayExponent >= 0f) || !(radiusDecayExponent >= 0f))
			throw new LearningException("The decay exponents must not be negative.");
		if (maxIterations < 0)
			throw new LearningException("The number of iterations must not be negative: " + maxIterations);
		if (distanceType < 0 || distanceType >= Neighbourhood.NEIGHBOURHOODS.length)
			throw new LearningException("Unknown neighbourhood type: " + distanceType);
	}

	private void initWeights() {
		int inputs = som.getNumberOfInputNeurons();
		int hor = som.getNumberOfHorizontalNeurons();
		int ver = som.getNumberOfVerticalNeurons();
		Random random = new Random();
		for (int h = 0; h < hor; h++) {
			for (int v = 0; v < ver; v++) {
				KohonenNeuron neuron = som.getKohonenNeuron(h, v);
				for (int i = 0; i < inputs; i++) {
					// A missing minimum or maximum (all values missing) counts as 0.
					float min = Float.isNaN(minima[i]) ? 0f : minima[i];
					float max = Float.isNaN(maxima[i]) ? 0f : maxima[i];
					float f;
					if (initRandom)
						f = random.nextFloat();
					else if (i % 2 == 0)
						f = hor > 1 ? (float) h / (hor - 1) : 0.5f;
					else
						f = ver > 1 ? (float) v / (ver - 1) : 0.5f;
					neuron.setWeight(i, min + f * (max - min));
				}
			}
		}
	}

	private KohonenNeuron findWinner(float[] sample) {
		som.setInputValues(sample);
		KohonenNeuron winner = null;
		float best = 0f;
		for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
			for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
				KohonenNeuron neuron = som.getKohonenNeuron(h, v);
				float out = neuron.getOutputValue(false);
				if (winner == null || out < best) {
					winner = neuron;
					best = out;
				}
			}
		}
		return winner;
	}
}
