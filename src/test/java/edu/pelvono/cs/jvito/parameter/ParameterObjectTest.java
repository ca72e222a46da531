/*
 * Tests reading parameters back by type from a small ParameterObject subclass that declares six
 * parameter types. Values are set by index or name, as text or as objects. The tests check that
 * empty or unset values fall back to the type defaults, that category text resolves to an index,
 * and that a colour survives a write to XML and a load.
 */
package edu.pelvono.cs.jvito.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import edu.pelvono.cs.yale.operator.parameter.ParameterTypeBoolean;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeCategory;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeInt;
import edu.pelvono.cs.yale.operator.parameter.ParameterTypeString;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Defaults, category indexes from text and colours of a parameter object, as the inspector and
 * the project file store them.
 */
public class ParameterObjectTest {

	/** Rows: 0 n, 1 s, 2 b, 3 format, 4 color_attribute, 5 fg. */
	static class Params extends ParameterObject {
		/**
		 * Counts the calls to getParameterTypes. The categories test expects exactly one, so the
		 * object must build the type list once and keep it; otherwise setValues on the dynamic
		 * category would change a list that is then thrown away.
		 */
		int built;

		public List getParameterTypes() {
			built++;
			List types = new LinkedList();
			types.add(new ParameterTypeInt("n", "a number", 0, 100, 5));
			types.add(new ParameterTypeString("s", "a text", null));
			types.add(new ParameterTypeBoolean("b", "a flag", true));
			types.add(new ParameterTypeCategory("format", "a format", new String[] { "arff", "csv", "dbase" }, 0));
			types.add(new ParameterTypeDynamicCategory("color_attribute", "a choice", new String[] { "<None>" }, 0));
			types.add(new ParameterTypeColor("fg", "a colour", Color.DARK_GRAY));
			return types;
		}
	}

	@Test
	public void unsetParametersGiveTheTypeDefaults() {
		Params p = new Params();
		// An empty text counts as unset, so "n" reads back as its default 5 rather than failing to
		// parse.
		p.setParameter(0, ""); // an emptied inspector field
		assertEquals(5, p.getParameterAsInt("n"));
		assertNull(p.getParameterAsString("s"));
		assertFalse(p.isParameterSet("s"));
		assertEquals(true, p.getParameterAsBoolean("b"));
		assertEquals(Color.DARK_GRAY, p.getParameterAsColor("fg"));
		p.setParameter(2, "false");
		assertFalse(p.getParameterAsBoolean("b"));
	}

	@Test
	public void categoriesGiveTheirIndexFromTextOrIndex() {
		Params p = new Params();
		p.setParameter("format", "csv");
		assertEquals(1, p.getParameterAsInt("format"));
		p.setParameter(3, "2"); // the category editor's index
		assertEquals(2, p.getParameterAsInt("format"));
		// Index text is stored as an Integer, while the string read maps index 2 back to its
		// choice "dbase".
		assertEquals(Integer.valueOf(2), p.getParameter(3));
		assertEquals("dbase", p.getParameterAsString("format"));

		p.setParameter(4, "class"); // the dynamic-category editor's text, before the choices exist
		// Before the choices exist, "class" matches nothing and the read gives the default index
		// 0.
		assertEquals(0, p.getParameterAsInt("color_attribute"));
		((ParameterTypeDynamicCategory) p.getParameterType("color_attribute")).setValues(new String[] { "<None>", "x", "class" });
		assertEquals(2, p.getParameterAsInt("color_attribute"));
		// After setValues, "class" is found at index 2, but the stored value is still the original
		// text.
		assertEquals("class", p.getParameter(4));
		assertEquals(1, p.built);
	}

	@Test
	public void coloursAreReadFromColorOrText() throws Exception {
		Params p = new Params();
		p.setParameter(5, new Color(10, 20, 30));
		StringBuffer xml = new StringBuffer("<plot>\n");
		p.writeParameters(xml, "\t");
		xml.append("</plot>\n");
		// The colour must be written as plain text, not as a serialized Java object.
		assertEquals(-1, xml.indexOf("java.awt"));

		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new java.io.ByteArrayInputStream(xml.toString().getBytes("UTF-8"))).getDocumentElement();
		Params q = new Params();
		// Loading parses that text back into a Color, which is also the stored value at index 5.
		q.loadParameters(element);
		assertEquals(new Color(10, 20, 30), q.getParameterAsColor("fg"));
		assertEquals(new Color(10, 20, 30), q.getParameter(5));
	}
}
