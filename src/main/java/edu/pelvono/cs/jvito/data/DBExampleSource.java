/*
 * Loads examples from a database and turns them into an ExampleSet when compiled. compile calls
 * apply, which picks one of two paths from the "work_on_database" parameter. If that parameter is
 * false, a query result is read into a memory table and the connection is released afterwards. If
 * it is true, a database-backed table is built from "table_name". The open handler is kept in
 * dbAccess between getResultSet and the disconnect in apply. Parameters come from the base class
 * together with those of a wrapped DatabaseExampleSource operator.
 */
package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.yale.Yale;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.DataRowFactory;
import edu.pelvono.cs.yale.example.DataRowReader;
import edu.pelvono.cs.yale.example.DatabaseExampleTable;
import edu.pelvono.cs.yale.example.ExampleSet;
import edu.pelvono.cs.yale.example.ExampleTable;
import edu.pelvono.cs.yale.example.MemoryExampleTable;
import edu.pelvono.cs.yale.example.ResultSetDataRowReader;
import edu.pelvono.cs.yale.operator.IOObject;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.UserError;
import edu.pelvono.cs.yale.operator.io.DatabaseExampleSource;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.tools.DatabaseHandler;
import edu.pelvono.cs.yale.tools.LogService;
import edu.pelvono.cs.yale.tools.OperatorService;
import edu.pelvono.cs.yale.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DBExampleSource extends Source {

	/**
	 * Wrapped operator, created lazily, whose only use here is to supply parameter types.
	 */
	private DatabaseExampleSource ex_source;
	
	/** During the access with a Database via a Connection, you must use  getConnectedDatabaseHandler and disconnect !! **/ 
	private DatabaseHandler dbAccess;

	/**
	 * Creates the plot and source lists as empty lists and the wrapped operator up front.
	 */
	public DBExampleSource() {
	super();	
    	plots = new LinkedList();
	sources = new LinkedList();
	initExampleSource();
	}

	public DBExampleSource(String name) {
	super();
	this.name=name;
    	plots = new LinkedList();
	sources = new LinkedList();	
	initExampleSource();
	}
	
	/**
	 * Creates the operator only once. Any failure is rethrown unchecked, because constructors call
	 * this method and declare no exceptions.
	 */
	public void initExampleSource() {
	if (ex_source==null) {
			try {
		ex_source = (DatabaseExampleSource) OperatorService.createOperator("DatabaseExampleSource");
		} catch (Exception e) {throw new RuntimeException(e);}
	}
	}
	
	/**
	 * Appends the wrapped operator's parameter types after the base ones, so the offered list
	 * includes both.
	 */
	public List getParameterTypes() {	
    	List types = super.getParameterTypes();
	if (ex_source==null) initExampleSource();
	List types_source=ex_source.getParameterTypes();
	Iterator iter=types_source.iterator();
	while (iter.hasNext()) {
	ParameterType type=(ParameterType) iter.next();
	types.add(type);
	}
	return types;
	}
	
	/** During the Compiling  the data will be changed from the current */
	public void compile() throws CompilerException {
	// The flag is set before apply runs so isCompiling reports true during the database work.
	iscompiling=true;

	IOObject[] obj;
		try {
	obj = apply();
	} catch (OperatorException e) {
				// Cleared before rethrowing so a failed run does not leave the object marked as
				// compiling. iscompiled stays unchanged on failure.
				iscompiling=false;
			throw new CompilerException(e.getMessage(), e);
			}
	
	// Both branches of apply return a one-element array holding the created ExampleSet, so index 0
	// is the result.
	exampleset=(ExampleSet) obj[0];
	iscompiling=false;	
	
	iscompiled=true;
	};
	

		    /** Maps the configured classes onto the given label attribute ***/		
		public void setNominalValues(List attributeList , ResultSet resultSet, Attribute label) {
// Only the label is passed on. It is null when no "label_attribute" is set.
setNominalValuesForLabel(label);
}


/**
 * Registers the configured class names as nominal values of the label in the given order. For a
 * non-nominal label the classes are only logged as ignored.
 */
public void setNominalValuesForLabel(Attribute label) {
	/*
	 *  set nominal values:
	 */

		if (label!=null)	{
				String classes=getParameterAsString("classes");
					if (label.isNominal()) {
						if (classes!=null) {
						// Classes are separated by spaces. For example, "yes no" maps "yes" first
						// and then "no".
						String[] labelClasses=classes.split(" ");
						for (int i=0;i<labelClasses.length;i++) {
							label.mapString(labelClasses[i].trim());	
						}
					}
					} else {if ((classes!=null) && (classes.length()>0)) Logger.logMessage("Ignoring classes for non-nominal attribute "+label.getName()+".",5);}
		}										

}
	
	/**
	 * Every failure inside this method surfaces as an OperatorException.
	 */
	public IOObject[] apply() throws OperatorException {
	// catches every withinning exception and returns it via "OperatorException" instead !	

		if (!getParameterAsBoolean("work_on_database")) {
	
	IOObject[] output;
	try {
	output = applyInMemory();
	} finally {
try {
            // getResultSet stored the connection in dbAccess, and applyInMemory builds the whole table
            // before this point; the connection is also released when applyInMemory fails. A failed
            // disconnect is only logged, and the finished output is still returned.
            if (dbAccess != null) dbAccess.disconnect();
        } catch(SQLException sqle) {
            LogService.logException("Could not disconnect from Database!", sqle);  // fatal error try to continue
        }
	}

	return output;
		
		} else {
	try{		
		String tableName=getParameterAsString("table_name");
		// A database-backed table needs a table name, because "query" and "query_file" are not
		// read on this path.
		if (tableName==null) throw new OperatorException("You must specify a tablename.");
	// The table is built over a freshly connected handler.
	ExampleTable table = DatabaseExampleTable.createDatabaseExampleTable(getConnectedDatabaseHandler(), tableName  );
	IOObject[] output = {createExampleSet(table)};
	return output;
	}	
         catch (SQLException e) {
            throw new OperatorException(e.getMessage(), e);
        }
	catch(CompilerException e) {throw new OperatorException(e.getMessage(), e);}
		
	}		

	}
	
		/** During converting returns an ExampleSet***/		
	public IOObject[] applyInMemory() throws OperatorException {
// catches every withinning exception and returns it via "OperatorException" instead !	
		

	int dataRowType = getParameterAsInt("datamanagement");


	// The result set stays open until the finally block in apply disconnects dbAccess.
	ResultSet resultSet;
	try {
		resultSet=getResultSet();

	} catch (CompilerException e) {throw new OperatorException(e.getMessage(),e);}
	List attributeList = null;
	try {
			// The attribute list is derived from the result set's columns.
			attributeList = DatabaseHandler.createAttributes(resultSet);
	} catch (SQLException e) {throw new OperatorException(e.getMessage(),e);}


	// Label lookup happens before reading rows, so a label name missing from the columns fails
	// early with a UserError.
	setNominalValues(attributeList, resultSet, find(attributeList, getParameterAsString("label_attribute")));


	// The "datamanagement" integer selects the kind of data rows the factory creates.
	DataRowReader reader = new ResultSetDataRowReader(new DataRowFactory(dataRowType), attributeList, resultSet);
	ExampleTable table = new MemoryExampleTable(attributeList, reader);
	return new IOObject[] { createExampleSet(table) };
	}


	/**
	 * Matches by exact name. A null name yields null, meaning no label. A non-null name not among
	 * the attributes raises UNKNOWN_ATTRIBUTE.
	 */
	private static Attribute find(List attributeList, String name) throws OperatorException {    
		if (name == null)
			return null;
		Iterator i = attributeList.iterator();
		while (i.hasNext()) {
			Attribute attribute = (Attribute)i.next();
			if (attribute.getName().equals(name))
				return attribute;
		}
		throw new UserError(null, UserError.UNKNOWN_ATTRIBUTE, name);
	}

	
	/**
	 * Resolves the label, weight and id parameters by name against the table and marks them as
	 * special attributes of the complete set.
	 */
	protected ExampleSet createExampleSet(ExampleTable table) throws OperatorException {
	String labelName  = getParameterAsString("label_attribute");
	String weightName = getParameterAsString("weight_attribute");
	String idName     = getParameterAsString("id_attribute");
	Attribute label      = table.findAttribute(labelName);
	Attribute weight     = table.findAttribute(weightName);
	Attribute id         = table.findAttribute(idName);
	return table.createCompleteExampleSet(label, null, weight, id); // no special attributes included in source
	}	
	
	/**
	 * Chooses the SQL text in this order: "query", then the contents of "query_file", then a
	 * select over "table_name". For example, with only table_name "orders" set, the result is
	 * "select * from orders" and no warning is logged.
	 */
	private String getQuery() throws CompilerException {
		String query = getParameterAsString("query");
		String parameterUsed = null;
		boolean warning = false;
		if (query == null) {
			final String queryFileName = getParameterAsString("query_file");
			if (queryFileName != null) {
				File queryFile = new File(queryFileName);
				try {
					query = Tools.readTextFile(queryFile);
					parameterUsed = "query_file";
				} catch (IOException ioe) {
					throw new CompilerException(ioe.getMessage(),ioe);
			}
			// An empty query file is rejected instead of being sent to the database.
			if (query.length() == 0) {				
				throw new CompilerException("Query-length is 0.");
			}
			}
		}	else {
			parameterUsed = "query";
			// Both "query" and "query_file" are set. "query" wins, and a warning is logged below.
			if (isParameterSet("query_file")) {warning = true;}
		}
	
		if (query == null) {
		// table_name is only a fallback. When a query was already found, setting it just triggers
		// the warning.
		if (isParameterSet("table_name")) {query = "select * from " + getParameterAsString("table_name");parameterUsed="table_name";}} else 
		if (isParameterSet("table_name")) {warning = true;}
		
		// None of the three parameters produced a query.
		if (query == null) throw new CompilerException("No Query!");
		
		if (warning) 
			LogService.logMessage("Only one of the parameters 'query', '" +
                                "query_file', and 'table_name' have to be set." +
								" Using value of '" + parameterUsed + "'." , 4);		
		
		return query;
	}



	/** During the access with a Database via a Connection, you must use  getConnectedDatabaseHandler and disconnect !! **/ 
	public DatabaseHandler getConnectedDatabaseHandler() throws CompilerException, SQLException {

		String driver=getParameterAsString("driver");
		if ((driver==null) || (driver.length()==0)) throw new CompilerException("You need a driver for database-access.");

		final String urlprefix=      getParameterAsString("urlprefix");
		final String databasename=   getParameterAsString("databasename");
		final String username=       getParameterAsString("username");
		String       password=       getParameterAsString("password");
		// Without a stored password, the user is prompted through Yale's input handler, with the
		// database name and user in the message.
		if (password==null) password=Yale.getInputHandler().inputPassword(databasename+": Password for user \'"+username+"\' required");
		DatabaseHandler databaseHandler = new DatabaseHandler(databasename, urlprefix, driver);
		Logger.logMessage("Connecting to '"+urlprefix+"' ("+databasename+").",0);
		databaseHandler.connect(username,password,true);
		
		// The caller owns this connected handler and must disconnect it.
		return databaseHandler;		
		}

	/** During the access with a Database via a Connection, one disconnect is necessary **/ 
	public ResultSet getResultSet() throws CompilerException{		
		// The handler is stored in dbAccess and not closed here, because the returned result set
		// is still read afterwards.
		ResultSet rs=null;
		try {
		// The query is read before connecting, so a missing query leaves no connection open.
		String query=getQuery();
			dbAccess=getConnectedDatabaseHandler();		
			
		LogService.logMessage("Executing query: '" + query +"'",0);  
		// SQL failures from connecting or querying are rethrown as CompilerException, which
		// applyInMemory then wraps as OperatorException.
		rs = dbAccess.query(query);
		Logger.logMessage("Query executed.",0);	  
		} catch (SQLException sqle) {throw new CompilerException(sqle.getMessage(), sqle); }
		return rs;		
	}
}
