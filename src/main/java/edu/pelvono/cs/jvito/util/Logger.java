package edu.pelvono.cs.jvito.util;

/**
 * The program's log. Messages carry a level (0 detail, 3 progress, 5 warning) and go to
 * <code>System.err</code>.
 */
public class Logger {

	private Logger() {
	}

	/**
	 * Logs a message with its level.
	 */
	public static void logMessage(String message, int level) {
		System.err.println("[" + level + "] " + message);
	}

	/**
	 * Logs a message and the stack trace of the exception.
	 */
	public static void logException(String message, Throwable e) {
		System.err.println("[error] " + message);
		e.printStackTrace();
	}
}
