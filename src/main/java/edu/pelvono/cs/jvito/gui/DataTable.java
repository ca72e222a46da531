package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.yale.example.ExampleSet;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table to display the contents of an ExampleSet.<br>
 * This is the GUI-implementation for the ExampleSet-interface.<br>
 * Elements of the examples are displayed as Strings.
 * 
 */
public class DataTable extends JTable {

	/** ExampleSet with all examples */
	private ExampleSet exampleset;
	
	/** Table model to store the data */
	private DataTableModel model;
	
	/** Renderer for the elements in this table */
	private DataTableCellRenderer renderer;
	
	/** 
	 * Creates a new instance of DataTable.
	 * @param exampleset The examples to show.
	 */
	public DataTable(ExampleSet exampleset) {
		super();
		this.exampleset = exampleset;
		this.model = new DataTableModel(exampleset);
		this.setModel(model);
		// One renderer serves every cell; getCellRenderer ignores row and column.
		this.renderer = new DataTableCellRenderer(exampleset);
		// disable column order
		this.getTableHeader().setReorderingAllowed(false);
		// Columns keep their widths, and the scroll pane scrolls horizontally instead.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
	}
	
	/** 
	 * Set cell renderers for each cell.
	 */
	public TableCellRenderer getCellRenderer(int rowIndex, int colIndex) {
		return renderer;
	}
}
