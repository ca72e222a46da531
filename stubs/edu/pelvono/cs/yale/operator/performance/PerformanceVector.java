// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.operator.performance;

import edu.pelvono.cs.yale.operator.IOObject;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextArea;

/**
 * A list of performance criteria, one of them the main criterion.
 */
public class PerformanceVector implements IOObject {

	private List criteria = new ArrayList();
	private String mainCriterionName;

	/** Creates an empty vector. */
	public PerformanceVector() {
	}

	/** Appends a criterion. */
	public void addCriterion(EstimatedPerformance criterion) {
		criteria.add(criterion);
	}

	/** Names the main criterion. */
	public void setMainCriterionName(String name) {
		mainCriterionName = name;
	}

	/** Shows the criteria as lines "name: value", the main criterion marked. */
	public Component getVisualisationComponent() {
		StringBuffer text = new StringBuffer();
		Iterator i = criteria.iterator();
		while (i.hasNext()) {
			EstimatedPerformance criterion = (EstimatedPerformance) i.next();
			text.append(criterion.getName()).append(": ").append(criterion.getValue());
			if (criterion.getName().equals(mainCriterionName)) {
				text.append("  (main criterion)");
			}
			text.append('\n');
		}
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		area.setFont(new Font("Monospaced", Font.PLAIN, 12));
		return area;
	}
}
