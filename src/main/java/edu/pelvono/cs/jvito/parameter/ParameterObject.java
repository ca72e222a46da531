package edu.pelvono.cs.jvito.parameter;

import edu.pelvono.cs.jvito.exception.XMLException;
import edu.pelvono.cs.yale.operator.parameter.ParameterType;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypePassword;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeStringCategory;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base of every object the inspector edits: its parameter types, their values and a
 * description.
 * <p>
 * The types are built once from {@link #getParameterTypes()} on first use and kept, so changes
 * to a type (e.g. new choices of a {@link ParameterTypeDynamicCategory}) last. Values are
 * stored by key as given: the inspector stores text ("true", "2", the chosen category text),
 * programs may store objects (Integer, Color). The readers convert: an unset parameter, or an
 * empty text (except for a password), gives the type's default; a category or dynamic category
 * gives its index whether the stored value is the index or the chosen text; a colour is read
 * from a Color or from its text "r,g,b".
 */
public abstract class ParameterObject {

	/** The parameter types, built on first use. */
	private List types;

	/** The stored values by key, in the order they were set. */
	private Map values = new LinkedHashMap();

	/** The free-text description. */
	private String description = "";

	/**
	 * Returns a fresh list of the parameter types of this object.
	 */
	public abstract List getParameterTypes();

	/** Returns the kept list of types, building it on first use. */
	private List getTypes() {
		if (types == null)
			types = getParameterTypes();
		return types;
	}

	/**
	 * Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 */
	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	/**
	 * Returns the number of parameter types (the rows of the inspector).
	 */
	public int countParameterTypes() {
		return getTypes().size();
	}

	/**
	 * Returns the type of the given row, or null if there is none.
	 */
	public ParameterType getParameterType(int row) {
		if (row < 0 || row >= getTypes().size())
			return null;
		return (ParameterType) getTypes().get(row);
	}

	/**
	 * Returns the type with the given key, or null if there is none.
	 */
	public ParameterType getParameterType(String key) {
		Iterator iter = getTypes().iterator();
		while (iter.hasNext()) {
			ParameterType type = (ParameterType) iter.next();
			if (type.getKey().equals(key))
				return type;
		}
		return null;
	}

	/**
	 * Returns the value of the given row as the inspector's editors expect it: an Integer for a
	 * category, the chosen text for a dynamic category, a Color for a colour, else the stored
	 * value or the default.
	 */
	public Object getParameter(int row) {
		ParameterType type = getParameterType(row);
		if (type == null)
			return null;
		String key = type.getKey();
		if (type instanceof ParameterTypeCategory && !(type instanceof ParameterTypeStringCategory))
			return Integer.valueOf(getParameterAsInt(key));
		if (type instanceof ParameterTypeDynamicCategory) {
			String[] choices = ((ParameterTypeDynamicCategory) type).getValues();
			if (choices.length == 0)
				return null;
			return choices[getParameterAsInt(key)];
		}
		if (type instanceof ParameterTypeColor)
			return getParameterAsColor(key);
		return getParameter(key);
	}

	/**
	 * Stores the value of the given row.
	 */
	public void setParameter(int row, Object value) {
		ParameterType type = getParameterType(row);
		if (type != null)
			setParameter(type.getKey(), value);
	}

	/**
	 * Returns the stored value of the key, or the type's default when it is unset (null if
	 * there is no default).
	 */
	public Object getParameter(String key) {
		Object value = values.get(key);
		ParameterType type = getParameterType(key);
		if ("".equals(value) && !(type instanceof ParameterTypePassword))
			value = null;
		if (value == null && type != null)
			value = type.getDefaultValue();
		return value;
	}

	/**
	 * Stores the value of the key; null removes it.
	 */
	public void setParameter(String key, Object value) {
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	/**
	 * Returns whether a value is stored for the key (an empty text counts as unset, except for a
	 * password).
	 */
	public boolean isParameterSet(String key) {
		Object value = values.get(key);
		if (value == null)
			return false;
		return !"".equals(value) || getParameterType(key) instanceof ParameterTypePassword;
	}

	/**
	 * Returns the value as text: the chosen text of a category, "r,g,b" for a colour; null when
	 * unset without a default.
	 */
	public String getParameterAsString(String key) {
		Object value = getParameter(key);
		if (value == null)
			return null;
		String[] choices = getChoices(getParameterType(key));
		if (choices != null)
			return choices.length == 0 ? null : choices[getParameterAsInt(key)];
		if (value instanceof Color)
			return ParameterTypeColor.toString((Color) value);
		return value.toString();
	}

	/**
	 * Returns the value as a number: the index of the choice for a category (stored as index or
	 * as text). Text that is no number gives the default.
	 */
	public int getParameterAsInt(String key) {
		ParameterType type = getParameterType(key);
		String[] choices = getChoices(type);
		if (choices != null)
			return getIndex(choices, values.get(key), ((Number) type.getDefaultValue()).intValue());
		Object value = getParameter(key);
		try {
			return toNumber(value).intValue();
		} catch (NumberFormatException e) {
			return type == null ? 0 : toNumber(type.getDefaultValue()).intValue();
		}
	}

	/**
	 * Returns the value as a floating-point number. Text that is no number gives the default.
	 */
	public double getParameterAsDouble(String key) {
		Object value = getParameter(key);
		try {
			return toNumber(value).doubleValue();
		} catch (NumberFormatException e) {
			ParameterType type = getParameterType(key);
			return type == null ? 0 : toNumber(type.getDefaultValue()).doubleValue();
		}
	}

	/**
	 * Returns the value as a boolean (a Boolean, or the text "true"); false when unset without a
	 * default.
	 */
	public boolean getParameterAsBoolean(String key) {
		Object value = getParameter(key);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		return value != null && value.toString().trim().equalsIgnoreCase("true");
	}

	/**
	 * Returns the value as a colour, read from a Color or from the text "r,g,b"; null when unset
	 * without a default or no colour.
	 */
	public Color getParameterAsColor(String key) {
		Object value = getParameter(key);
		if (value == null || value instanceof Color)
			return (Color) value;
		return ParameterTypeColor.parseColor(value.toString());
	}

	/**
	 * Returns the choices of a category or dynamic category, or null for other types (a string
	 * category keeps its text).
	 */
	private static String[] getChoices(ParameterType type) {
		if (type instanceof ParameterTypeCategory && !(type instanceof ParameterTypeStringCategory))
			return ((ParameterTypeCategory) type).getValues();
		if (type instanceof ParameterTypeDynamicCategory)
			return ((ParameterTypeDynamicCategory) type).getValues();
		return null;
	}

	/**
	 * Returns the index of the stored value among the choices: a number is the index, a text is
	 * looked up (or read as a number). Unset or out of range gives the default index.
	 */
	private static int getIndex(String[] choices, Object value, int defaultIndex) {
		int index = -1;
		if (value instanceof Number) {
			index = ((Number) value).intValue();
		} else if (value != null) {
			String text = value.toString();
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].equals(text))
					index = i;
			}
			if (index < 0) {
				try {
					index = Integer.parseInt(text.trim());
				} catch (NumberFormatException e) {
					index = -1;
				}
			}
		}
		if (index < 0 || index >= choices.length)
			index = defaultIndex;
		if (index < 0 || index >= choices.length)
			index = 0;
		return index;
	}

	/** Converts a Number or a number text to a Number; null gives 0. */
	private static Number toNumber(Object value) {
		if (value == null)
			return Integer.valueOf(0);
		if (value instanceof Number)
			return (Number) value;
		String text = value.toString().trim();
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return Double.valueOf(text);
		}
	}

	/**
	 * Appends the stored values as <code>&lt;parameter key=".." value=".."/&gt;</code> lines (a
	 * colour as "r,g,b") and the description as <code>&lt;description&gt;</code>.
	 */
	public void writeParameters(StringBuffer out, String indent) {
		Iterator iter = values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object value = entry.getValue();
			String text = value instanceof Color ? ParameterTypeColor.toString((Color) value) : value.toString();
			out.append(indent + "<parameter key=\"" + escapeXML((String) entry.getKey()) + "\" value=\""
				+ escapeXML(text) + "\"/>\n");
		}
		if (description.length() > 0)
			out.append(indent + "<description>" + escapeXML(description) + "</description>\n");
	}

	/**
	 * Reads the <code>&lt;parameter&gt;</code> and <code>&lt;description&gt;</code> children of
	 * the element; values are stored as text. Other children are left to the caller.
	 */
	public void loadParameters(Element element) throws XMLException {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			if (child.getTagName().equals("parameter")) {
				if (!child.hasAttribute("key") || !child.hasAttribute("value"))
					throw new XMLException("<parameter> needs the attributes key and value.");
				setParameter(child.getAttribute("key"), child.getAttribute("value"));
			} else if (child.getTagName().equals("description")) {
				setDescription(child.getTextContent());
			}
		}
	}

	/**
	 * Replaces the five XML special characters of the text by entities.
	 */
	protected static String escapeXML(String text) {
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Creates the object named by the <code>class</code> attribute of the element with its
	 * no-argument constructor; it must be of the given type.
	 */
	protected static Object createObject(Element element, Class type) throws XMLException {
		String className = element.getAttribute("class");
		try {
			Object object = Class.forName(className).getDeclaredConstructor().newInstance();
			if (!type.isInstance(object))
				throw new XMLException(className + " is no " + type.getName() + ".");
			return object;
		} catch (ReflectiveOperationException e) {
			throw new XMLException("Cannot create an object of class '" + className + "'.", e);
		}
	}
}
