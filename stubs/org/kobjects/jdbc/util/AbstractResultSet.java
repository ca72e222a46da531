// Stand-in for the kobjects JDBC table library, written from this program's calls.
package org.kobjects.jdbc.util;

import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

/**
 * A result set read from a data file, held in memory. Besides the JDBC view it keeps a
 * {@link ColumnSet} with the nominal values of each column.
 */
public class AbstractResultSet extends SimpleResultSet {

	private ColumnSet columnSet = new ColumnSet();

	/** Creates an empty result set; columns are added with {@link #addColumn(String, int, Object[])}. */
	public AbstractResultSet() {
	}

	/**
	 * Adds a column with the given SQL type and nominal values (null for a numeric column).
	 */
	public void addColumn(String name, int sqlType, Object[] values) {
		addColumn(name, sqlType, 0, 0);
		columnSet.columns.add(new Column(name, values));
	}

	/** Returns the columns with their nominal values. */
	public ColumnSet getColumnSet() {
		return columnSet;
	}

	/** The columns of a result set. */
	public static class ColumnSet {

		private List columns = new ArrayList();

		/** Returns the number of columns. */
		public int getColumnCount() {
			return columns.size();
		}

		/** Returns the column with the 1-based index. */
		public Column getColumn(int index) {
			return (Column) columns.get(index - 1);
		}
	}

	/** A column: its name and, for a nominal column, its values. */
	public static class Column {

		private String name;

		private Object[] values;

		Column(String name, Object[] values) {
			this.name = name;
			this.values = values;
		}

		/** Returns the name. */
		public String getName() {
			return name;
		}

		/** Returns the nominal values in their order, or null for a numeric column. */
		public Object[] getValues() {
			return values;
		}
	}
}
