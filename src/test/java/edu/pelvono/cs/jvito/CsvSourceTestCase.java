package edu.pelvono.cs.jvito;

import static org.junit.Assert.assertNull;

import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.KDExampleSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that work in a temporary folder, which stands in for the user's home while a
 * test runs, and compile a data-file source of a small csv text in it.
 */
public abstract class CsvSourceTestCase {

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

	/** Writes the text to a new file in the temporary folder. */
	protected File newFile(String text) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Returns a data-file source "data" of the csv text, labelled by the attribute class, added to
	 * a new project "p".
	 */
	protected KDExampleSource csvSource(String csvText) throws IOException {
		Project project = new Project("p");
		KDExampleSource source = new KDExampleSource("data");
		source.setParameter("data_file", newFile(csvText).getPath());
		source.setParameter("format", "csv");
		source.setParameter("label_attribute", "class");
		project.addSource(source);
		return source;
	}

	/** Compiles the whole project and returns the compiler, which keeps the failure if any. */
	protected static JViToCompiler compileProject(Project project) {
		JViToCompiler compiler = new JViToCompiler(project, 1);
		compiler.run();
		return compiler;
	}

	/** Compiles the whole project and asserts that it did not fail. */
	protected static void assertCompiles(Project project) {
		assertNull(compileProject(project).getException());
	}

	/** Paints the component, sized to a square of the side, into a new image. */
	protected static BufferedImage paint(Component component, int side) {
		component.setSize(side, side);
		BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		component.paint(g);
		g.dispose();
		return image;
	}

	/** Returns the number of pixels of the colour in the image. */
	protected static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
					n++;
		return n;
	}

	/** Returns the pixels of the image, row by row. */
	protected static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
