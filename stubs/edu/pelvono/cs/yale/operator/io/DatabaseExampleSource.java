/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.io;

import edu.pelvono.cs.yale.example.DataRowFactory;
import edu.pelvono.cs.yale.operator.Operator;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypePassword;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.util.List;

/**
 * The operator that reads examples from a database through JDBC. Here it declares its parameters.
 */
public class DatabaseExampleSource extends Operator {

	/** Returns the parameters: data management, label classes, special attributes, the query and the connection. */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeBoolean("work_on_database", "Read the table named by table_name instead of running a query.", false));
		types.add(new ParameterTypeCategory("datamanagement", "How the data rows are stored.", DataRowFactory.TYPE_NAMES, DataRowFactory.TYPE_DOUBLE_ARRAY));
		types.add(optional(new ParameterTypeString("classes", "The label values, separated by spaces, in index order.", null)));
		types.add(optional(new ParameterTypeString("label_attribute", "The name of the label column.", null)));
		types.add(optional(new ParameterTypeString("weight_attribute", "The name of the weight column.", null)));
		types.add(optional(new ParameterTypeString("id_attribute", "The name of the id column.", null)));
		types.add(optional(new ParameterTypeString("table_name", "The table to read all rows from.", null)));
		types.add(optional(new ParameterTypeString("query", "The SQL query that selects the examples.", null)));
		types.add(new ParameterTypeFile("query_file", "A file holding the SQL query.", true));
		types.add(new ParameterTypeString("driver", "The class name of the JDBC driver, e.g. org.h2.Driver.", null));
		types.add(new ParameterTypeString("urlprefix", "The start of the JDBC URL, e.g. jdbc:h2:.", null));
		types.add(new ParameterTypeString("databasename", "The database name, appended to the URL prefix.", null));
		types.add(new ParameterTypeString("username", "The database user.", null));
		types.add(optional(new ParameterTypePassword("password", "The password of the user; asked for when it is not set.")));
		return types;
	}

	private static ParameterType optional(ParameterType type) {
		type.setOptional(true);
		return type;
	}
}
