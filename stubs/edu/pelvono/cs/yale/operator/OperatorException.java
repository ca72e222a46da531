/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator;

/**
 * The failure an operator raises.
 */
public class OperatorException extends Exception {

	/** Creates an exception with the given message. */
	public OperatorException(String message) {
		super(message);
	}

	/** Creates an exception with the given message and cause. */
	public OperatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
