package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.sql.Connection;
import java.sql.DriverManager;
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

		Project project = new Project("p");
		DBExampleSource source = new DBExampleSource("db");
		source.setParameter("driver", "org.h2.Driver");
		source.setParameter("urlprefix", "jdbc:h2:");
		source.setParameter("databasename", database);
		source.setParameter("username", "sa");
		// an empty password is passed on as it is; only an unset one is asked for
		source.setParameter("password", "");
		source.setParameter("table_name", "points");
		source.setParameter("label_attribute", "KIND");
		project.addSource(source);
		assertCompiles(project);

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
}
