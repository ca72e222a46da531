/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import edu.pelvono.cs.yale.operator.IOObject;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * A weight per attribute name.
 */
public class AttributeWeights implements IOObject {

	private Map weights = new LinkedHashMap();

	/** Creates an empty weight list. */
	public AttributeWeights() {
	}

	/** Sets the weight of the named attribute. */
	public void setWeight(String attributeName, double weight) {
		weights.put(attributeName, Double.valueOf(weight));
	}

	/** Shows name and weight of each attribute, in the order they were first set. */
	public Component getVisualisationComponent() {
		Object[][] data = new Object[weights.size()][];
		Iterator i = weights.entrySet().iterator();
		for (int row = 0; i.hasNext(); row++) {
			Map.Entry entry = (Map.Entry)i.next();
			data[row] = new Object[] { entry.getKey(), entry.getValue() };
		}
		JTable table = new JTable(data, new Object[] { "Attribute", "Weight" });
		table.setEnabled(false);
		return table;
	}
}
