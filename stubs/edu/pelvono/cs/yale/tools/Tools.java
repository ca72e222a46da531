/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small file helpers.
 */
public class Tools {

	/** Returns the whole content of a UTF-8 text file. */
	public static String readTextFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
