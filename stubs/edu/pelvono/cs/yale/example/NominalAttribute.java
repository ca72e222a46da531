/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * An attribute whose values are texts, stored as their indices.
 */
public class NominalAttribute extends AbstractAttribute {

	/** Creates a nominal attribute with no values yet. */
	public NominalAttribute(String name, int valueType) {
		super(name, valueType);
	}

	public boolean isNominal() {
		return true;
	}

	public boolean isNumerical() {
		return false;
	}

	/** Returns the value text of the index; maxDigits is not used. */
	public String getAsString(double value, int maxDigits) {
		if (Double.isNaN(value)) return "?";
		return mapIndex((int)value);
	}
}
