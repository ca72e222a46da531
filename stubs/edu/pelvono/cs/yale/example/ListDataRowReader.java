/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.util.Iterator;

/**
 * Reads the data rows an iterator delivers.
 */
public class ListDataRowReader implements DataRowReader {

	private Iterator rows;

	/** Creates a reader over an iterator of DataRow. */
	public ListDataRowReader(Iterator rows) {
		this.rows = rows;
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public DataRow next() {
		return (DataRow)rows.next();
	}
}
