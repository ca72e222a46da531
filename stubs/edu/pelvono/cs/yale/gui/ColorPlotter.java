// Stand-in for the yale library, written from this program's calls (not the original code).
package edu.pelvono.cs.yale.gui;

import edu.pelvono.cs.yale.Statistics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Plots the chosen x column of a Statistics table against each plotted column as connected
 * points, one colour per column, inside the draw range, with a legend of the column names.
 */
public class ColorPlotter implements Plotter {

	private static final Color[] COLORS = { Color.blue, Color.red, new Color(0, 150, 0),
		Color.magenta, Color.orange, Color.cyan.darker(), Color.darkGray };

	private Statistics statistics;
	private int xColumn = 0;
	private boolean[] plotColumns;
	private double[] range = null;

	/** Creates a plotter for the given table. */
	public ColorPlotter(Statistics statistics) {
		this.statistics = statistics;
		plotColumns = new boolean[statistics.getNumberOfColumns()];
	}

	/**
	 * Chooses the x column (axis 0).
	 * @throws IllegalArgumentException for another axis
	 */
	public void setAxis(int axis, int column) {
		if (axis != 0) {
			throw new IllegalArgumentException("Only axis 0 (x) can be set, not " + axis);
		}
		xColumn = column;
	}

	/** Chooses whether a column is plotted against the x column. */
	public void setPlotColumn(int column, boolean plot) {
		plotColumns[column] = plot;
	}

	/** Sets the visible range; without it the range of the data is shown. */
	public void setDrawRange(double xmin, double xmax, double ymin, double ymax) {
		range = new double[] { xmin, xmax, ymin, ymax };
	}

	/** Returns a new panel that draws the plot. */
	public JPanel getPlotter() {
		JPanel panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintPlot(g, getWidth(), getHeight());
			}
		};
		panel.setBackground(Color.white);
		panel.setPreferredSize(new Dimension(400, 300));
		return panel;
	}

	/** Returns the draw range, or the range of the x column and plotted columns. */
	private double[] getRange() {
		if (range != null) {
			return range;
		}
		double[] r = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int row = 0; row < statistics.getNumberOfRows(); row++) {
			double x = statistics.getValue(row, xColumn);
			for (int c = 0; c < plotColumns.length; c++) {
				double y = statistics.getValue(row, c);
				if (plotColumns[c] && c != xColumn && !Double.isNaN(x) && !Double.isNaN(y)) {
					r[0] = Math.min(r[0], x);
					r[1] = Math.max(r[1], x);
					r[2] = Math.min(r[2], y);
					r[3] = Math.max(r[3], y);
				}
			}
		}
		if (r[0] > r[1]) {
			return new double[] { 0, 1, 0, 1 };
		}
		return r;
	}

	/** Draws axes, the lines of the plotted columns and the legend. */
	private void paintPlot(Graphics g, int width, int height) {
		FontMetrics fm = g.getFontMetrics();
		int left = 55;
		int top = 10;
		int plotWidth = Math.max(1, width - left - 15);
		int plotHeight = Math.max(1, height - top - 2 * fm.getHeight() - 10);
		double[] r = getRange();
		double xSpan = r[1] - r[0] == 0 ? 1 : r[1] - r[0];
		double ySpan = r[3] - r[2] == 0 ? 1 : r[3] - r[2];

		// axes with five ticks each
		DecimalFormat format = new DecimalFormat("0.###");
		g.setColor(Color.black);
		g.drawRect(left, top, plotWidth, plotHeight);
		for (int t = 0; t <= 4; t++) {
			int px = left + plotWidth * t / 4;
			int py = top + plotHeight - plotHeight * t / 4;
			String xs = format.format(r[0] + xSpan * t / 4);
			String ys = format.format(r[2] + ySpan * t / 4);
			g.drawLine(px, top + plotHeight, px, top + plotHeight + 4);
			g.drawString(xs, px - fm.stringWidth(xs) / 2, top + plotHeight + 4 + fm.getAscent());
			g.drawLine(left - 4, py, left, py);
			g.drawString(ys, left - 6 - fm.stringWidth(ys), py + fm.getAscent() / 2);
		}
		String xName = statistics.getColumnName(xColumn);
		g.drawString(xName, left + (plotWidth - fm.stringWidth(xName)) / 2,
			top + plotHeight + 6 + fm.getHeight() + fm.getAscent());

		// one line per plotted column, clipped to the plot area
		Shape clip = g.getClip();
		g.clipRect(left, top, plotWidth + 1, plotHeight + 1);
		int colorIndex = 0;
		for (int c = 0; c < plotColumns.length; c++) {
			if (!plotColumns[c] || c == xColumn) {
				continue;
			}
			g.setColor(COLORS[colorIndex++ % COLORS.length]);
			boolean hasLast = false;
			int lastX = 0;
			int lastY = 0;
			for (int row = 0; row < statistics.getNumberOfRows(); row++) {
				double x = statistics.getValue(row, xColumn);
				double y = statistics.getValue(row, c);
				if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y)) {
					hasLast = false;
					continue;
				}
				int px = left + (int) Math.round((x - r[0]) / xSpan * plotWidth);
				int py = top + plotHeight - (int) Math.round((y - r[2]) / ySpan * plotHeight);
				if (hasLast) {
					g.drawLine(lastX, lastY, px, py);
				}
				g.fillRect(px - 2, py - 2, 4, 4);
				lastX = px;
				lastY = py;
				hasLast = true;
			}
		}
		g.setClip(clip);

		// legend in the upper left corner of the plot area
		int ly = top + 6;
		colorIndex = 0;
		for (int c = 0; c < plotColumns.length; c++) {
			if (!plotColumns[c] || c == xColumn) {
				continue;
			}
			String name = statistics.getColumnName(c);
			g.setColor(Color.white);
			g.fillRect(left + 6, ly, fm.stringWidth(name) + 20, fm.getHeight());
			g.setColor(COLORS[colorIndex++ % COLORS.length]);
			g.fillRect(left + 8, ly + (fm.getHeight() - 8) / 2, 8, 8);
			g.setColor(Color.black);
			g.drawString(name, left + 22, ly + fm.getAscent());
			ly += fm.getHeight();
		}
	}
}
