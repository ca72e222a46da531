package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.compile.Compileable;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.KeyException;
import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Preferences;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: the menu bar, the tool bar and a desktop with the navigator, the inspector
 * window and the windows that show data, plots and visualisation components. It holds the open
 * project and runs every user action of the menus and the tool bar.
 */
public class Application extends JFrame {

	/** the project tree */
	public Navigator navigator;

	/** the parameter table of the selected object */
	public Inspector inspector;

	/** the description editor of the selected object */
	DescriptionPanel descriptionpanel;

	/** the window holding inspector and description panel */
	InspectorWindow inspectorwindow;

	/** the preferences, loaded at start */
	private Preferences preferences;

	/** the desktop of the internal windows */
	private JDesktopPane desktop;

	/** the open project, or null */
	private Project project;

	/** the file of the open project, or null when it was never saved */
	private File projectfile;

	/** the project XML at the last new, open or save; a different XML means changed */
	private String savedxml;

	/** shown in the inspector while nothing is selected */
	private ParameterObject emptyobject;

	/** Creates the main window (not yet visible) and registers it as the application. */
	public Application() {
		super(Resources.getString("APPLICATION_TITLE"));
		JViTo.setApplication(this);
		preferences = new Preferences();
		emptyobject = new ParameterObject() {
			public List getParameterTypes() {
				return new LinkedList();
			}
		};
		emptyobject.setDescription("");

		desktop = new JDesktopPane();
		inspector = new Inspector(emptyobject);
		descriptionpanel = new DescriptionPanel(emptyobject);
		inspectorwindow = new InspectorWindow(inspector, descriptionpanel);
		inspectorwindow.setResizable(true);
		navigator = new Navigator(this);

		setJMenuBar(new JViToMenu(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JViToToolBar(this), BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);

		navigator.setBounds(0, 0, 280, 320);
		inspectorwindow.setBounds(0, 320, 280, 320);
		desktop.add(navigator);
		desktop.add(inspectorwindow);
		navigator.setVisible(true);
		inspectorwindow.setVisible(true);

		try {
			setSize(preferences.getInt("window_width"), preferences.getInt("window_height"));
		} catch (KeyException e) {
			setSize(1000, 720);
		}
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				promptExit();
			}
		});
		getMenu().updateWindowMenu();
	}

	/** Returns the preferences loaded at start. */
	public Preferences getPreferences() {
		return preferences;
	}

	/** Returns the open project, or null. */
	public Project getProject() {
		return project;
	}

	/** Returns the file of the open project, or null if it was never saved. */
	public File getProjectFile() {
		return projectfile;
	}

	/** Returns the desktop of the internal windows. */
	public JDesktopPane getJDesktopPane() {
		return desktop;
	}

	/** The menu bar. */
	private JViToMenu getMenu() {
		return (JViToMenu) getJMenuBar();
	}

	/**
	 * Shows a message to the user.
	 * @param message the message
	 */
	public void showMessage(String message) {
		JOptionPane.showMessageDialog(this, message, Resources.getString("APPLICATION_TITLE"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows an error to the user.
	 * @param message the error message
	 */
	public void showError(String message) {
		JOptionPane.showMessageDialog(this, message, Resources.getString("MSG_ERROR_TITLE"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Asks the user a yes/no/cancel question.
	 * @param message the question
	 * @return a JOptionPane option: YES_OPTION, NO_OPTION or CANCEL_OPTION
	 */
	public int showConfirm(String message) {
		return JOptionPane.showConfirmDialog(this, message, Resources.getString("APPLICATION_TITLE"),
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/** Shows the object in the inspector and the description panel. */
	void showParameterObject(ParameterObject object) {
		inspector.setParameterObject(object);
		descriptionpanel.setParameterObject(object);
	}

	/** Shows the project (or nothing) in the tree and the title. */
	private void setProject(Project project, File file) {
		this.project = project;
		this.projectfile = file;
		savedxml = project == null ? null : project.getXML("");
		if (project == null)
			showParameterObject(emptyobject);
		navigator.setProject(project);
		updateTitle();
	}

	/** Puts the project name and file into the window title. */
	private void updateTitle() {
		String title = Resources.getString("APPLICATION_TITLE");
		if (project != null)
			title += " - " + project.getName() + (projectfile == null ? "" : " (" + projectfile + ")");
		setTitle(title);
	}

	/** Whether the open project differs from its state at the last new, open or save. */
	public boolean isChanged() {
		return project != null && !project.getXML("").equals(savedxml);
	}

	/** Closes the open project (asking to save it when changed) and starts a new, empty one. */
	public void promptNew() {
		if (!promptClose())
			return;
		setProject(new Project(Resources.getString("NEW_PROJECT_NAME")), null);
		getMenu().enableNew();
	}

	/** Lets the user choose a project file and opens it. */
	public void promptOpen() {
		JFileChooser chooser = createProjectChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			promptOpen(chooser.getSelectedFile());
	}

	/**
	 * Closes the open project (asking to save it when changed) and opens the given file.
	 * @param file the project file
	 */
	public void promptOpen(File file) {
		if (!promptClose())
			return;
		Project loaded;
		try {
			loaded = Project.load(file);
		} catch (Exception e) {
			Logger.logException("Cannot open " + file, e);
			showError(Resources.getString("MSG_OPEN_FAILED") + " " + file + ": " + e.getMessage());
			return;
		}
		setProject(loaded, file);
		getMenu().enableNew();
		addRecentFile(file);
	}

	/** Saves the project to its file, or as Save As when it has none. */
	public void promptSave() {
		if (project == null) {
			showMessage(Resources.getString("MSG_NO_PROJECT"));
			return;
		}
		if (projectfile == null)
			promptSaveAs();
		else
			saveProject(projectfile);
	}

	/** Lets the user choose a file and saves the project to it. */
	public void promptSaveAs() {
		if (project == null) {
			showMessage(Resources.getString("MSG_NO_PROJECT"));
			return;
		}
		JFileChooser chooser = createProjectChooser();
		chooser.setSelectedFile(projectfile != null ? projectfile : new File(project.getName() + ".xml"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (file.getName().indexOf('.') < 0)
			file = new File(file.getPath() + ".xml");
		saveProject(file);
	}

	/**
	 * Saves the open project to the file, which becomes the project file.
	 * @param file the file to write
	 * @return whether it was saved
	 */
	public boolean saveProject(File file) {
		try {
			project.save(file);
		} catch (IOException e) {
			Logger.logException("Cannot save " + file, e);
			showError(Resources.getString("MSG_SAVE_FAILED") + " " + file + ": " + e.getMessage());
			return false;
		}
		projectfile = file;
		savedxml = project.getXML("");
		updateTitle();
		addRecentFile(file);
		return true;
	}

	/** Records the file in the recent-files menu. */
	private void addRecentFile(File file) {
		getMenu().getRecentFiles().setRecentFile(file.toString());
		getMenu().setRecentFilesMenu();
	}

	/** A file chooser for project files. */
	private JFileChooser createProjectChooser() {
		JFileChooser chooser = new JFileChooser(projectfile == null ? null : projectfile.getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter(Resources.getString("PROJECT_FILES"), "xml"));
		return chooser;
	}

	/**
	 * Closes the open project, first asking to save it when it was changed. The tree, the
	 * inspector and the windows of the project are cleared.
	 * @return false if the user cancelled
	 */
	public boolean promptClose() {
		if (project == null)
			return true;
		if (isChanged()) {
			int answer = showConfirm(Resources.getString("MSG_SAVE_CHANGES") + " " + project.getName() + "?");
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return false;
			if (answer == JOptionPane.YES_OPTION) {
				promptSave();
				if (isChanged())
					return false;
			}
		}
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; ++i) {
			if (frames[i] != navigator && frames[i] != inspectorwindow)
				frames[i].dispose();
		}
		setProject(null, null);
		getMenu().enableClose();
		getMenu().updateWindowMenu();
		return true;
	}

	/**
	 * Closes the project (asking to save it when changed), stores the recent files and the window
	 * size in the preferences, saves them and ends the program.
	 */
	public void promptExit() {
		if (!promptClose())
			return;
		preferences.setString("recent_files", getMenu().getRecentFiles().toPreferenceString());
		preferences.setInt("window_width", getWidth());
		preferences.setInt("window_height", getHeight());
		preferences.save();
		dispose();
		exit();
	}

	/** Ends the program; called last by promptExit. */
	protected void exit() {
		System.exit(0);
	}

	/** Brings up the inspector window with the parameters of the selected object. */
	public void showInputDialog() {
		Object selected = navigator.getSelectedObject();
		if (!(selected instanceof ParameterObject)) {
			showMessage(Resources.getString("MSG_NO_SELECTION"));
			return;
		}
		showParameterObject((ParameterObject) selected);
		showFrame(inspectorwindow);
	}

	/**
	 * Compiles the selected object on its own thread while a CompilingDialog shows the progress.
	 * Returns when the compiler has ended; a failure is shown to the user.
	 * @param mode 0 selected, 1 all, 2 children, 3 parents
	 */
	public void promptCompile(int mode) {
		Object selected = navigator.getSelectedObject();
		if (selected == null && mode == 1)
			selected = project;
		if (!(selected instanceof Compileable)) {
			showMessage(Resources.getString(project == null ? "MSG_NO_PROJECT" : "MSG_NO_SELECTION"));
			return;
		}
		JViToCompiler compiler = new JViToCompiler((Compileable) selected, mode);
		Thread thread = new Thread(compiler, "compiler");
		CompilingDialog dialog = new CompilingDialog(this, compiler, thread);
		thread.start();
		// Modal: returns when the dialog's timer sees the compiler end and disposes it.
		dialog.setVisible(true);
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (compiler.getException() != null) {
			Logger.logException("Compile failed", compiler.getException());
			showError(Resources.getString("MSG_COMPILE_FAILED") + " " + compiler.getException().getMessage());
		}
		navigator.refresh();
		Object shown = navigator.getSelectedObject();
		if (shown instanceof ParameterObject)
			showParameterObject((ParameterObject) shown);
	}

	/**
	 * Returns the selected source if it is compiled; otherwise tells the user and returns null.
	 */
	private Source getCompiledSource() {
		Object selected = navigator.getSelectedObject();
		if (!(selected instanceof Source)) {
			showMessage(Resources.getString(project == null ? "MSG_NO_PROJECT" : "MSG_NO_SOURCE"));
			return null;
		}
		Source source = (Source) selected;
		if (!source.isCompiled()) {
			showMessage(Resources.getString("MSG_NOT_COMPILED") + " " + source.getName());
			return null;
		}
		return source;
	}

	/**
	 * Returns the selected plot if it is compiled; otherwise tells the user and returns null.
	 */
	private Plot getCompiledPlot() {
		Object selected = navigator.getSelectedObject();
		if (!(selected instanceof Plot)) {
			showMessage(Resources.getString(project == null ? "MSG_NO_PROJECT" : "MSG_NO_PLOT"));
			return null;
		}
		Plot plot = (Plot) selected;
		if (!plot.isCompiled()) {
			showMessage(Resources.getString("MSG_NOT_COMPILED") + " " + plot.getName());
			return null;
		}
		return plot;
	}

	/** Shows the example set of the selected source in a data table window. */
	public void promptShowData() {
		Source source = getCompiledSource();
		if (source == null)
			return;
		DataTableWindow window = new DataTableWindow(new DataTable(source.getExampleSet()), source.getName());
		try {
			window.setSize(preferences.getInt("datawindow_width"), preferences.getInt("datawindow_height"));
		} catch (KeyException e) {
			window.setSize(Math.min(window.getWidth(), 600), Math.min(window.getHeight(), 400));
		}
		addFrame(window);
	}

	/** Opens the example colouring dialog of the selected source. */
	public void promptShowExampleColoring() {
		Source source = getCompiledSource();
		if (source == null)
			return;
		new ExampleColoringDialog(this, source).setVisible(true);
	}

	/** Shows the visualisation component of the selected source in a window. */
	public void promptShowVisualizationComponent() {
		Source source = getCompiledSource();
		if (source == null)
			return;
		Component component = source.getVisualisationComponent();
		if (component == null) {
			showMessage(Resources.getString("MSG_NO_VISCOMP") + " " + source.getName());
			return;
		}
		addFrame(createFrame(source.getName(), new JScrollPane(component)));
	}

	/**
	 * Shows the plot panel of the selected plot in a window, or brings its window forward when
	 * it is open already.
	 */
	public void promptShowPlot() {
		Plot plot = getCompiledPlot();
		if (plot == null)
			return;
		Component panel = plot.getPlotPanel();
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; ++i) {
			if (SwingUtilities.isDescendingFrom(panel, frames[i])) {
				showFrame(frames[i]);
				return;
			}
		}
		addFrame(createFrame(plot.getName(), panel));
	}

	/** Lets the user save the selected plot as a PNG image. */
	public void promptSavePlot() {
		Plot plot = getCompiledPlot();
		if (plot == null)
			return;
		saveComponent(this, Resources.getString("SAVE_PLOT_TITLE"), plot.getSaveableComponent(), plot.getName());
	}

	/**
	 * Lets the user choose a file and writes the component to it as a PNG image.
	 * @param parent the parent of the file chooser (null: this window)
	 * @param title the title of the file chooser
	 * @param component the component to paint
	 * @param defaultName the proposed file name without ".png"
	 * @return the written file, or null
	 */
	public File saveComponent(Component parent, String title, Component component, String defaultName) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
		chooser.setSelectedFile(new File(defaultName + ".png"));
		if (chooser.showSaveDialog(parent == null ? this : parent) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".png"))
			file = new File(file.getPath() + ".png");
		return writeImage(component, file);
	}

	/**
	 * Paints the component into an image and writes it as PNG. A component that has no size yet
	 * gets its preferred size.
	 * @param component the component to paint
	 * @param file the file to write
	 * @return the file, or null if it could not be written (the user is told)
	 */
	public File writeImage(Component component, File file) {
		Dimension size = component.getSize();
		if (size.width <= 0 || size.height <= 0) {
			size = component.getPreferredSize();
			if (size.width <= 0 || size.height <= 0)
				size = new Dimension(400, 300);
			component.setSize(size);
			layoutTree(component);
		}
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, size.width, size.height);
		component.paint(g);
		g.dispose();
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			Logger.logException("Cannot write " + file, e);
			showError(Resources.getString("MSG_SAVE_FAILED") + " " + file + ": " + e.getMessage());
			return null;
		}
		return file;
	}

	/** Lays out a component tree that is not on the screen. */
	private static void layoutTree(Component component) {
		if (component instanceof Container) {
			Container container = (Container) component;
			container.doLayout();
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; ++i)
				layoutTree(children[i]);
		}
	}

	/** Creates an internal window around a component. */
	private JInternalFrame createFrame(String title, Component content) {
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.getContentPane().add(content);
		frame.addInternalFrameListener(new DesktopWindowListener());
		frame.setSize(560, 440);
		return frame;
	}

	/** Adds an internal window to the desktop beside the navigator and shows it. */
	private void addFrame(JInternalFrame frame) {
		int offset = 20 * (desktop.getAllFrames().length % 8);
		frame.setLocation(290 + offset, offset);
		desktop.add(frame);
		showFrame(frame);
	}

	/** Shows, de-iconifies and selects an internal window, then updates the Window menu. */
	private void showFrame(JInternalFrame frame) {
		frame.setVisible(true);
		try {
			frame.setIcon(false);
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// the frame stays as it is
		}
		frame.toFront();
		getMenu().updateWindowMenu();
	}
}
