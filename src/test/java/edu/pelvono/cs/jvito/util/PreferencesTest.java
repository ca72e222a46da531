/*
 * Checks that values set and saved through one Preferences instance are read back by a new
 * instance, after first confirming that the width key has no value.
 */
package edu.pelvono.cs.jvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.exception.KeyException;

import java.util.Arrays;

import org.junit.Test;

/**
 * Preferences are kept in the user's home between runs; an absent key throws.
 */
public class PreferencesTest extends CsvSourceTestCase {

	@Test
	public void savedValuesComeBackInTheNextRun() throws Exception {
		Preferences first = new Preferences();
		try {
			first.getInt("compiler_dialog_width");
			fail("absent key");
		} catch (KeyException e) {
		}
		first.setInt("compiler_dialog_width", 420);
		first.setString("recent_files", "a.xml;b.xml");
		first.save();

		Preferences second = new Preferences();
		assertEquals(420, second.getInt("compiler_dialog_width"));
		assertEquals("a.xml;b.xml", second.getString("recent_files"));
		// The expected list names only the two keys set here, in this order, so any other key
		// already in the store makes this check fail.
		assertEquals(Arrays.asList("compiler_dialog_width", "recent_files"), second.getKeys());
	}
}
