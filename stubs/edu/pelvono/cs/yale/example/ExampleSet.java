/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.example;

import edu.pelvono.cs.yale.operator.IOObject;

/**
 * A view of an example table: regular attributes plus the special label, predicted label,
 * weight and id attributes (each may be null). The regular attributes are the table's columns
 * without the special ones, in column order.
 */
public interface ExampleSet extends IOObject {

	/** Returns the table the examples are read from. */
	ExampleTable getExampleTable();

	/** Returns the number of regular attributes. */
	int getNumberOfAttributes();

	/** Returns the regular attribute of an index. */
	Attribute getAttribute(int index);

	/** Returns the regular or special attribute of a name, or null. */
	Attribute getAttribute(String name);

	/** Returns the label, or null. */
	Attribute getLabel();

	/** Returns the predicted label, or null. */
	Attribute getPredictedLabel();

	/** Sets the predicted label; it is added to the table if it is not a column yet. */
	void setPredictedLabel(Attribute predictedLabel);

	/** Returns the weight attribute, or null. */
	Attribute getWeight();

	/** Returns the id attribute, or null. */
	Attribute getId();

	/** Returns the number of examples. */
	int getSize();

	/** Returns a new reader that starts at the first example. */
	ExampleReader getExampleReader();

	/** Recomputes the statistics of all regular and special attributes. */
	void recalculateAllAttributeStatistics();
}
