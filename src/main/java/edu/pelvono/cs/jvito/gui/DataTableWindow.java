package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 * Window to display a DataTable.<br>
 * Contains a scrollpane for the DataTable.
 * 
 */
public class DataTableWindow extends JInternalFrame {

	/** Name of the datasource for this table */
	private String sourcename;

	/** The DataTable for this window */
	private DataTable table;

	/** 
	 * Creates a new instance of DataTableWindow with the given DataTable.
	 * @param table The DataTable for this window.
	 * @param sourcename Name of the datasource for this table.
	 */
	public DataTableWindow(DataTable table, String sourcename) {
		super(Resources.getString("DATATABLE") + " " + sourcename);
		this.sourcename = sourcename;
		this.table = table;
		this.addInternalFrameListener(new DesktopWindowListener());
		initComponents();
	}

	/**
	 * Initialize the components of this window.
	 */
	private void initComponents() {

		this.setIconifiable(true);
		this.setTitle(Resources.getString("DATATABLE") + " " + sourcename);
		this.setMaximizable(true);
		this.setBackground(Color.lightGray);
		this.setClosable(true);
		this.setResizable(true);

		JScrollPane scrollpane = new JScrollPane(table);
		this.getContentPane().add(scrollpane);
		// The frame is sized to the scroll pane's preferred size.
		pack();
	}

	public void dispose() {
		super.dispose();		
		// save size in preferences   
		JViTo.getApplication().getPreferences().setInt("datawindow_width", getWidth());
	 	// These keys hold the frame's last size.
	 	JViTo.getApplication().getPreferences().setInt("datawindow_height", getHeight());		
	  ((JViToMenu)JViTo.getApplication().getJMenuBar()).updateWindowMenu();
	}
}
