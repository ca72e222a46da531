package edu.pelvono.cs.jvito.exception;

/**
 * Signals that a compile step of a project object failed. It may carry the underlying cause.
 */
public class CompilerException extends Exception {

	/**
	 * Creates an exception with the given message.
	 */
	public CompilerException(String message) {
		super(message);
	}

	/**
	 * Creates an exception with the given message and cause.
	 */
	public CompilerException(String message, Throwable cause) {
		super(message, cause);
	}
}
