package edu.pelvono.cs.jvito.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Looks up the texts, mnemonics, colours, icons and URLs of the program by key. The values live
 * in the class-path file <code>edu/pelvono/cs/jvito/resources/jvito.properties</code> (UTF-8).
 */
public class Resources {

	/** The class-path folder of the resources. */
	private static final String RESOURCE_PATH = "edu/pelvono/cs/jvito/resources/";

	/** The resource values, read once. */
	private static Properties properties;

	private Resources() {
	}

	/** Returns the resource values, reading the file on first use. */
	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = new Properties();
			InputStream in = Resources.class.getClassLoader().getResourceAsStream(RESOURCE_PATH + "jvito.properties");
			if (in == null) {
				Logger.logMessage("Resource file " + RESOURCE_PATH + "jvito.properties not found.", 5);
			} else {
				try {
					Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
					properties.load(reader);
					reader.close();
				} catch (IOException e) {
					Logger.logException("Cannot read the resource file.", e);
				}
			}
		}
		return properties;
	}

	/**
	 * Returns the text of the key. An unknown key returns the key itself, so a text that was
	 * already looked up may be passed in again.
	 */
	public static String getString(String key) {
		return getProperties().getProperty(key, key);
	}

	/**
	 * Returns the mnemonic character of the key, or 0 (no mnemonic) for an unknown key.
	 */
	public static char getChar(String key) {
		String value = getProperties().getProperty(key);
		if (value == null || value.length() == 0)
			return 0;
		return value.charAt(0);
	}

	/**
	 * Returns the icon <code>edu/pelvono/cs/jvito/resources/icons/KEY.png</code>, or null when
	 * there is no such resource.
	 */
	public static ImageIcon getImageIcon(String key) {
		URL url = Resources.class.getClassLoader().getResource(RESOURCE_PATH + "icons/" + key + ".png");
		if (url == null)
			return null;
		return new ImageIcon(url);
	}

	/**
	 * Returns the colour of the key, written as "r,g,b", or null for an unknown or malformed
	 * value.
	 */
	public static Color getColor(String key) {
		String value = getProperties().getProperty(key);
		if (value == null)
			return null;
		StringTokenizer st = new StringTokenizer(value, ",");
		try {
			int red = Integer.parseInt(st.nextToken().trim());
			int green = Integer.parseInt(st.nextToken().trim());
			int blue = Integer.parseInt(st.nextToken().trim());
			return new Color(red, green, blue);
		} catch (RuntimeException e) {
			Logger.logMessage("Resource " + key + " is no colour: " + value, 5);
			return null;
		}
	}

	/**
	 * Returns the URL of the key. A Java system property of the same name wins over the
	 * resource file; null when neither holds a valid URL.
	 */
	public static URL getURL(String key) {
		String value = System.getProperty(key);
		if (value == null)
			value = getProperties().getProperty(key);
		if (value == null)
			return null;
		try {
			return new URL(value);
		} catch (MalformedURLException e) {
			Logger.logException("Resource " + key + " is no URL: " + value, e);
			return null;
		}
	}

	/**
	 * Returns the URL of the class-path resource that the key names, or null if it is missing.
	 */
	public static URL getURLByClassLoader(String key) {
		String value = getProperties().getProperty(key);
		if (value == null)
			return null;
		return Resources.class.getClassLoader().getResource(value);
	}
}
