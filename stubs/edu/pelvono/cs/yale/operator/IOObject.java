/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator;

import java.awt.Component;

/**
 * An object passed between operators: example sets, models, weights and performance vectors.
 */
public interface IOObject {

	/** Returns a component that shows the content of this object. */
	Component getVisualisationComponent();
}
