/*
 * Checks that an SVM model file compiles to an example set of its support vectors labelled by
 * class, that its visualisation is a tabbed pane, and that a projection under a csv source
 * compiles with a component. A model file with a wrong-length vector must fail with a message
 * naming the line. Model texts are written to temporary files through newFile from the base class.
 */
package edu.pelvono.cs.jvito.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.pelvono.cs.jvito.CsvSourceTestCase;
import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.yale.example.Example;
import edu.pelvono.cs.yale.example.ExampleReader;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * An SVM model file source compiles to the support vectors of the model with their class, and
 * shows the model in its visualisation component; a projection shows its projected set.
 */
public class JMySVMModelLoaderTest extends CsvSourceTestCase {

	@Test
	public void supportVectorsBecomeTheExampleSetWithTheirClass() throws Exception {
		Project project = new Project("p");
		JMySVMModelLoader source = new JMySVMModelLoader("model");
		// Lines starting with # are skipped; with dim 2 the last two numbers of each sv line
		// become the attribute values, 1 -0.5 and 0 0.5.
		source.setParameter("model_file", newFile("# two support vectors\nkernel linear\ndim 2\nb -0.5\n"
				+ "sv  1  1  1 -0.5\nsv -1 -1  0  0.5\n").getPath());
		// The first name is the negative class and the second the positive one; the first vector,
		// with positive leading numbers, is expected as yes.
		source.setParameter("classes", "no yes");
		project.addSource(source);
		assertCompiles(project);

		ExampleSet set = source.getExampleSet();
		// Two attributes for dim 2; the label is not counted among them.
		assertEquals(2, set.getNumberOfAttributes());
		List rows = new ArrayList();
		ExampleReader reader = set.getExampleReader();
		while (reader.hasNext()) {
			Example example = reader.next();
			rows.add(example.getValue(0) + " " + example.getValue(1) + " " + example.getValueAsString(set.getLabel()));
		}
		assertEquals(Arrays.asList("1.0 -0.5 yes", "0.0 0.5 no"), rows);
		// the model, the example set and the weights, each in a tab
		assertTrue(source.getVisualisationComponent() instanceof JTabbedPane);

		// without the second name the positive class is p
		source.setParameter("classes", "no");
		// With only one name given, the positive class falls back to p while the negative keeps
		// the given name.
		assertCompiles(project);
		reader = source.getExampleSet().getExampleReader();
		assertEquals("p", reader.next().getValueAsString(source.getExampleSet().getLabel()));
		assertEquals("no", reader.next().getValueAsString(source.getExampleSet().getLabel()));
	}

	@Test
	public void projectionShowsItsProjectedSet() throws Exception {
		KDExampleSource source = csvSource("x,y,class\n1,3,neg\n2,1,pos\n");
		HyperplaneProjection projection = new HyperplaneProjection();
		// The model's dim 2 matches the two numerical columns x and y of the csv source.
		projection.setParameter("model_file", newFile("kernel linear\ndim 2\nsv 1 1 1 0.5\n").getPath());
		source.addSource(projection);
		assertCompiles(source.getProject());
		assertNotNull(projection.getVisualisationComponent());
	}

	@Test
	public void aSupportVectorOfTheWrongLengthIsNamedByItsLine() throws Exception {
		Project project = new Project("p");
		JMySVMModelLoader source = new JMySVMModelLoader("model");
		source.setParameter("model_file", newFile("kernel linear\nsv 1 1 1 2\ndim 3\n").getPath());
		project.addSource(source);
		String message = compileProject(project).getException().getMessage();
		assertTrue(message, message.contains(", line 2: support vector 1 has 2 values, dim is 3"));
	}
}
