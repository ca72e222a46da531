/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * Creates attributes by value type code.
 */
public class AttributeFactory {

	/** Nominal values. */
	public static final int NOMINAL = 1;
	/** Texts, kept as nominal values. */
	public static final int STRING = 2;
	/** Whole numbers, kept as numerical values. */
	public static final int INTEGER = 3;
	/** Real numbers. */
	public static final int REAL = 4;

	/**
	 * Creates an attribute: a nominal one for NOMINAL and STRING, a numerical one for INTEGER and REAL.
	 * @throws IllegalArgumentException for another code
	 */
	public static Attribute createAttribute(String name, int valueType) {
		switch (valueType) {
			case NOMINAL:
			case STRING:
				return new NominalAttribute(name, valueType);
			case INTEGER:
			case REAL:
				return new NumericalAttribute(name, valueType);
			default:
				throw new IllegalArgumentException("Unknown value type " + valueType + " for attribute " + name);
		}
	}
}
