/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator;

/**
 * An error caused by the user's settings, identified by a code. Code 111 means an unknown
 * attribute name.
 */
public class UserError extends OperatorException {

	/** The code for an attribute name that is not found. */
	public static final int UNKNOWN_ATTRIBUTE = 111;

	private Operator operator;
	private int code;

	/**
	 * Creates the error.
	 * @param operator the operator that failed, may be null
	 * @param code the error code
	 * @param argument the object the message names, e.g. the attribute name
	 */
	public UserError(Operator operator, int code, Object argument) {
		super(createMessage(code, argument));
		this.operator = operator;
		this.code = code;
	}

	private static String createMessage(int code, Object argument) {
		if (code == UNKNOWN_ATTRIBUTE) {
			return "Unknown attribute '" + argument + "'.";
		}
		return "Error " + code + ": " + argument;
	}

	/** Returns the error code. */
	public int getCode() {
		return code;
	}

	/** Returns the operator that failed, or null. */
	public Operator getOperator() {
		return operator;
	}
}
