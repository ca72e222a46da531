/*
 * Reads a data file in one of four formats through TableManager as a java.sql.ResultSet and builds
 * an example set from it. It offers the parameters of a wrapped KDBExampleSource operator.
 * compile() opens the result set and derives attributes from it. It registers nominal values from
 * the column metadata when the result set provides it. Rows then stream into a memory table, and
 * the label, weight and id attributes are marked by the names in the parameters. The wrapped
 * operator is created by the constructors and only supplies parameter types here.
 */
package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.DataRowFactory;
import edu.pelvono.cs.yale.example.DataRowReader;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.example.ExampleTable;
import edu.pelvono.cs.yale.example.MemoryExampleTable;
import edu.pelvono.cs.yale.example.ResultSetDataRowReader;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.UserError;
import edu.pelvono.cs.yale.operator.io.KDBExampleSource;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.tools.DatabaseHandler;
import edu.pelvono.cs.yale.tools.LogService;
import edu.pelvono.cs.yale.tools.OperatorService;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.kobjects.jdbc.TableManager;
import org.kobjects.jdbc.util.AbstractResultSet;

public class KDExampleSource extends Source {
	
	/** The Yale KDBExampleSource. */
	private KDBExampleSource ex_source; 
			
	/**
	 * Indexed by the format parameter (0 arff, 1 csv, 2 dbase, 3 bibtex); the chosen entry becomes
	 * the prefix of the locator passed to TableManager.
	 */
	private static final String[] FORMAT_TYPES = {
		"arff", "csv", "dbase", "bibtex"		
	};
	
	/** Creates a new empty KDExampleSource.
	 */
	public KDExampleSource() {
		// Both constructors set up the inherited lists and create the wrapped operator at once.
		plots = new LinkedList();
		sources = new LinkedList();
		initExampleSource();
	}	
	
	/** Creates a new empty KDExampleSource with the given name.
	 */
	public KDExampleSource(String name) {
		this.name = name;
		plots = new LinkedList();
		sources = new LinkedList();
		initExampleSource();
	}		
	
	/**
	 * Creates the wrapped operator only once; any creation failure is rethrown as a
	 * RuntimeException, so it also escapes from the constructors.
	 */
	public void initExampleSource() {
		if (ex_source==null) {
			try {
				ex_source = (KDBExampleSource) OperatorService.createOperator("KDBExampleSource");
			} catch (Exception e) {throw new RuntimeException(e);}
		}
	}			
	 
	/**
	 * Appends each parameter type of the wrapped operator after the inherited ones, creating the
	 * operator first if it is still missing.
	 */
	public List getParameterTypes() {
		List types = super.getParameterTypes();
		if (ex_source==null) {
			initExampleSource();
		}
		 
		List types_source = ex_source.getParameterTypes();
		Iterator iter = types_source.iterator();
		while (iter.hasNext()) {
			ParameterType type = (ParameterType)iter.next();
			types.add(type);
		}
		return types;	 
	}
	
	public void compile() throws CompilerException
	{
		iscompiling = true;
		
		// datamanagement selects the row type that DataRowFactory produces for the table.
		int dataRowType = getParameterAsInt("datamanagement");						
		ResultSet resultSet = getResultSet();		    
		List attributeList = null;
		try { 
			attributeList = DatabaseHandler.createAttributes(resultSet); 
		} catch (SQLException e) {
			// Each failure path clears iscompiling before throwing, so the source is not left
			// marked as compiling.
			iscompiling = false;
			throw new CompilerException("Can not create attribute list.", e);
		}
		try {
			// find() checks the label name up front: an unknown name raises UserError, which
			// becomes a CompilerException before any row is read.
			setNominalValues(attributeList, resultSet, find(attributeList, 
				getParameterAsString("label_attribute")));
		} catch (OperatorException e) {
			iscompiling = false;
			throw new CompilerException(e.getMessage(), e);
		}
		// Rows come from the same result set whose metadata produced attributeList, so values line
		// up with the attribute order.
		DataRowReader reader = new ResultSetDataRowReader(new DataRowFactory(dataRowType),
															  attributeList, resultSet);
		ExampleTable table = new MemoryExampleTable(attributeList, reader);
		try {
			exampleset = createExampleSet(table);
		} catch (OperatorException e) {
			iscompiling = false;
			throw new CompilerException(e.getMessage(), e);
		}		
			
		iscompiling = false;
		iscompiled = true;
	}
	
	/** Tries to find the attribute with the given name. If no such attribute is found, 
	 *  a UserError will be thrown. If name is <tt>null</tt> null is returned.
	 */
	private static Attribute find(final List attributeList, final String name)
		throws OperatorException {
		if (name == null) return null;
		Iterator i = attributeList.iterator();
		while (i.hasNext()) {
			Attribute attribute = (Attribute)i.next();
			if (attribute.getName().equals(name))
				return attribute;
		}		
		throw new UserError(null, UserError.UNKNOWN_ATTRIBUTE, name);
	}
	
	/**
	 * Looks up the label, weight and id attributes by their parameter names and marks them as
	 * special attributes; no predicted label is set.
	 */
	protected ExampleSet createExampleSet(final ExampleTable table) throws OperatorException {
		String labelName = getParameterAsString("label_attribute");
		String weightName = getParameterAsString("weight_attribute");
		String idName = getParameterAsString("id_attribute");	
		
		Attribute label = table.findAttribute(labelName);
		Attribute weight = table.findAttribute(weightName);
		Attribute id = table.findAttribute(idName);	
		
		return table.createCompleteExampleSet(label, null, weight, id);
	}
	
	/**
	 * Builds the locator as format prefix, a colon and the absolute path. For example, format 1
	 * gives "csv:" followed by the absolute path, so a relative data_file resolves against the
	 * working directory. A format outside 0–3 fails on the array index.
	 */
	public ResultSet getResultSet() {
		String dataFile = getParameterAsString("data_file");
		int format = getParameterAsInt("format");
		String dataFileAbsolutePath = new File(dataFile).getAbsolutePath();
		return TableManager.getResultSet(FORMAT_TYPES[format] + ":" + dataFileAbsolutePath,
			1);
	}	
	
	/**
	 * Pre-maps every known value of each nominal attribute by calling mapString on each column
	 * value in order. Non-nominal attributes are skipped. A column without values is logged and
	 * skipped. A result set that is not an AbstractResultSet only gets a log message.
	 */
	public void setNominalValues(List attributeList, ResultSet resultSet, 
		Attribute label) {		
		if (resultSet instanceof AbstractResultSet) {
			AbstractResultSet ars = (AbstractResultSet)resultSet;
			Iterator i = attributeList.iterator();
			int j=0;		
			while (i.hasNext()) {
				// Incremented before the lookup, so column numbers start at 1 and column j matches
				// the j-th attribute.
				j++;
				Attribute attribute=(Attribute)i.next();
				Object[] values = ars.getColumnSet().getColumn(j)
					.getValues();
				if (attribute.isNominal()) {
					if (values==null) {
						LogService.logMessage("Information about class values is null!",
							4);
						continue;
					}
					for (int k=0; k<values.length; k++) {							
						attribute.mapString(values[k].toString());
					}
				}
			}		
		} else {
			LogService.logMessage("Result set does not provide information about class values!",
				4);
		}
	}	
}
