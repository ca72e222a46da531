package edu.pelvono.cs.jvito;

import edu.pelvono.cs.jvito.exception.XMLException;

import java.io.PrintWriter;
import java.util.LinkedList;

import org.w3c.dom.Element;

/**
 * An object that is saved to and loaded from the XML project file.
 */
public interface XMLDocument {

	/**
	 * Returns the XML element of this object, each line starting with the given indent.
	 */
	public String getXML(String indent);

	/**
	 * Sets this object up from the given element (the element that getXML wrote).
	 */
	public void loadXMLDocument(Element element) throws XMLException;

	/**
	 * Returns the child documents of this object; an empty list if there is none.
	 */
	public LinkedList getXMLDocChilds();

	/**
	 * Writes the XML of this object to the given writer.
	 */
	public void writeXML(PrintWriter out, String indent);
}
