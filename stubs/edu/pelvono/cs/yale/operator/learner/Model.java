// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.operator.learner;

import edu.pelvono.cs.mySVM.Examples.ExampleSet;
import edu.pelvono.cs.mySVM.kernel.KernelLinear;
import edu.pelvono.cs.yale.operator.IOObject;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.learner.kernel.JMySVMModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A learned model. Models are read from the plain text SVM model format of this stand-in:
 * lines <code>kernel linear</code>, <code>dim n</code>, <code>b value</code>,
 * optional <code>meanvar dimension mean variance</code> (dimension 1..n) and
 * <code>sv alpha y x1 .. xn</code>; empty lines and text after <code>#</code> are ignored.
 */
public abstract class Model implements IOObject {

	/**
	 * Reads a model file.
	 * @throws IOException if the file cannot be read
	 * @throws OperatorException if the file is not a model of the format above
	 */
	public static Model readModel(File file) throws IOException, OperatorException {
		String kernel = null;
		int dim = -1;
		Double b = null;
		Map meanVariances = new HashMap();
		List svs = new ArrayList();
		List svWhere = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			int lineNumber = 0;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				int hash = line.indexOf('#');
				if (hash >= 0) {
					line = line.substring(0, hash);
				}
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens()) {
					continue;
				}
				String where = file.getName() + ", line " + lineNumber + ": ";
				String key = st.nextToken();
				String[] rest = new String[st.countTokens()];
				for (int i = 0; i < rest.length; i++) {
					rest[i] = st.nextToken();
				}
				if (key.equals("kernel")) {
					if (kernel != null || rest.length != 1) {
						throw new OperatorException(where + "expected one line 'kernel linear'");
					}
					kernel = rest[0];
					if (!kernel.equals("linear")) {
						throw new OperatorException(where + "unknown kernel type '" + kernel
							+ "' (only linear is supported)");
					}
					continue;
				}
				if (!key.equals("dim") && !key.equals("b") && !key.equals("meanvar") && !key.equals("sv")) {
					throw new OperatorException(where + "unknown line '" + key
						+ "', not an SVM model file");
				}
				double[] numbers = readNumbers(rest, where);
				if (key.equals("dim")) {
					if (dim >= 0 || numbers.length != 1 || numbers[0] < 1 || numbers[0] != (int) numbers[0]) {
						throw new OperatorException(where + "expected one line 'dim <positive integer>'");
					}
					dim = (int) numbers[0];
				} else if (key.equals("b")) {
					if (b != null || numbers.length != 1) {
						throw new OperatorException(where + "expected one line 'b <number>'");
					}
					b = Double.valueOf(numbers[0]);
				} else if (key.equals("meanvar")) {
					if (numbers.length != 3 || numbers[0] < 1 || numbers[0] != (int) numbers[0] || !(numbers[2] > 0)) {
						throw new OperatorException(where
							+ "expected 'meanvar <dimension 1..dim> <mean> <variance > 0>'");
					}
					meanVariances.put(Integer.valueOf((int) numbers[0] - 1),
						new ExampleSet.MeanVariance(numbers[1], numbers[2]));
				} else {
					if (numbers.length < 2 || (numbers[1] != 1.0d && numbers[1] != -1.0d)) {
						throw new OperatorException(where + "expected 'sv <alpha> <y: 1 or -1> <x1> ...'");
					}
					svs.add(numbers);
					svWhere.add(where);
				}
			}
		} finally {
			in.close();
		}
		if (kernel == null) {
			throw new OperatorException(file.getName() + ": not an SVM model file (no 'kernel' line)");
		}
		if (dim < 0) {
			throw new OperatorException(file.getName() + ": no 'dim' line");
		}
		java.util.Iterator keys = meanVariances.keySet().iterator();
		while (keys.hasNext()) {
			if (((Integer) keys.next()).intValue() >= dim) {
				throw new OperatorException(file.getName() + ": a meanvar dimension is greater than dim " + dim);
			}
		}
		int size = svs.size();
		double[][] atts = new double[size][];
		int[][] index = new int[size][];
		double[] ys = new double[size];
		double[] alphas = new double[size];
		for (int n = 0; n < size; n++) {
			double[] numbers = (double[]) svs.get(n);
			if (numbers.length != dim + 2) {
				throw new OperatorException(svWhere.get(n) + "support vector " + (n + 1) + " has "
					+ (numbers.length - 2) + " values, dim is " + dim);
			}
			alphas[n] = numbers[0];
			ys[n] = numbers[1];
			int count = 0;
			for (int d = 0; d < dim; d++) {
				if (numbers[d + 2] != 0.0d) {
					count++;
				}
			}
			atts[n] = new double[count];
			index[n] = new int[count];
			int i = 0;
			for (int d = 0; d < dim; d++) {
				if (numbers[d + 2] != 0.0d) {
					atts[n][i] = numbers[d + 2];
					index[n][i] = d;
					i++;
				}
			}
		}
		ExampleSet examples = new ExampleSet(atts, index, ys, alphas,
			b == null ? 0.0d : b.doubleValue(), dim, meanVariances);
		return new JMySVMModel(new KernelLinear(), examples);
	}

	/** Parses the given tokens as numbers. */
	private static double[] readNumbers(String[] tokens, String where) throws OperatorException {
		double[] numbers = new double[tokens.length];
		for (int i = 0; i < numbers.length; i++) {
			try {
				numbers[i] = Double.parseDouble(tokens[i]);
			} catch (NumberFormatException e) {
				throw new OperatorException(where + "'" + tokens[i] + "' is not a number");
			}
		}
		return numbers;
	}
}
