package edu.pelvono.cs.jvito;

/**
 * Describes one operator of the operators registry: its name, the class that implements it, a
 * short description and the group it belongs to ("/" separates nested groups).
 */
public class OperatorDescription {

	private String name;

	private String classname;

	private String description;

	private String group;

	/**
	 * Creates a description.
	 * @param name the operator name shown in the menu
	 * @param classname the fully qualified class name
	 * @param description a short description (the tool tip)
	 * @param group the group path
	 */
	public OperatorDescription(String name, String classname, String description, String group) {
		this.name = name;
		this.classname = classname;
		this.description = description;
		this.group = group;
	}

	/** Returns the operator name. */
	public String getName() {
		return name;
	}

	/** Returns the fully qualified class name. */
	public String getClassName() {
		return classname;
	}

	/** Returns the description. */
	public String getDescription() {
		return description;
	}

	/** Returns the group path. */
	public String getGroup() {
		return group;
	}

	/**
	 * Creates a new instance of the operator class through its no-argument constructor.
	 * @return the new operator (a Source or a Plot)
	 * @throws Exception if the class can not be loaded or instantiated
	 */
	public Object createOperator() throws Exception {
		return Class.forName(classname).getDeclaredConstructor().newInstance();
	}
}
