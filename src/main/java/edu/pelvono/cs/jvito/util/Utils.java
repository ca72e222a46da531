package edu.pelvono.cs.jvito.util;

/**
 * Text helpers for the tables written to the log.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * Returns the text padded with spaces or cut to the width. Align 0 puts the text on the
	 * left (pads after it), 1 on the right (pads before it).
	 */
	public static String getString(String s, int width, int align) {
		if (s.length() >= width)
			return s.substring(0, width);
		String pad = duplicateString(" ", width - s.length());
		if (align == 1)
			return pad + s;
		return s + pad;
	}

	/**
	 * Returns the text repeated n times (empty for n &lt;= 0).
	 */
	public static String duplicateString(String s, int n) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < n; i++)
			result.append(s);
		return result.toString();
	}
}
