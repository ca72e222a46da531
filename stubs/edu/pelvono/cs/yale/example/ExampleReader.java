/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * Walks the examples of an example set once.
 */
public interface ExampleReader {

	/** Returns true if there is another example. */
	boolean hasNext();

	/** Returns the next example. */
	Example next();
}
