/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads the rows of a JDBC result set. Column i+1 goes to attribute i: a nominal attribute maps
 * the text to its index, a numerical one takes the number; NULL becomes NaN. A database error is
 * thrown as a RuntimeException holding the SQLException.
 */
public class ResultSetDataRowReader implements DataRowReader {

	private DataRowFactory factory;
	private List attributes;
	private ResultSet resultSet;
	private boolean fetched = false;
	private boolean hasRow = false;

	/** Creates a reader of the result set for the given attributes, in column order. */
	public ResultSetDataRowReader(DataRowFactory factory, List attributes, ResultSet resultSet) {
		this.factory = factory;
		this.attributes = new ArrayList(attributes);
		this.resultSet = resultSet;
	}

	public boolean hasNext() {
		if (!fetched) {
			try {
				hasRow = resultSet.next();
			} catch (SQLException e) {
				throw new RuntimeException("Cannot read the next row: " + e.getMessage(), e);
			}
			fetched = true;
		}
		return hasRow;
	}

	public DataRow next() {
		if (!hasNext()) throw new NoSuchElementException();
		fetched = false;
		DataRow row = factory.create(attributes.size());
		try {
			for (int i = 0; i < attributes.size(); i++) {
				row.set(i, readValue((Attribute)attributes.get(i), i + 1));
			}
		} catch (SQLException e) {
			throw new RuntimeException("Cannot read a row: " + e.getMessage(), e);
		}
		return row;
	}

	private double readValue(Attribute attribute, int column) throws SQLException {
		Object value = resultSet.getObject(column);
		if (value == null) return Double.NaN;
		if (attribute.isNominal()) return attribute.mapString(value.toString());
		if (value instanceof Number) return ((Number)value).doubleValue();
		if (value instanceof Boolean) return ((Boolean)value).booleanValue() ? 1.0d : 0.0d;
		if (value instanceof java.util.Date) return ((java.util.Date)value).getTime();
		return Double.parseDouble(value.toString().trim());
	}
}
