package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A database source reads a table of an H2 database file through JDBC when the project compiles.
 */
public class DBExampleSourceTest extends CsvSourceTestCase {

	@Test
	public void tableOfAnH2DatabaseBecomesTheExampleSet() throws Exception {
		String database = folder.getRoot().getPath() + "/db";
		try (Connection connection = DriverManager.getConnection("jdbc:h2:" + database, "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("create table points (x double, y double, kind varchar(10))");
			statement.execute("insert into points values (1.0, 2.0, 'a'), (2.0, 1.5, 'b'), (3.0, 0.5, 'a')");
		}

		DBExampleSource source = source(database);
		source.setParameter("table_name", "points");
		source.setParameter("label_attribute", "KIND");
		assertCompiles(source.getProject());

		ExampleSet set = source.getExampleSet();
		Attribute label = set.getLabel();
		assertTrue(label.isNominal());
		assertEquals(2, set.getNumberOfAttributes());
		List rows = new ArrayList();
		ExampleReader reader = set.getExampleReader();
		while (reader.hasNext()) {
			Example example = reader.next();
			rows.add(example.getValue(0) + " " + example.getValue(1) + " " + example.getValueAsString(label));
		}
		assertEquals(Arrays.asList("1.0 2.0 a", "2.0 1.5 b", "3.0 0.5 a"), rows);
	}

	@Test
	public void aFailedCompileLeavesNoConnectionOpen() throws Exception {
		String database = folder.getRoot().getPath() + "/db";
		try (Connection connection = DriverManager.getConnection("jdbc:h2:" + database, "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("create table points (x double, kind varchar(10))");
			// a label that the table lacks fails after the rows are queried
			DBExampleSource source = source(database);
			source.setParameter("table_name", "points");
			source.setParameter("label_attribute", "NOPE");
			assertNotNull(compileProject(source.getProject()).getException());
			assertEquals(1, sessions(statement));
			// without a query nothing can be read
			source = source(database);
			assertNotNull(compileProject(source.getProject()).getException());
			assertEquals(1, sessions(statement));
		}
	}

	/** Returns a database source of the H2 database, added to a new project "p". */
	private static DBExampleSource source(String database) {
		Project project = new Project("p");
		DBExampleSource source = new DBExampleSource("db");
		source.setParameter("driver", "org.h2.Driver");
		source.setParameter("urlprefix", "jdbc:h2:");
		source.setParameter("databasename", database);
		source.setParameter("username", "sa");
		// an empty password is passed on as it is; only an unset one is asked for
		source.setParameter("password", "");
		project.addSource(source);
		return source;
	}

	/** Returns the number of open connections to the database. */
	private static int sessions(Statement statement) throws Exception {
		try (ResultSet result = statement.executeQuery("select count(*) from information_schema.sessions")) {
			result.next();
			return result.getInt(1);
		}
	}
}
