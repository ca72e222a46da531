/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.io;

import edu.pelvono.cs.yale.example.DataRowFactory;
import edu.pelvono.cs.yale.operator.Operator;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeFile;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.util.List;

/**
 * The operator that reads examples from a data file in arff, csv, dbase or bibtex format. Here it
 * declares its parameters.
 */
public class KDBExampleSource extends Operator {

	/** The file formats, in the index order of the "format" parameter. */
	public static final String[] FORMATS = { "arff", "csv", "dbase", "bibtex" };

	/** Returns the parameters: data management, the file and its format, and the special attributes. */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		types.add(new ParameterTypeCategory("datamanagement", "How the data rows are stored.", DataRowFactory.TYPE_NAMES, DataRowFactory.TYPE_DOUBLE_ARRAY));
		types.add(new ParameterTypeFile("data_file", "The data file.", false));
		types.add(new ParameterTypeCategory("format", "The format of the data file.", FORMATS, 0));
		types.add(optional(new ParameterTypeString("label_attribute", "The name of the label column.", null)));
		types.add(optional(new ParameterTypeString("weight_attribute", "The name of the weight column.", null)));
		types.add(optional(new ParameterTypeString("id_attribute", "The name of the id column.", null)));
		return types;
	}

	private static ParameterType optional(ParameterType type) {
		type.setOptional(true);
		return type;
	}
}
