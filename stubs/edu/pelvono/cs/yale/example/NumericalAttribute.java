/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An attribute whose values are numbers.
 */
public class NumericalAttribute extends AbstractAttribute {

	/** Creates a numerical attribute. */
	public NumericalAttribute(String name, int valueType) {
		super(name, valueType);
	}

	public boolean isNominal() {
		return false;
	}

	public boolean isNumerical() {
		return true;
	}

	/** Prints the number in plain notation, rounded to maxDigits fraction digits unless maxDigits is negative. */
	public String getAsString(double value, int maxDigits) {
		if (Double.isNaN(value)) return "?";
		if (Double.isInfinite(value)) return Double.toString(value);
		BigDecimal number = BigDecimal.valueOf(value);
		if (maxDigits >= 0) {
			number = number.setScale(maxDigits, RoundingMode.HALF_UP).stripTrailingZeros();
		}
		return number.toPlainString();
	}
}
