/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.operator;

import java.util.LinkedList;
import java.util.List;

/**
 * The supertype of the operators. An operator declares the parameters it reads.
 */
public abstract class Operator {

	/** Returns a fresh list of the parameter types of this operator; here it is empty. */
	public List getParameterTypes() {
		return new LinkedList();
	}
}
