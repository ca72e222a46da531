package edu.pelvono.cs.jvito.compile;

import edu.pelvono.cs.jvito.exception.CompilerException;

/**
 *	This Interface will compile all objects which need it
 * 	during compiling there will be compiled all System-Objekts
 * 	that uses the system.
**/
public interface Compileable{
	/** During the Compiling  the data will be changed from the current */
	public void compile() throws CompilerException;

	/** During the Compiling can the user have a Parent Object, this Object will set fragments
	 * 	from the ParentObject
	**/
	public Compileable getParentCompileableObject();

	/** Get Number of Childs of the current Object
	**/
	public int getCompileableChildCount();

	/** Get Childs of the current Object
	**/
	public Compileable getCompileableChild(int number);

	/** Is there currently a compiling runnning. Set before compiling and reset after compiling
	**/
	public boolean isCompiling();

	/** Returns if a compiling was successful, if not the Exception is thrown
	**/
	public boolean isCompiled();

	/** Set the current state to Compiled
	**/
	public void fireIsCompiled();

}
