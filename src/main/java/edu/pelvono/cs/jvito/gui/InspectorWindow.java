package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Controls the internal window that is used to display the Inspector
 * Panel of JViTo.
 *
 */
public class InspectorWindow extends JInternalFrame {

	/** Panel that controls the inspector. */
	private Inspector inspector;

	/** Panel that controls the documentation. */
	private DescriptionPanel desc_panel;

	/** Tabbedpane for inspector and documentation. */
	private JTabbedPane tabbedpane;

	/**
	 * Public constructor with the inspector and the description panel.
	 */
	public InspectorWindow(Inspector inspector, DescriptionPanel desc_panel) {
		// The title is taken from resources and set again in initComponents.
		super(Resources.getString("INSPECTOR"));
		this.inspector = inspector;
		this.desc_panel = desc_panel;
		this.addInternalFrameListener(new DesktopWindowListener());
		this.initComponents();
	}

	/**
	 * Creates a container for the inspector panel.
	 *
	 */
	private void initComponents() {
		this.setIconifiable(true);
		this.setTitle(Resources.getString("INSPECTOR"));
		this.setMaximizable(true);
		this.setBackground(Color.lightGray);
		// Generate Tabbedpane
		tabbedpane = new JTabbedPane();
		// Only the inspector is wrapped in a scroll pane; the description panel is added directly.
		// Tab titles come from each panel's toString.
		JScrollPane scrollpane = new JScrollPane(inspector);
		tabbedpane.addTab(inspector.toString(), inspector.getImageIcon(), scrollpane);
		tabbedpane.addTab(desc_panel.toString(), desc_panel.getImageIcon(), desc_panel);
		this.getContentPane().add(tabbedpane);
	}
	
	/**
	 * Dispose the window and updates the window menubar of the mainframe.
	 */
	public void dispose(){
		// The window menu is rebuilt only after this frame is disposed. The cast requires the
		// application's menu bar to be a JViToMenu.
		super.dispose();
		((JViToMenu)JViTo.getApplication().getJMenuBar()).updateWindowMenu();
	}
}
