/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.tools;

/**
 * Writes log messages to System.err.
 */
public class LogService {

	/** Writes a message with its level, e.g. "[yale 4] text". */
	public static void logMessage(String message, int level) {
		System.err.println("[yale " + level + "] " + message);
	}

	/** Writes a message followed by the exception. */
	public static void logException(String message, Exception exception) {
		System.err.println("[yale] " + message + ": " + exception);
	}
}
