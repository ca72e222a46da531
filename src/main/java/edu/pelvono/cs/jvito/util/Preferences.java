package edu.pelvono.cs.jvito.util;

import edu.pelvono.cs.jvito.exception.KeyException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * The user's settings, kept in <code>$user.home/.jvito/preferences.properties</code>. They are
 * read when created and written by {@link #save()}.
 */
public class Preferences {

	/** The preference file. */
	private File file;

	/** The stored values. */
	private Properties values = new Properties();

	/**
	 * Loads the preferences of the user; a missing file gives empty preferences.
	 */
	public Preferences() {
		file = new File(new File(System.getProperty("user.home"), ".jvito"), "preferences.properties");
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				values.load(in);
				in.close();
			} catch (IOException e) {
				Logger.logException("Cannot read the preferences " + file, e);
			}
		}
	}

	/**
	 * Returns the text stored under the key.
	 * @throws KeyException if nothing is stored under the key
	 */
	public String getString(String key) throws KeyException {
		String value = values.getProperty(key);
		if (value == null)
			throw new KeyException("No preference " + key);
		return value;
	}

	/**
	 * Returns the number stored under the key.
	 * @throws KeyException if nothing, or no whole number, is stored under the key
	 */
	public int getInt(String key) throws KeyException {
		String value = getString(key);
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new KeyException("Preference " + key + " is no number: " + value);
		}
	}

	/**
	 * Stores the text under the key.
	 */
	public void setString(String key, String value) {
		values.setProperty(key, value);
	}

	/**
	 * Stores the number under the key.
	 */
	public void setInt(String key, int value) {
		values.setProperty(key, Integer.toString(value));
	}

	/**
	 * Returns the stored keys, sorted.
	 */
	public List getKeys() {
		List keys = new LinkedList(values.stringPropertyNames());
		Collections.sort(keys);
		return keys;
	}

	/**
	 * Writes the preferences to the file; a failure is logged.
	 */
	public void save() {
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			values.store(out, "JViTo preferences");
			out.close();
		} catch (IOException e) {
			Logger.logException("Cannot write the preferences " + file, e);
		}
	}
}
