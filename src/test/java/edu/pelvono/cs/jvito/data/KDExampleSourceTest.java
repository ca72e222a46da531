/*
 * Lists the parameter types of a new data-file source and expects the keys data_file and format,
 * which belong to the wrapped operator, to be among them.
 */
package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.yale.operator.parameter.ParameterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A data-file source offers the parameters of the wrapped data-file operator.
 */
public class KDExampleSourceTest {

	@Test
	public void parametersIncludeThoseOfTheWrappedOperator() {
		List keys = new ArrayList();
		Iterator i = new KDExampleSource("data").getParameterTypes().iterator();
		while (i.hasNext())
			keys.add(((ParameterType) i.next()).getKey());
		// The collected keys become the failure message, so a missing key shows what was offered
		// instead.
		assertTrue(keys.toString(), keys.contains("data_file") && keys.contains("format"));
	}
}
