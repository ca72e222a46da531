package edu.pelvono.cs.jvito.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The recent files: newest first, each once, at most the bound.
 */
public class RecentFilesTest {

	@Test
	public void newestFirstWithoutDuplicatesWithinTheBound() {
		RecentFiles recent = new RecentFiles(3);
		// as read from the preference: positions from 1
		recent.setRecentFile("a", 1);
		recent.setRecentFile("b", 2);
		recent.setRecentFile("c", 3);
		assertEquals("a;b;c", recent.toPreferenceString());

		recent.setRecentFile("d");
		assertEquals("d;a;b", recent.toPreferenceString());
		recent.setRecentFile("b");
		assertEquals(3, recent.getSize());
		assertEquals("b", recent.getFile(0));
		assertEquals("b;d;a", recent.toPreferenceString());
	}
}
