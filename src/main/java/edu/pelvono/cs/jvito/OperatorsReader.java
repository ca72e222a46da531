package edu.pelvono.cs.jvito;

import edu.pelvono.cs.jvito.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the operators registry <code>operators.xml</code> (next to this class) once and serves
 * the group tree and the operator descriptions. The file holds nested
 * <code>&lt;group name=".."&gt;</code> elements with
 * <code>&lt;operator name=".." class=".." description=".."/&gt;</code> children.
 */
public class OperatorsReader {

	/** the registry resource */
	private static final String REGISTRY = "operators.xml";

	/** the root of the group tree; null until read */
	private static GroupTree groups;

	/** operator name to OperatorDescription */
	private static HashMap descriptions;

	private OperatorsReader() {}

	/** Returns the root of the operator groups (its sub groups are the top-level groups). */
	public static synchronized GroupTree getGroups() {
		read();
		return groups;
	}

	/**
	 * Returns the description of the named operator, or null for an unknown name.
	 * @param opname the operator name
	 */
	public static synchronized OperatorDescription getOperatorDescription(String opname) {
		read();
		return (OperatorDescription) descriptions.get(opname);
	}

	/** Reads the registry on the first call. */
	private static void read() {
		if (groups != null)
			return;
		groups = new GroupTree("");
		descriptions = new HashMap();
		try {
			InputStream in = OperatorsReader.class.getResourceAsStream(REGISTRY);
			if (in == null)
				throw new IllegalStateException("missing resource " + REGISTRY);
			Document doc;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			readGroup(doc.getDocumentElement(), groups, "");
		} catch (Exception e) {
			Logger.logException("Cannot read the operators registry.", e);
		}
	}

	/** Reads the group and operator children of the element into the given group. */
	private static void readGroup(Element element, GroupTree group, String path) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) node;
			String name = child.getAttribute("name");
			if (child.getTagName().equals("group")) {
				readGroup(child, group.getSubGroup(name), path.length() == 0 ? name : path + "/" + name);
			} else if (child.getTagName().equals("operator")) {
				descriptions.put(name, new OperatorDescription(name, child.getAttribute("class"),
						child.getAttribute("description"), path));
				group.addOperator(name);
			}
		}
	}
}
