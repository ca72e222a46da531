package edu.pelvono.cs.jvito.plot.svm;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.plot.PlotPanel;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A scatter plot of x values against y values (usually the SVM function value). The points are
 * scaled into the panel by the minimum and maximum of the values and coloured by the colour
 * attribute. It can show the class bounds (y = -1 and y = +1, dashed) and a threshold line.
 */
public class AttributeFunctionValuePanel extends PlotPanel {

	private ExampleSet set;
	private ExampleColoring coloring;
	private Attribute xattr;
	private Attribute yattr;
	private double[] x;
	private double[] y;
	private int pointsize;
	private boolean drawbounds = true;
	private boolean drawline = false;
	private double linevalue;
	/** Minimum and maximum of a numerical colour attribute, set in paint. */
	private double[] crange;

	/**
	 * Creates the scatter plot.
	 * @param set the example set (its label decides the label colours)
	 * @param coloring gives the colours of the label values
	 * @param xAttr names the x axis
	 * @param yAttr names the y axis
	 * @param x the x value of each example
	 * @param y the y value of each example
	 * @param pointSize the edge of a point in pixels
	 */
	public AttributeFunctionValuePanel(ExampleSet set, ExampleColoring coloring, Attribute xAttr,
			Attribute yAttr, double[] x, double[] y, double pointSize) {
		super();
		this.set = set;
		this.coloring = coloring;
		xattr = xAttr;
		yattr = yAttr;
		this.x = x;
		this.y = y;
		pointsize = Math.max(1, (int) Math.round(pointSize));
	}

	/**
	 * Shows or hides the class bounds at y = -1 and y = +1.
	 */
	public void setDrawBounds(boolean drawbounds) {
		this.drawbounds = drawbounds;
		repaint();
	}

	/**
	 * Draws a line at the given y value.
	 */
	public void setDrawLineForValue(double value) {
		drawline = true;
		linevalue = value;
		repaint();
	}

	/**
	 * Sets the attribute of the x axis.
	 */
	public void setXAttribute(Attribute attribute) {
		xattr = attribute;
		repaint();
	}

	/**
	 * Sets the attribute of the y axis.
	 */
	public void setYAttribute(Attribute attribute) {
		yattr = attribute;
		repaint();
	}

	/**
	 * Sets new values.
	 */
	public void setValues(double[] x, double[] y) {
		this.x = x;
		this.y = y;
		repaint();
	}

	/**
	 * Draws axes, bounds, threshold line and points into the area 50 pixels inside the panel.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int width = dimension.width;
		int height = dimension.height;
		int pw = Math.max(1, width - 100);
		int ph = Math.max(1, height - 100);
		double[] xr = range(x, false);
		double[] yr = range(y, drawbounds);

		g.setColor(foreground);
		g.drawLine(getX(50), getY(50), getX(50), getY(height - 50));
		g.drawLine(getX(50), getY(height - 50), getX(width - 50), getY(height - 50));
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		if (drawbounds) {
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
			for (int v = -1; v <= 1; v += 2) {
				int py = height - 50 - (int) Math.round((v - yr[0]) / (yr[1] - yr[0]) * ph);
				g.drawLine(getX(50), getY(py), getX(width - 50), getY(py));
			}
			g2.setStroke(stroke);
		}
		if (drawline && linevalue >= yr[0] && linevalue <= yr[1]) {
			int py = height - 50 - (int) Math.round((linevalue - yr[0]) / (yr[1] - yr[0]) * ph);
			g2.setStroke(new BasicStroke(2));
			g.drawLine(getX(50), getY(py), getX(width - 50), getY(py));
			g2.setStroke(stroke);
		}

		g.setFont(new Font("Monospaced", Font.PLAIN, 12));
		FontMetrics fm = g.getFontMetrics();
		String s = format(xr[1]);
		g.drawString(format(xr[0]), getX(50), getY(height - 35));
		g.drawString(s, getX(width - 50) - fm.stringWidth(s), getY(height - 35));
		s = format(yr[1]);
		g.drawString(s, getX(45) - fm.stringWidth(s), getY(55));
		s = format(yr[0]);
		g.drawString(s, getX(45) - fm.stringWidth(s), getY(height - 50));
		if (xattr != null) {
			s = xattr.getName();
			g.drawString(s, getX(width / 2) - fm.stringWidth(s) / 2, getY(height - 15));
		}
		if (yattr != null)
			g.drawString(yattr.getName(), getX(50), getY(45));

		if (colorbyattribute && colorattr.isNumerical()) {
			crange = new double[] {colorattr.getMinimum(), colorattr.getMaximum()};
			if (!(crange[1] > crange[0])) {
				double[] v = new double[colorvalues.length];
				for (int i = 0; i < v.length; i++)
					v[i] = colorvalues[i];
				crange = range(v, false);
			}
		}
		for (int i = 0; i < x.length && i < y.length; i++) {
			int px = 50 + (int) Math.round((x[i] - xr[0]) / (xr[1] - xr[0]) * pw);
			int py = height - 50 - (int) Math.round((y[i] - yr[0]) / (yr[1] - yr[0]) * ph);
			g.setColor(getColor(i));
			g.fillRect(getX(px) - pointsize / 2, getY(py) - pointsize / 2, pointsize, pointsize);
		}
	}

	/**
	 * Returns the value rounded to three decimals as text.
	 */
	private String format(double value) {
		return Float.toString(Math.round(value * 1000) / 1000f);
	}

	/**
	 * Returns minimum and maximum of the values (including -1 and +1 if asked), widened by 1 if
	 * they are equal.
	 */
	private double[] range(double[] values, boolean bounds) {
		double min = bounds ? -1 : Double.POSITIVE_INFINITY;
		double max = bounds ? 1 : Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.length; i++) {
			if (Double.isNaN(values[i]))
				continue;
			min = Math.min(min, values[i]);
			max = Math.max(max, values[i]);
		}
		if (min > max)
			return new double[] {0, 1};
		return new double[] {min, min == max ? max + 1 : max};
	}

	/**
	 * Returns the colour of an example: the label value colour for the label, the table entry of
	 * a nominal value, the gradient position of a numerical value within crange, or
	 * the foreground when there is no colouring.
	 */
	private Color getColor(int i) {
		if (!colorbyattribute || colorvalues == null || i >= colorvalues.length
				|| Float.isNaN(colorvalues[i]) || colortable == null || colortable.length == 0)
			return foreground;
		float v = colorvalues[i];
		if (colorattr.isNominal()) {
			if (set.getLabel() != null && set.getLabel().getName().equals(colorattr.getName()))
				return coloring.getColorOfLabelValue(colorattr, v);
			int index = (int) v;
			return (index >= 0 && index < colortable.length) ? colortable[index] : foreground;
		}
		int index = (int) ((v - crange[0]) / (crange[1] - crange[0]) * (colortable.length - 1));
		return colortable[Math.max(0, Math.min(colortable.length - 1, index))];
	}
}
