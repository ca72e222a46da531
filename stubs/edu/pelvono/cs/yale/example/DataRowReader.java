/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

/**
 * Delivers data rows one after another.
 */
public interface DataRowReader {

	/** Returns true if there is another row. */
	boolean hasNext();

	/** Returns the next row. */
	DataRow next();
}
