package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.XMLDocument;
import edu.pelvono.cs.jvito.compile.Compileable;
import edu.pelvono.cs.jvito.exception.XMLException;
import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base of the data operators of a project. Compiling a source reads its data into an example
 * set. A source lies under the project or under a parent source, and holds child sources and
 * plots. Its compile parent is the parent source, or the project for a top-level source; its
 * compile children are the child sources, then the plots.
 */
public abstract class Source extends ParameterObject implements Compileable, XMLDocument {

	/** The name shown in the project tree. */
	protected String name;

	/** The parent source, or null for a top-level source. */
	protected Source source;

	/** The child sources. */
	protected List sources;

	/** The plots of this source. */
	protected List plots;

	/** The example set, made by compile. */
	protected ExampleSet exampleset;

	/** True while compile runs. */
	protected boolean iscompiling;

	/** True once compile succeeded. */
	protected boolean iscompiled;

	/** The project of a top-level source. */
	private Project project;

	/** The colouring of the examples. */
	private ExampleColoring coloring = new ExampleColoring();

	/**
	 * Creates a source named after its class, with no children.
	 */
	public Source() {
		name = getClass().getSimpleName();
		sources = new LinkedList();
		plots = new LinkedList();
	}

	/**
	 * Returns the parameter types common to all sources: a fresh list (empty) that subclasses
	 * append to.
	 */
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

	/** Returns the parent source, or null. */
	public Source getSource() {
		return source;
	}

	/** Returns the child sources. */
	public List getSources() {
		return sources;
	}

	/** Returns the plots. */
	public List getPlots() {
		return plots;
	}

	/** Adds a child source and makes this source its parent. */
	public void addSource(Source child) {
		sources.add(child);
		child.source = this;
		child.project = null;
	}

	/** Adds a plot and makes this source its source. */
	public void addPlot(Plot plot) {
		plots.add(plot);
		plot.setSource(this);
	}

	/** Removes a child source; returns whether it was a child. */
	public boolean removeSource(Source child) {
		return sources.remove(child);
	}

	/** Removes a plot; returns whether it was a plot of this source. */
	public boolean removePlot(Plot plot) {
		return plots.remove(plot);
	}

	/**
	 * Sets the project of a top-level source (called by <code>Project.addSource</code>).
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/** Returns the project this source belongs to (through its parents), or null. */
	public Project getProject() {
		if (source != null)
			return source.getProject();
		return project;
	}

	/** Returns the example set, or null before compile. */
	public ExampleSet getExampleSet() {
		return exampleset;
	}

	/** Returns the colouring of the examples. */
	public ExampleColoring getExampleColoring() {
		return coloring;
	}

	/** Returns the component that shows the example set, or null before compile. */
	public Component getVisualisationComponent() {
		if (getExampleSet() == null)
			return null;
		return getExampleSet().getVisualisationComponent();
	}

	/** Returns the parent source, or the project for a top-level source. */
	public Compileable getParentCompileableObject() {
		if (source != null)
			return source;
		return project;
	}

	/** Returns the number of child sources and plots. */
	public int getCompileableChildCount() {
		return sources.size() + plots.size();
	}

	/** Returns the child sources first, then the plots. */
	public Compileable getCompileableChild(int number) {
		if (number < sources.size())
			return (Compileable) sources.get(number);
		return (Compileable) plots.get(number - sources.size());
	}

	/** Returns whether compile is running. */
	public boolean isCompiling() {
		return iscompiling;
	}

	/** Returns whether compile succeeded. */
	public boolean isCompiled() {
		return iscompiled;
	}

	/** Marks this source compiled. */
	public void fireIsCompiled() {
		iscompiled = true;
	}

	/**
	 * Returns the <code>&lt;source class=".." name=".."&gt;</code> element with the parameters,
	 * description, colouring, child sources and plots.
	 */
	public String getXML(String indent) {
		StringBuffer result = new StringBuffer();
		result.append(indent + "<source class=\"" + getClass().getName() + "\" name=\"" + escapeXML(name) + "\">\n");
		writeParameters(result, indent + "\t");
		result.append(coloring.getXML(indent + "\t"));
		Iterator iter = getXMLDocChilds().iterator();
		while (iter.hasNext())
			result.append(((XMLDocument) iter.next()).getXML(indent + "\t"));
		result.append(indent + "</source>\n");
		return result.toString();
	}

	/**
	 * Reads the name, parameters, description, colouring, child sources and plots of the
	 * <code>&lt;source&gt;</code> element; the children are created by class name.
	 */
	public void loadXMLDocument(Element element) throws XMLException {
		if (!element.getTagName().equals("source"))
			throw new XMLException("<source> expected!");
		name = element.getAttribute("name");
		loadParameters(element);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			String tag = child.getTagName();
			if (tag.equals("examplecoloring")) {
				coloring.loadXMLDocument(child);
			} else if (tag.equals("source")) {
				Source childSource = (Source) createObject(child, Source.class);
				addSource(childSource);
				childSource.loadXMLDocument(child);
			} else if (tag.equals("plot")) {
				Plot plot = (Plot) createObject(child, Plot.class);
				addPlot(plot);
				plot.loadXMLDocument(child);
			} else if (!tag.equals("parameter") && !tag.equals("description")) {
				throw new XMLException("Illegal inner tag for <source>: " + tag);
			}
		}
	}

	/** Returns the child sources, then the plots. */
	public LinkedList getXMLDocChilds() {
		LinkedList childs = new LinkedList(sources);
		childs.addAll(plots);
		return childs;
	}

	/** Writes the XML of this source. */
	public void writeXML(PrintWriter out, String indent) {
		out.print(getXML(indent));
	}
}
