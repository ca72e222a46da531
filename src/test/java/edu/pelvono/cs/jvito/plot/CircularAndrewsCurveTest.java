package edu.pelvono.cs.jvito.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.yale.example.Example;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Fourier transform of the Andrews curves.
 */
public class CircularAndrewsCurveTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String home;

	@Before
	public void setHome() {
		home = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
	}

	@After
	public void resetHome() {
		System.setProperty("user.home", home);
	}

	@Test
	public void firstTermScalesTheValueByTheAttributeRange() throws Exception {
		File csv = folder.newFile();
		Files.write(csv.toPath(), "x,class\n4,a\n2,b\n".getBytes("UTF-8"));
		Project project = new Project("p");
		KDExampleSource source = new KDExampleSource("data");
		source.setParameter("data_file", csv.getPath());
		source.setParameter("format", "csv");
		source.setParameter("label_attribute", "class");
		project.addSource(source);
		CircularAndrewsCurve plot = new CircularAndrewsCurve();
		source.addPlot(plot);
		JViToCompiler compiler = new JViToCompiler(project, 1);
		compiler.run();
		assertNull(compiler.getException());

		// x = 4 in the range 2..4 is 1 after scaling, divided by the square root of 2
		Example example = source.getExampleSet().getExampleReader().next();
		float value = plot.getFourierTransform(example, 0f, new float[] {4}, new float[] {2});
		assertEquals(1 / Math.sqrt(2), value, 1e-6);
	}
}
