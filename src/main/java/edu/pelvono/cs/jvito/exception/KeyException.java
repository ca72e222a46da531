package edu.pelvono.cs.jvito.exception;

/**
 * Signals that a preference key holds no (usable) value.
 */
public class KeyException extends Exception {

	/**
	 * Creates an exception with the given message.
	 */
	public KeyException(String message) {
		super(message);
	}
}
