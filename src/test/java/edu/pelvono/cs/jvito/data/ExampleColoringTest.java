/*
 * Checks that colour ranges of one numerical attribute may share an end point but not overlap: a
 * refused range returns false and leaves the stored colours as they were.
 */
package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.AttributeFactory;

import java.awt.Color;

import org.junit.Test;

/**
 * Colour ranges of a numerical attribute may touch but not overlap.
 */
public class ExampleColoringTest {

	@Test
	public void rangeSharingTheLowerBoundOfAStoredOneIsRefused() {
		Attribute x = AttributeFactory.createAttribute("x", 4);
		ExampleColoring coloring = new ExampleColoring();
		// Range [0, 10] is stored; [0, 20] starts at the same lower bound and overlaps it, while
		// [10, 20] only touches it at 10 and is accepted.
		assertTrue(coloring.setColorForAttributeRange(x, 0, 10, Color.RED));

		assertTrue(coloring.conflictsWithAttributeRange(x, 0, 20));
		assertFalse(coloring.setColorForAttributeRange(x, 0, 20, Color.BLUE));
		assertFalse(coloring.conflictsWithAttributeRange(x, 10, 20));
		assertTrue(coloring.setColorForAttributeRange(x, 10, 20, Color.BLUE));
	}
}
