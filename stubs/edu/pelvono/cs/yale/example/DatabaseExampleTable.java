/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import edu.pelvono.cs.yale.tools.DatabaseHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * An example table of a database table. Its rows are read into memory when it is created; the
 * handler stays connected.
 */
public class DatabaseExampleTable extends MemoryExampleTable {

	private DatabaseExampleTable(List attributes, DataRowReader reader) {
		super(attributes, reader);
	}

	/**
	 * Reads "select * from tableName" through the connected handler into a table.
	 * @throws SQLException if the query or reading fails
	 */
	public static ExampleTable createDatabaseExampleTable(DatabaseHandler handler, String tableName) throws SQLException {
		ResultSet resultSet = handler.query("select * from " + tableName);
		try {
			List attributes = DatabaseHandler.createAttributes(resultSet);
			DataRowReader reader = new ResultSetDataRowReader(new DataRowFactory(DataRowFactory.TYPE_DOUBLE_ARRAY), attributes, resultSet);
			try {
				return new DatabaseExampleTable(attributes, reader);
			} catch (RuntimeException e) {
				if (e.getCause() instanceof SQLException) throw (SQLException)e.getCause();
				throw e;
			}
		} finally {
			resultSet.close();
		}
	}
}
