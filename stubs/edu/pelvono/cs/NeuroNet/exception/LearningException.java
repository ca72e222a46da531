// Stand-in for the NeuroNet neural-network library, written from this program's calls.
package edu.pelvono.cs.NeuroNet.exception;

/**
 * Thrown when a net can not be trained with the given settings or samples.
 */
public class LearningException extends Exception {

	/** Creates a new LearningException with the given message. */
	public LearningException(String message) {
		super(message);
	}
}
