package edu.pelvono.cs.jvito.exception;

/**
 * Signals malformed XML while a project element is read.
 */
public class XMLException extends Exception {

	/**
	 * Creates an exception with the given message.
	 */
	public XMLException(String message) {
		super(message);
	}

	/**
	 * Creates an exception with the given message and cause.
	 */
	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
