package edu.pelvono.cs.jvito.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The list of the recently opened project files: at most a given number of paths, newest
 * first, each path once.
 */
public class RecentFiles {

	/** The paths, newest first. */
	private LinkedList files = new LinkedList();

	/** The most paths kept. */
	private int max;

	/**
	 * Creates an empty list that keeps at most max paths.
	 */
	public RecentFiles(int max) {
		this.max = max;
	}

	/**
	 * Records the file as the most recent one.
	 */
	public void setRecentFile(String file) {
		setRecentFile(file, 1);
	}

	/**
	 * Puts the file at the given position (1 is the newest; a position past the end appends).
	 * An earlier entry of the same path is dropped, and the oldest entries beyond the bound
	 * fall off.
	 */
	public void setRecentFile(String file, int pos) {
		files.remove(file);
		int index = Math.max(0, Math.min(pos - 1, files.size()));
		files.add(index, file);
		while (files.size() > max)
			files.removeLast();
	}

	/**
	 * Returns the number of paths.
	 */
	public int getSize() {
		return files.size();
	}

	/**
	 * Returns the path at index i (0 is the newest).
	 */
	public String getFile(int i) {
		return (String) files.get(i);
	}

	/**
	 * Returns the paths, newest first, separated by ';' (the form of the recent_files
	 * preference).
	 */
	public String toPreferenceString() {
		StringBuffer result = new StringBuffer();
		Iterator iter = files.iterator();
		while (iter.hasNext()) {
			result.append((String) iter.next());
			if (iter.hasNext())
				result.append(';');
		}
		return result.toString();
	}
}
