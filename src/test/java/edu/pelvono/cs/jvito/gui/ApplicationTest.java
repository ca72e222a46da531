/*
 * Drives the main window through its own menus, inspector model, toolbar and prompt methods, with
 * dialogs replaced by lists that record messages and errors. A temporary home is shared by the
 * whole class, and each test gets a new temporary folder and a new application, disposed after it.
 * buildProject sets up a csv source with a simple plot under it; the tests then compile, open
 * windows, save and reopen, remove objects and check the menu states. The prompts that cannot act
 * on the current selection are expected to show a message, not an error.
 */
package edu.pelvono.cs.jvito.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.pelvono.cs.jvito.data.KDExampleSource;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.plot.SimplePlot;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the jobs of the main window as a user would: operators menu, inspector, compile, data and
 * plot windows, saving and opening projects, and the error paths.
 */
public class ApplicationTest {

	/**
	 * Set once for the class, so the recent files that one application stores on exit are still
	 * there for the next one.
	 */
	private static File home;

	private File dir;

	private Application app;

	/**
	 * showMessage calls, in order; the counts are asserted, so each prompt that refuses must add
	 * exactly one.
	 */
	private List messages = new ArrayList();

	private List errors = new ArrayList();

	/**
	 * Runs before any application is created, so user.home already points at the temporary folder
	 * when the first one starts.
	 */
	@BeforeClass
	public static void setUpHome() throws IOException {
		home = Files.createTempDirectory("jvito-home").toFile();
		System.setProperty("user.home", home.getPath());
	}

	@Before
	public void setUp() throws IOException {
		dir = Files.createTempDirectory("jvito-test").toFile();
		app = createApplication();
	}

	@After
	public void tearDown() {
		app.dispose();
	}

	/** An application that records messages and errors instead of showing them. */
	private Application createApplication() {
		// Messages and errors go to the lists, and exit does nothing, so promptExit only disposes
		// the window and the test keeps running.
		return new Application() {
			public void showMessage(String message) {
				messages.add(message);
			}

			public void showError(String message) {
				errors.add(message);
			}

			protected void exit() {
			}
		};
	}

	private JViToMenu menu() {
		return (JViToMenu) app.getJMenuBar();
	}

	/** Chooses the operator in Project > Operators. */
	private void chooseOperator(String name) {
		// The clicked operator is added under the object selected in the navigator, which is why
		// buildProject can add the plot under the new source.
		JMenuItem item = findItem(menu().getOperatorsMenu(), name);
		assertNotNull("operator " + name, item);
		item.doClick();
	}

	/**
	 * Depth first through submenus; only operator items match by text, so a submenu of the same
	 * name is never returned, and null means no match.
	 */
	private static JMenuItem findItem(JMenu menu, String name) {
		for (int i = 0; i < menu.getItemCount(); ++i) {
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu) {
				JMenuItem found = findItem((JMenu) item, name);
				if (found != null)
					return found;
			} else if (item instanceof OperatorMenuItem && name.equals(item.getText()))
				return item;
		}
		return null;
	}

	/** Sets a parameter of the selected object through the inspector's table model. */
	private void setParameter(String key, Object value) {
		// Looks up the row whose first column holds the key and sets the second column, the same
		// path a user's edit takes; a missing key fails the test.
		InspectorModel model = (InspectorModel) app.inspector.getModel();
		for (int row = 0; row < model.getRowCount(); ++row) {
			if (key.equals(model.getValueAt(row, 0))) {
				model.setValueAt(value, row, 1);
				return;
			}
		}
		fail("no parameter " + key);
	}

	private File writeCsv() throws IOException {
		File csv = new File(dir, "points.csv");
		FileWriter out = new FileWriter(csv);
		// Three rows with a nominal label column; buildProject can name another column so that
		// compiling fails.
		out.write("x,y,label\n1.0,2.0,a\n2.0,1.5,b\n3.0,0.5,a\n");
		out.close();
		return csv;
	}

	/** New project with a csv source and a simple plot under it, set up through the inspector. */
	private void buildProject(String label) throws IOException {
		File csv = writeCsv();
		// The new source becomes selected, so the plot lands under it and the parameters set after
		// each choice go to that new object.
		app.promptNew();
		chooseOperator("KDExampleSource");
		setParameter("data_file", csv.getPath());
		// Given as text, as the inspector would receive it; the format index 1 is the one read
		// back as csv.
		setParameter("format", "1");
		setParameter("label_attribute", label);
		chooseOperator("SimplePlot");
		setParameter("title", "points");
		setParameter("background", new Color(10, 20, 30));
	}

	private Source source() {
		return (Source) app.getProject().getSources().get(0);
	}

	private Plot plot() {
		return (Plot) source().getPlots().get(0);
	}

	private int frames() {
		return app.getJDesktopPane().getAllFrames().length;
	}

	@Test
	public void operatorsMenuAddsSourceAndPlotWithParameters() throws IOException {
		buildProject("label");
		assertEquals(1, app.getProject().getSources().size());
		assertTrue(source() instanceof KDExampleSource);
		assertEquals("KDExampleSource", source().getName());
		assertEquals(1, source().getParameterAsInt("format"));
		assertTrue(plot() instanceof SimplePlot);
		// The last added object stays selected.
		assertSame(plot(), app.navigator.getSelectedObject());
		assertEquals(new Color(10, 20, 30), plot().getParameterAsColor("background"));
		assertTrue(errors.isEmpty());
	}

	@Test
	public void plotUnderProjectIsRefused() {
		// A plot needs a source, so choosing one directly under the project gives one error and
		// adds nothing.
		app.promptNew();
		chooseOperator("SimplePlot");
		assertEquals(1, errors.size());
		assertTrue(app.getProject().getSources().isEmpty());
	}

	@Test
	public void compileThenShowDataVisualisationPlotAndSavePlot() throws Exception {
		buildProject("label");
		app.promptCompile(1);
		assertTrue(errors.toString(), errors.isEmpty());
		assertTrue(source().isCompiled());
		assertTrue(plot().isCompiled());
		// One example per csv row: 3.
		assertEquals(3, source().getExampleSet().getSize());

		int before = frames();
		app.navigator.select(source());
		app.promptShowData();
		// Data and visualisation each open one internal frame.
		app.promptShowVisualizationComponent();
		assertEquals(before + 2, frames());
		app.navigator.select(plot());
		app.promptShowPlot();
		assertEquals(before + 3, frames());
		// shown again, the plot's iconified window comes back instead of a new one
		JInternalFrame window = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, plot().getPlotPanel());
		window.setIcon(true);
		// Showing the plot again restores the iconified frame instead of adding a fourth.
		app.promptShowPlot();
		assertEquals(before + 3, frames());
		assertFalse(window.isIcon());
		assertSame(window, SwingUtilities.getAncestorOfClass(JInternalFrame.class, plot().getPlotPanel()));

		Component component = plot().getSaveableComponent();
		// The written file must be a readable image.
		File png = app.writeImage(component, new File(dir, "plot.png"));
		assertNotNull(ImageIO.read(png));
		assertTrue(messages.isEmpty());
	}

	/** Starts editing the parameter in the inspector and types the text, without Enter. */
	private void type(String key, String text) {
		// No break, so the last row with the key gets the editor; the text is typed but not
		// committed, so the next action must commit it.
		for (int row = 0; row < app.inspector.getRowCount(); ++row)
			if (key.equals(app.inspector.getValueAt(row, 0)))
				app.inspector.editCellAt(row, 1);
		((JTextField) app.inspector.getEditorComponent()).setText(text);
	}

	@Test
	public void toolBarCompileAllAndMenuSaveStoreTheEditInProgress() throws IOException {
		// Saved with a label column that does not exist, then corrected only in the open editor.
		buildProject("no_such_column");
		File file = new File(dir, "project.xml");
		app.saveProject(file);
		app.navigator.select(source());
		type("label_attribute", "label");
		JButton compileAll = null;
		// The compile-all button is found among the toolbar's children by its resource text.
		for (Component c : app.getContentPane().getComponents())
			if (c instanceof JViToToolBar)
				for (Component b : ((JViToToolBar) c).getComponents())
					if (b instanceof JButton && Resources.getString("TOOLBAR_COMPILEALL").equals(((JButton) b).getText()))
						compileAll = (JButton) b;
		assertNotNull(compileAll);
		compileAll.doClick();
		// Compiling without errors shows the pending "label" edit was committed before the compile
		// ran, and the editor is closed afterwards.
		assertTrue(errors.toString(), errors.isEmpty());
		assertTrue(source().isCompiled());
		assertTrue(plot().isCompiled());
		assertFalse(app.inspector.isEditing());

		type("label_attribute", "y");
		for (Component item : menu().getMenu(0).getMenuComponents())
			if (item instanceof ExecutableMenuItem && "MENU_FILE_SAVE".equals(((ExecutableMenuItem) item).getRealName()))
				((ExecutableMenuItem) item).doClick();
		// Save by menu must also commit the typed "y" before writing the file.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("value=\"y\""));
	}

	@Test
	public void saveCloseOpenGivesTheSameProject() throws Exception {
		buildProject("label");
		app.promptCompile(1);
		source().getExampleColoring().setStartColorForAllAttributes(new Color(1, 2, 3));
		File file = new File(dir, "project.xml");
		assertTrue(app.saveProject(file));
		// Saving puts the file first in the recent list.
		assertEquals(file.toString(), menu().getRecentFiles().getFile(0));

		// Closing clears both the project and the selection.
		app.promptClose();
		assertNull(app.getProject());
		assertNull(app.navigator.getSelectedObject());

		app.promptOpen(file);
		assertEquals(file, app.getProjectFile());
		// A freshly opened project counts as unchanged.
		assertFalse(app.isChanged());
		assertEquals(1, app.getProject().getSources().size());
		assertTrue(source() instanceof KDExampleSource);
		assertEquals("label", source().getParameterAsString("label_attribute"));
		assertEquals(1, source().getParameterAsInt("format"));
		assertTrue(plot() instanceof SimplePlot);
		assertEquals("points", plot().getParameterAsString("title"));
		assertEquals(new Color(10, 20, 30), plot().getParameterAsColor("background"));
		assertEquals(new Color(1, 2, 3), source().getExampleColoring().getStartColorForAllAttributes());
		// The navigator tree shows the single source under its root.
		assertEquals(1, app.navigator.getTree().getModel().getChildCount(
				app.navigator.getTree().getModel().getRoot()));
		// Opening the saved file keeps one entry for it, at the top.
		assertEquals(file.toString(), menu().getRecentFiles().getFile(0));
		// Counts the entries equal to the path: reopening must not add a second one.
		int entries = 0;
		for (int i = 0; i < menu().getRecentFiles().getSize(); ++i)
			if (file.toString().equals(menu().getRecentFiles().getFile(i)))
				++entries;
		assertEquals(1, entries);
	}

	@Test
	public void exitStoresRecentFilesForTheNextStart() throws Exception {
		app.promptNew();
		File file = new File(dir, "empty.xml");
		app.saveProject(file);
		// Exit disposes the window; the new application then reads the saved recent list back.
		app.promptExit();
		assertFalse(app.isDisplayable());

		app = createApplication();
		assertEquals(file.toString(), menu().getRecentFiles().getFile(0));
	}

	@Test
	public void removeSourceAndPlot() throws IOException {
		buildProject("label");
		// With the plot selected, removeSource refuses; removing the plot then selects its source,
		// and removing the source selects the project.
		assertFalse(app.navigator.removeSource());
		assertTrue(app.navigator.removePlot());
		assertTrue(source().getPlots().isEmpty());
		assertSame(source(), app.navigator.getSelectedObject());
		assertTrue(app.navigator.removeSource());
		assertTrue(app.getProject().getSources().isEmpty());
		assertSame(app.getProject(), app.navigator.getSelectedObject());
	}

	@Test
	public void menusEnabledAfterNewAndDisabledAfterClose() {
		// With no project, the project menu and save are disabled; new enables them and close
		// disables them again.
		assertFalse(menu().isMenuEnabled("MENU_PROJECT"));
		assertFalse(menu().isMenuItemEnabled("MENU_FILE_SAVE"));
		app.promptNew();
		assertTrue(menu().isMenuEnabled("MENU_PROJECT"));
		assertTrue(menu().isMenuItemEnabled("MENU_FILE_SAVE"));
		app.promptClose();
		assertFalse(menu().isMenuEnabled("MENU_PROJECT"));
		assertFalse(menu().isMenuItemEnabled("MENU_FILE_CLOSE"));
	}

	@Test
	public void compileFailureIsReported() throws IOException {
		buildProject("no_such_column");
		app.navigator.select(source());
		// Mode 0 compiles the selected source; the missing label column gives exactly one error
		// and the source stays uncompiled.
		app.promptCompile(0);
		assertEquals(1, errors.size());
		assertFalse(source().isCompiled());
	}

	@Test
	public void promptsWithoutSuitableSelectionOnlyTellTheUser() throws IOException {
		// Seven refused prompts: compile and show data without a project, show and save plot with
		// the project selected, show data and visualisation of the uncompiled source, and show
		// plot of the uncompiled plot; none opens a frame or reports an error.
		app.promptCompile(0);
		app.promptShowData();
		buildProject("label");
		int before = frames();
		app.navigator.select(app.getProject());
		app.promptShowPlot();
		app.promptSavePlot();
		app.navigator.select(source());
		app.promptShowData();
		app.promptShowVisualizationComponent();
		app.navigator.select(plot());
		app.promptShowPlot();
		assertEquals(7, messages.size());
		assertEquals(before, frames());
		assertTrue(errors.isEmpty());
	}
}
