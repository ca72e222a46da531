/*
 * Checks that Resources passes already resolved texts through unchanged, reads a mnemonic as a
 * char, finds the manual through the class loader and takes the web page URL from a system
 * property.
 */
package edu.pelvono.cs.jvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The lookup rules the menu and the browser rely on.
 */
public class ResourcesTest {

	@Test
	public void resolvedTextsPassThroughAndTheWebPageIsASetting() {
		String save = Resources.getString("MENU_FILE_SAVE");
		assertEquals(save, Resources.getString(save)); // JViToMenu.enableNew looks texts up again
		assertEquals('F', Resources.getChar("MNEMOMIC_MENU_FILE"));
		assertNotNull(Resources.getURLByClassLoader("BROWSER_MANUAL_URL"));

		System.setProperty("BROWSER_WWW_URL", "http://example.org/docs/");
		try {
			assertEquals("http://example.org/docs/", Resources.getURL("BROWSER_WWW_URL").toString());
		} finally {
			// Cleared in finally so the property does not carry over into later tests, even when
			// the assertion fails.
			System.clearProperty("BROWSER_WWW_URL");
		}
	}
}
