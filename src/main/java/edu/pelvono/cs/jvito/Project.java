package edu.pelvono.cs.jvito;

import edu.pelvono.cs.jvito.compile.Compileable;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.XMLException;
import edu.pelvono.cs.jvito.parameter.ParameterObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The open project: the root of the project tree and of the compile tree. It holds the
 * top-level sources and is saved as an XML file.
 */
public class Project extends ParameterObject implements Compileable, XMLDocument {

	/** The name of the project. */
	private String name;

	/** The top-level sources. */
	private List sources = new LinkedList();

	/** True once compiled. */
	private boolean iscompiled;

	/**
	 * Creates an empty project with the given name.
	 */
	public Project(String name) {
		this.name = name;
	}

	/** Returns a fresh empty list: a project has no parameters. */
	public List getParameterTypes() {
		return new LinkedList();
	}

	/** Returns the name. */
	public String getName() {
		return name;
	}

	/** Sets the name. */
	public void setName(String name) {
		this.name = name;
	}

	/** Returns the name. */
	public String toString() {
		return name;
	}

	/** Returns the top-level sources. */
	public List getSources() {
		return sources;
	}

	/** Adds a top-level source. */
	public void addSource(Source source) {
		sources.add(source);
		source.setProject(this);
	}

	/** Removes a top-level source; returns whether it was one. */
	public boolean removeSource(Source source) {
		return sources.remove(source);
	}

	/** Marks the project compiled; it has no data of its own. */
	public void compile() {
		iscompiled = true;
	}

	/** Returns null: the project is the root. */
	public Compileable getParentCompileableObject() {
		return null;
	}

	/** Returns the number of top-level sources. */
	public int getCompileableChildCount() {
		return sources.size();
	}

	/** Returns the top-level source at the index. */
	public Compileable getCompileableChild(int number) {
		return (Compileable) sources.get(number);
	}

	/** Returns false: compiling a project takes no time. */
	public boolean isCompiling() {
		return false;
	}

	/** Returns whether the project was compiled. */
	public boolean isCompiled() {
		return iscompiled;
	}

	/** Marks the project compiled. */
	public void fireIsCompiled() {
		iscompiled = true;
	}

	/**
	 * Returns the <code>&lt;project name=".."&gt;</code> element with the parameters,
	 * description and sources.
	 */
	public String getXML(String indent) {
		StringBuffer result = new StringBuffer();
		result.append(indent + "<project name=\"" + escapeXML(name) + "\">\n");
		writeParameters(result, indent + "\t");
		Iterator iter = sources.iterator();
		while (iter.hasNext())
			result.append(((Source) iter.next()).getXML(indent + "\t"));
		result.append(indent + "</project>\n");
		return result.toString();
	}

	/**
	 * Reads the name, parameters, description and sources of the <code>&lt;project&gt;</code>
	 * element; the sources are created by class name.
	 */
	public void loadXMLDocument(Element element) throws XMLException {
		if (!element.getTagName().equals("project"))
			throw new XMLException("<project> expected!");
		name = element.getAttribute("name");
		loadParameters(element);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			String tag = child.getTagName();
			if (tag.equals("source")) {
				Source source = (Source) createObject(child, Source.class);
				addSource(source);
				source.loadXMLDocument(child);
			} else if (!tag.equals("parameter") && !tag.equals("description")) {
				throw new XMLException("Illegal inner tag for <project>: " + tag);
			}
		}
	}

	/** Returns the top-level sources. */
	public LinkedList getXMLDocChilds() {
		return new LinkedList(sources);
	}

	/** Writes the XML of this project. */
	public void writeXML(PrintWriter out, String indent) {
		out.print(getXML(indent));
	}

	/**
	 * Writes the project to the file as UTF-8 XML.
	 */
	public void save(File file) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writeXML(out, "");
		out.close();
		if (out.checkError())
			throw new IOException("Cannot write " + file);
	}

	/**
	 * Reads a project from the file.
	 */
	public static Project load(File file) throws IOException, XMLException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new XMLException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new XMLException("Cannot parse " + file + ": " + e.getMessage(), e);
		}
		Project project = new Project(root.getAttribute("name"));
		project.loadXMLDocument(root);
		return project;
	}
}
