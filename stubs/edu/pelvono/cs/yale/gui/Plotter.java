// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.gui;

import java.awt.Component;

/**
 * Draws the rows of a Statistics table as a 2D plot.
 */
public interface Plotter {

	/** Chooses the column shown on an axis (axis 0 is the x axis). */
	public void setAxis(int axis, int column);

	/** Chooses whether a column is plotted against the x column. */
	public void setPlotColumn(int column, boolean plot);

	/** Sets the visible value range of the plot. */
	public void setDrawRange(double xmin, double xmax, double ymin, double ymax);

	/** Returns the component that draws the plot. */
	public Component getPlotter();
}
