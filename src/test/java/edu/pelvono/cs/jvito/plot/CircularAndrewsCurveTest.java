package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.yale.example.Example;

import org.junit.Test;

/**
 * The Fourier transform of the Andrews curves.
 */
public class CircularAndrewsCurveTest extends CsvSourceTestCase {

	@Test
	public void firstTermScalesTheValueByTheAttributeRange() throws Exception {
		KDExampleSource source = csvSource("x,class\n4,a\n2,b\n");
		CircularAndrewsCurve plot = new CircularAndrewsCurve();
		source.addPlot(plot);
		assertCompiles(source.getProject());

		// x = 4 in the range 2..4 is 1 after scaling, divided by the square root of 2
		Example example = source.getExampleSet().getExampleReader().next();
		float value = plot.getFourierTransform(example, 0f, new float[] {4}, new float[] {2});
		assertEquals(1 / Math.sqrt(2), value, 1e-6);
	}
}
