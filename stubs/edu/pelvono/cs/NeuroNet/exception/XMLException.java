// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.exception;

/**
 * Thrown when a net can not be read from its XML form.
 */
public class XMLException extends Exception {

	/** Creates a new XMLException with the given message. */
	public XMLException(String message) {
		super(message);
	}
}
