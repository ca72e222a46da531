package edu.pelvono.cs.jvito.compile;

import edu.pelvono.cs.jvito.exception.CompilerException;

/**
 * Compiling the current System of Compileable Objects
**/
public interface Compiler{

	/** Compile the current CompileableObject
	 * 	This will be called to Compile Single Steps
	**/
        public void compile(Compileable compObj) throws CompilerException;

	/** Compile all Objects in the Module to which this Compileable Object also belongs
	**/
	public void compileAll(Compileable compObj) throws CompilerException;

	/** Starts from the highest Parent Object and compiles all subsequent Objects
	 * 	This will be called if something has changed in the Processing and you have
	 *  to compile all parent objects
	**/
	public void compileAllParents(Compileable compObj) throws CompilerException;

	/** Compiles all Objects until the last of the Chain
	 * 	be called if like a change in the curve,
	 * 	behind the position of the change, all objects in the Chain have to recompile
	**/
	public void compileAllChilds(Compileable compObj) throws CompilerException;


	/** Is there a currently compiling runnning.
	 *	Take this value in the statements to discern, if compiling is possible
	**/
	public boolean isCompiling();

	/** Returns the current CompileableObject which is activ in compilling
	**/
	public Compileable getCurrentCompileableObject();

}//END Interface Compiler
