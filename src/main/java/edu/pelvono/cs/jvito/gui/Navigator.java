package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.util.Resources;

import java.util.Iterator;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The internal window with the project tree: the project, its sources, their child sources and
 * plots. Selecting a node shows its object in the inspector and the description panel.
 */
public class Navigator extends JInternalFrame implements TreeSelectionListener {

	/** the application whose inspector shows the selection */
	private Application app;

	/** the shown project, or null */
	private Project project;

	private JTree tree;

	private DefaultTreeModel model;

	/**
	 * Creates the navigator with an empty tree.
	 * @param app the application
	 */
	public Navigator(Application app) {
		super(Resources.getString("NAVIGATOR"), true, false, true, true);
		this.app = app;
		model = new DefaultTreeModel(null);
		tree = new JTree(model);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(this);
		getContentPane().add(new JScrollPane(tree));
		addInternalFrameListener(new DesktopWindowListener());
	}

	/**
	 * Shows the given project (null clears the tree) with its root selected.
	 * @param project the project
	 */
	public void setProject(Project project) {
		this.project = project;
		rebuild();
		if (project != null)
			select(project);
	}

	/** Returns the shown project, or null. */
	public Project getProject() {
		return project;
	}

	/** Returns the JTree of this navigator. */
	public JTree getTree() {
		return tree;
	}

	/** Returns the selected project, source or plot, or null. */
	public Object getSelectedObject() {
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/**
	 * Selects the node of the given object, if it is in the tree.
	 * @param object a project, source or plot
	 * @return whether the object was found
	 */
	public boolean select(Object object) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		if (root == null || object == null)
			return false;
		java.util.Enumeration nodes = root.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() == object) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				return true;
			}
		}
		return false;
	}

	/** Rebuilds the tree from the project, keeping the selection where possible. */
	public void refresh() {
		Object selected = getSelectedObject();
		rebuild();
		if (!select(selected) && project != null)
			select(project);
	}

	/**
	 * Adds an operator under the selected node: a source under the project or a source, a plot
	 * under a source. The new node is selected.
	 * @param op a new Source or Plot
	 * @return whether the operator was added (false for a wrong place)
	 */
	public boolean addOperator(Object op) {
		if (project == null)
			return false;
		Object selected = getSelectedObject();
		if (selected == null)
			selected = project;
		if (op instanceof Source) {
			if (selected instanceof Project)
				((Project) selected).addSource((Source) op);
			else if (selected instanceof Source)
				((Source) selected).addSource((Source) op);
			else
				return false;
		} else if (op instanceof Plot) {
			if (!(selected instanceof Source))
				return false;
			Source source = (Source) selected;
			source.addPlot((Plot) op);
			// A plot added to a compiled source fills its attribute choices at once.
			if (source.isCompiled())
				((Plot) op).parentIsCompiled();
		} else {
			return false;
		}
		rebuild();
		select(op);
		return true;
	}

	/**
	 * Removes the selected source with its children and selects its parent.
	 * @return whether a source was removed
	 */
	public boolean removeSource() {
		Object selected = getSelectedObject();
		if (!(selected instanceof Source))
			return false;
		Source source = (Source) selected;
		Object parent = source.getSource();
		if (parent != null)
			((Source) parent).removeSource(source);
		else {
			project.removeSource(source);
			parent = project;
		}
		rebuild();
		select(parent);
		return true;
	}

	/**
	 * Removes the selected plot and selects its source.
	 * @return whether a plot was removed
	 */
	public boolean removePlot() {
		Object selected = getSelectedObject();
		if (!(selected instanceof Plot))
			return false;
		Plot plot = (Plot) selected;
		Source source = plot.getSource();
		source.removePlot(plot);
		rebuild();
		select(source);
		return true;
	}

	/** Shows the selected object in the inspector and the description panel. */
	public void valueChanged(TreeSelectionEvent e) {
		Object selected = getSelectedObject();
		if (selected instanceof ParameterObject)
			app.showParameterObject((ParameterObject) selected);
	}

	/** Builds the tree nodes from the project and expands them all. */
	private void rebuild() {
		if (project == null) {
			model.setRoot(null);
			return;
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(project);
		Iterator iter = project.getSources().iterator();
		while (iter.hasNext())
			root.add(createNode((Source) iter.next()));
		model.setRoot(root);
		for (int row = 0; row < tree.getRowCount(); ++row)
			tree.expandRow(row);
	}

	/** Creates the node of a source with its child sources, then its plots. */
	private DefaultMutableTreeNode createNode(Source source) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(source);
		Iterator iter = source.getSources().iterator();
		while (iter.hasNext())
			node.add(createNode((Source) iter.next()));
		iter = source.getPlots().iterator();
		while (iter.hasNext())
			node.add(new DefaultMutableTreeNode(iter.next(), false));
		return node;
	}
}
