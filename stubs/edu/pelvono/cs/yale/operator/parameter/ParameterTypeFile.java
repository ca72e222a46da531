/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator.parameter;

/**
 * A file name parameter. It has no default value.
 */
public class ParameterTypeFile extends ParameterType {

	private String extension;

	/** Creates an optional file parameter for files with the given extension ("" for any). */
	public ParameterTypeFile(String key, String description, String extension) {
		super(key, description);
		this.extension = extension;
		setOptional(true);
	}

	/** Creates a file parameter for any file, optional as given. */
	public ParameterTypeFile(String key, String description, boolean optional) {
		super(key, description);
		this.extension = "";
		setOptional(optional);
	}

	/** Returns the file extension, or "" for any file. */
	public String getExtension() {
		return extension;
	}

	public Object getDefaultValue() {
		return null;
	}

	public String getRange() {
		if (extension == null || extension.length() == 0) return "file name";
		return "file name (." + extension + ")";
	}
}
