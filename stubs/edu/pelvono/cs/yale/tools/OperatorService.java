/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale.tools;

import edu.pelvono.cs.yale.operator.Operator;
import edu.pelvono.cs.yale.operator.OperatorException;
import edu.pelvono.cs.yale.operator.io.DatabaseExampleSource;
import edu.pelvono.cs.yale.operator.io.KDBExampleSource;

/**
 * Creates operators by name.
 */
public class OperatorService {

	/**
	 * Creates the operator of the given name: "DatabaseExampleSource" or "KDBExampleSource".
	 * @throws OperatorException for another name
	 */
	public static Operator createOperator(String name) throws OperatorException {
		if ("DatabaseExampleSource".equals(name)) return new DatabaseExampleSource();
		if ("KDBExampleSource".equals(name)) return new KDBExampleSource();
		throw new OperatorException("Unknown operator: " + name);
	}
}
