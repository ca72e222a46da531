package edu.pelvono.cs.jvito.compile;

import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.plot.Plot;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Compiles project objects in one of four modes: 0 the object, 1 the whole project of the
 * object, 2 the object and all its children down the chain, 3 its parents from the top down and
 * then the object. It is run by a thread ({@link #run()}); the first failure stops it and is kept
 * for the caller ({@link #getException()}).
 * <p>
 * After a source compiles, each of its plots gets <code>parentIsCompiled()</code>. An object whose
 * parent source is not compiled (a plot, or a child source) is not compiled: the cascades skip
 * it, mode 0 fails with a CompilerException.
 */
public class JViToCompiler implements Compiler, Runnable {

	/** Compile the object. */
	public static final int SELECTED = 0;
	/** Compile the whole project. */
	public static final int ALL = 1;
	/** Compile the object and its children. */
	public static final int CHILDS = 2;
	/** Compile the parents and the object. */
	public static final int PARENTS = 3;

	/** The object to compile. */
	private Compileable object;

	/** The mode. */
	private int mode;

	/** The object being compiled. */
	private volatile Compileable current;

	/** True from construction until run ends. */
	private volatile boolean compiling = true;

	/** The first failure, or null. */
	private volatile CompilerException exception;

	/**
	 * Creates a compiler for the object in the given mode (0..3).
	 */
	public JViToCompiler(Compileable object, int mode) {
		this.object = object;
		this.mode = mode;
	}

	/**
	 * Compiles in the mode given at construction on the calling thread. A failure (also an
	 * unchecked one) stops compiling and is kept.
	 */
	public void run() {
		try {
			switch (mode) {
				case SELECTED: compile(object); break;
				case ALL: compileAll(object); break;
				case CHILDS: compileAllChilds(object); break;
				case PARENTS: compileAllParents(object); break;
				default: throw new CompilerException("Unknown compile mode " + mode + ".");
			}
		} catch (CompilerException e) {
			exception = e;
		} catch (RuntimeException e) {
			exception = new CompilerException("Compiling " + current + " failed: " + e, e);
		} finally {
			compiling = false;
		}
	}

	/**
	 * Compiles the object alone.
	 * @throws CompilerException if it fails, or its parent source is not compiled
	 */
	public void compile(Compileable compObj) throws CompilerException {
		if (!isParentReady(compObj))
			throw new CompilerException(compObj + " cannot be compiled before its source " + compObj.getParentCompileableObject()
				+ " is compiled.");
		compileOne(compObj);
	}

	/**
	 * Compiles the whole project of the object, from the top down.
	 */
	public void compileAll(Compileable compObj) throws CompilerException {
		Compileable root = compObj;
		while (root.getParentCompileableObject() != null)
			root = root.getParentCompileableObject();
		compileTree(root);
	}

	/**
	 * Compiles the parents of the object from the top down, then the object.
	 */
	public void compileAllParents(Compileable compObj) throws CompilerException {
		LinkedList chain = new LinkedList();
		for (Compileable c = compObj; c != null; c = c.getParentCompileableObject())
			chain.addFirst(c);
		Iterator iter = chain.iterator();
		while (iter.hasNext()) {
			Compileable c = (Compileable) iter.next();
			if (isParentReady(c))
				compileOne(c);
		}
	}

	/**
	 * Compiles the object and then all its children down the chain.
	 */
	public void compileAllChilds(Compileable compObj) throws CompilerException {
		compileTree(compObj);
	}

	/** Returns whether compiling is still running. */
	public boolean isCompiling() {
		return compiling;
	}

	/** Returns the object being compiled (the last one once finished). */
	public Compileable getCurrentCompileableObject() {
		return current;
	}

	/** Returns the first failure, or null. */
	public CompilerException getException() {
		return exception;
	}

	/** Compiles the object (if its parent is ready) and then its children, depth first. */
	private void compileTree(Compileable c) throws CompilerException {
		if (!isParentReady(c))
			return;
		compileOne(c);
		for (int i = 0; i < c.getCompileableChildCount(); i++)
			compileTree(c.getCompileableChild(i));
	}

	/**
	 * Returns false for a plot whose source is missing or not compiled, and for a child source
	 * whose parent source is not compiled.
	 */
	private static boolean isParentReady(Compileable c) {
		Compileable parent = c.getParentCompileableObject();
		if (c instanceof Plot)
			return parent instanceof Source && parent.isCompiled();
		if (parent instanceof Source)
			return parent.isCompiled();
		return true;
	}

	/** Compiles one object; a source then tells its plots. */
	private void compileOne(Compileable c) throws CompilerException {
		current = c;
		c.compile();
		if (c instanceof Source) {
			Iterator iter = ((Source) c).getPlots().iterator();
			while (iter.hasNext())
				((Plot) iter.next()).parentIsCompiled();
		}
	}
}
