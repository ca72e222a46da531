package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.XMLDocument;
import edu.pelvono.cs.jvito.compile.Compileable;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.XMLException;
import edu.pelvono.cs.jvito.parameter.ParameterObject;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.LinkedList;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base of the plots. A plot lies under a data source; compiling it builds its panel from the
 * source's example set. Its compile parent is its source; it has no compile children.
 */
public abstract class Plot extends ParameterObject implements Compileable, XMLDocument {

	/** The source of the data, or null. */
	protected Source source;

	/** True while compile runs. */
	protected boolean iscompiling;

	/** True once compile succeeded. */
	protected boolean iscompiled;

	/** The name shown in the project tree. */
	private String name = getClass().getSimpleName();

	/**
	 * Returns the panel that shows the plot.
	 */
	public abstract JPanel getPlotPanel();

	/**
	 * Returns the component that is saved as an image.
	 */
	public abstract Component getSaveableComponent();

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

	/** Returns the source of the data, or null. */
	public Source getSource() {
		return source;
	}

	/** Sets the source of the data (called by <code>Source.addPlot</code>). */
	public void setSource(Source source) {
		this.source = source;
	}

	/**
	 * Called when the source has compiled, before the plot compiles; does nothing here.
	 */
	public void parentIsCompiled() {
	}

	/**
	 * Refreshes parameter types that depend on the source; does nothing here.
	 */
	public void refreshParameter() {
	}

	/** Returns the source. */
	public Compileable getParentCompileableObject() {
		return source;
	}

	/** Returns 0: a plot has no children. */
	public int getCompileableChildCount() {
		return 0;
	}

	/** Returns null: a plot has no children. */
	public Compileable getCompileableChild(int number) {
		return null;
	}

	/** Returns whether compile is running. */
	public boolean isCompiling() {
		return iscompiling;
	}

	/** Returns whether compile succeeded. */
	public boolean isCompiled() {
		return iscompiled;
	}

	/** Marks this plot compiled. */
	public void fireIsCompiled() {
		iscompiled = true;
	}

	/**
	 * Returns the <code>&lt;plot class=".." name=".."&gt;</code> element with the parameters
	 * and description.
	 */
	public String getXML(String indent) {
		StringBuffer result = new StringBuffer();
		result.append(indent + "<plot class=\"" + getClass().getName() + "\" name=\"" + escapeXML(name) + "\">\n");
		writeParameters(result, indent + "\t");
		result.append(indent + "</plot>\n");
		return result.toString();
	}

	/**
	 * Reads the name, parameters and description of the <code>&lt;plot&gt;</code> element.
	 */
	public void loadXMLDocument(Element element) throws XMLException {
		if (!element.getTagName().equals("plot"))
			throw new XMLException("<plot> expected!");
		name = element.getAttribute("name");
		loadParameters(element);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				String tag = ((Element) node).getTagName();
				if (!tag.equals("parameter") && !tag.equals("description"))
					throw new XMLException("Illegal inner tag for <plot>: " + tag);
			}
		}
	}

	/** Returns an empty list: a plot has no child documents. */
	public LinkedList getXMLDocChilds() {
		return new LinkedList();
	}

	/** Writes the XML of this plot. */
	public void writeXML(PrintWriter out, String indent) {
		out.print(getXML(indent));
	}
}
