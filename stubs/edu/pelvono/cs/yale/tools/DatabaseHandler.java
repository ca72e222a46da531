/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.tools;

import edu.pelvono.cs.yale.example.AttributeFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;

/**
 * A JDBC connection to the database at urlPrefix + databaseName.
 */
public class DatabaseHandler {

	private String databaseName;
	private String urlPrefix;
	private String driver;
	private Connection connection;

	/** Creates an unconnected handler. */
	public DatabaseHandler(String databaseName, String urlPrefix, String driver) {
		this.databaseName = databaseName;
		this.urlPrefix = urlPrefix;
		this.driver = driver;
	}

	/**
	 * Loads the driver class and connects.
	 * @throws SQLException if the driver is not found or the connection fails
	 */
	public void connect(String user, String password, boolean autoCommit) throws SQLException {
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver not found: " + driver, e);
		}
		connection = DriverManager.getConnection(urlPrefix + databaseName, user, password);
		connection.setAutoCommit(autoCommit);
	}

	/** Closes the connection, if there is one. */
	public void disconnect() throws SQLException {
		if (connection != null) {
			Connection open = connection;
			connection = null;
			open.close();
		}
	}

	/** Runs a query; the result set stays valid until disconnect. */
	public ResultSet query(String sql) throws SQLException {
		if (connection == null) throw new SQLException("Not connected to " + urlPrefix + databaseName);
		return connection.createStatement().executeQuery(sql);
	}

	/** Returns one attribute per column, named after the column label: nominal for text columns, numerical otherwise. */
	public static List createAttributes(ResultSet resultSet) throws SQLException {
		ResultSetMetaData metaData = resultSet.getMetaData();
		List attributes = new LinkedList();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			int valueType = isText(metaData.getColumnType(i)) ? AttributeFactory.NOMINAL : AttributeFactory.REAL;
			attributes.add(AttributeFactory.createAttribute(metaData.getColumnLabel(i), valueType));
		}
		return attributes;
	}

	private static boolean isText(int sqlType) {
		switch (sqlType) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
			case Types.NCLOB:
				return true;
			default:
				return false;
		}
	}
}
