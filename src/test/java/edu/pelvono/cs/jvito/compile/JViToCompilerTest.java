/*
 * Tests the compiler's modes, given as ints 0 to 3, on one small tree: project p holds s1, which
 * holds source s2 and plot p1, and s2 holds plot p2. Every test source and plot appends to the
 * shared log when it compiles, and every plot appends when it is told its source is done, so each
 * test checks the exact order of those calls. Mode 1 is expected to compile the whole project,
 * mode 3 the parents down to the object, and mode 2 the object and what hangs below it. Mode 0 on
 * a plot whose source is uncompiled is expected to fail before anything compiles.
 */
package edu.pelvono.cs.jvito.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.CompilerException;
import edu.pelvono.cs.jvito.plot.Plot;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/**
 * The compile modes, their order and the failure path, on a project
 * p: s1 (child source s2 with plot p2; plot p1).
 */
public class JViToCompilerTest {

	/**
	 * Filled by the inner classes in call order; JUnit makes a new instance per test, so each test
	 * starts with an empty log.
	 */
	private List log = new ArrayList();
	private Project project;
	private TestSource s1, s2;
	private TestPlot p1, p2;

	/** A source that records its compile and may fail. */
	class TestSource extends Source {
		/**
		 * When set, compile throws before iscompiled is set, so the source stays uncompiled.
		 */
		boolean fail;

		TestSource(String name) {
			this.name = name;
		}

		public void compile() throws CompilerException {
			log.add("compile " + name);
			if (fail)
				throw new CompilerException("broken " + name);
			iscompiled = true;
		}
	}

	/** A plot that records its compile and the call from its source. */
	class TestPlot extends Plot {
		TestPlot(String name) {
			setName(name);
		}

		public void compile() {
			log.add("compile " + getName());
			iscompiled = true;
		}

		/**
		 * Logged so the order shows each plot is told right after its own source compiles, before
		 * any plot compiles.
		 */
		public void parentIsCompiled() {
			log.add("parent " + getName());
		}

		/**
		 * The compiler paths under test need no panel, component or parameters, so these return
		 * null or an empty list.
		 */
		public JPanel getPlotPanel() {
			return null;
		}

		public Component getSaveableComponent() {
			return null;
		}

		public List getParameterTypes() {
			return new LinkedList();
		}
	}

	/**
	 * Order of the log depends on this layout: p1 is added to s1 directly, p2 only through s2.
	 */
	@Before
	public void setUp() {
		project = new Project("p");
		s1 = new TestSource("s1");
		s2 = new TestSource("s2");
		p1 = new TestPlot("p1");
		p2 = new TestPlot("p2");
		project.addSource(s1);
		s1.addSource(s2);
		s1.addPlot(p1);
		s2.addPlot(p2);
	}

	/**
	 * The compiler reports compiling from construction until run returns, and run works on the
	 * calling thread.
	 */
	private JViToCompiler run(Compileable object, int mode) {
		JViToCompiler compiler = new JViToCompiler(object, mode);
		assertTrue(compiler.isCompiling());
		compiler.run();
		assertFalse(compiler.isCompiling());
		return compiler;
	}

	@Test
	public void allCompilesTheProjectTopDownAndTellsPlotsFirst() {
		// Starting from p2 in mode 1 still covers the whole project: sources compile first, each
		// followed by its plot notices, then the plots compile, p2 before p1.
		JViToCompiler compiler = run(p2, 1);
		assertNull(compiler.getException());
		assertTrue(project.isCompiled());
		assertEquals(Arrays.asList("compile s1", "parent p1", "compile s2", "parent p2", "compile p2", "compile p1"), log);
	}

	@Test
	public void parentsCompileFromTheTopDownThenTheObject() {
		// Mode 3 ends with the object itself, so p1, a sibling branch, stays uncompiled.
		run(p2, 3);
		assertEquals(Arrays.asList("compile s1", "parent p1", "compile s2", "parent p2", "compile p2"), log);
		assertFalse(p1.isCompiled());
	}

	@Test
	public void childrenCompileTheObjectAndItsChain() {
		// Marks s1 compiled without logging, so mode 2 from s2 has no parent left to compile.
		s1.fireIsCompiled();
		run(s2, 2);
		assertEquals(Arrays.asList("compile s2", "parent p2", "compile p2"), log);
	}

	@Test
	public void selectedPlotOfAnUncompiledSourceFails() {
		// The failure names the plot and happens before any compile is logged.
		JViToCompiler compiler = run(p1, 0);
		assertTrue(compiler.getException().getMessage().contains("p1"));
		assertEquals(0, log.size());
		assertFalse(p1.isCompiled());
	}

	@Test
	public void firstFailureStopsCompilingAndIsKept() {
		// The first failure ends the run: its message is kept unchanged, the current object stays
		// s1, and s2 and the plots are never reached.
		s1.fail = true;
		JViToCompiler compiler = run(project, 1);
		assertEquals("broken s1", compiler.getException().getMessage());
		assertSame(s1, compiler.getCurrentCompileableObject());
		assertEquals(Arrays.asList("compile s1"), log);
	}
}
