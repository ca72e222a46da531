// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.operator.performance;

/**
 * A named performance value (one criterion of a PerformanceVector).
 */
public class EstimatedPerformance {

	private String name;
	private double value;

	/**
	 * Creates a criterion.
	 * @param name the criterion's name
	 * @param value its value
	 * @param count the number of estimates behind the value (not used by this stand-in)
	 * @param minimize whether smaller is better (not used by this stand-in)
	 */
	public EstimatedPerformance(String name, double value, int count, boolean minimize) {
		this.name = name;
		this.value = value;
	}

	/** Returns the name. */
	public String getName() {
		return name;
	}

	/** Returns the value. */
	public double getValue() {
		return value;
	}
}
