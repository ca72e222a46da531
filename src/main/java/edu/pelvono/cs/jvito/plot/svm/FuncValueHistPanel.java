package edu.pelvono.cs.jvito.plot.svm;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.jvito.plot.PlotPanel;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Iterator;

/**
 * A histogram of the SVM function values. Each bar is stacked by the true label of its
 * examples, in the colours the example colouring gives the label values. It can show the class
 * bounds (the function values -1 and +1, dashed) and a threshold line.
 */
public class FuncValueHistPanel extends PlotPanel {

	private Attribute predictedlabel;
	private float[] fvalues;
	private boolean drawbounds = true;
	private boolean drawline = false;
	private float linevalue;

	/**
	 * Creates the histogram.
	 * @param coloring gives the colours of the label values
	 * @param label the true label
	 * @param predictedLabel the function value attribute (names the x axis)
	 * @param labelvalues the label value index of each example
	 * @param fvalues the function value of each example
	 */
	public FuncValueHistPanel(ExampleColoring coloring, Attribute label, Attribute predictedLabel,
			float[] labelvalues, float[] fvalues) {
		super();
		this.predictedlabel = predictedLabel;
		this.fvalues = fvalues;
		Color[] colors = new Color[0];
		if (label.isNominal()) {
			colors = new Color[label.getNumberOfValues()];
			Iterator iter = label.getValues().iterator();
			for (int i = 0; i < colors.length; i++)
				colors[i] = coloring.getColorOfLabelValue(label, (String) iter.next());
		}
		colorByAttribute(label, labelvalues, colors);
	}

	/**
	 * Shows or hides the class bounds at -1 and +1.
	 */
	public void setDrawBounds(boolean drawbounds) {
		this.drawbounds = drawbounds;
		repaint();
	}

	/**
	 * Draws a line at the given function value.
	 */
	public void setDrawLineForValue(float value) {
		drawline = true;
		linevalue = value;
		repaint();
	}

	/**
	 * Sets new label indexes and function values.
	 */
	public void setValues(float[] labelvalues, float[] fvalues) {
		colorvalues = labelvalues;
		this.fvalues = fvalues;
		repaint();
	}

	/**
	 * Draws axes, bars, bounds and threshold line into the area 50 pixels inside the panel.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int width = dimension.width;
		int height = dimension.height;
		int pw = Math.max(1, width - 100);
		int ph = Math.max(1, height - 100);

		float min = drawbounds ? -1 : Float.POSITIVE_INFINITY;
		float max = drawbounds ? 1 : Float.NEGATIVE_INFINITY;
		for (int i = 0; i < fvalues.length; i++) {
			min = Math.min(min, fvalues[i]);
			max = Math.max(max, fvalues[i]);
		}
		if (!(max > min)) {
			min = fvalues.length > 0 ? fvalues[0] - 1 : -1;
			max = min + 2;
		}

		// one bar per 10 pixels; counts[bar][class], the last column holds the total
		int bars = Math.max(1, pw / 10);
		int[][] counts = new int[bars][colortable.length + 1];
		int maxcount = 1;
		for (int i = 0; i < fvalues.length; i++) {
			int b = Math.min(bars - 1, (int) ((fvalues[i] - min) / (max - min) * bars));
			int c = (int) colorvalues[i];
			if (c >= 0 && c < colortable.length && !Float.isNaN(colorvalues[i]))
				counts[b][c]++;
			maxcount = Math.max(maxcount, ++counts[b][colortable.length]);
		}

		for (int b = 0; b < bars; b++) {
			int x0 = 50 + b * pw / bars;
			int x1 = 50 + (b + 1) * pw / bars;
			int y = height - 50;
			for (int c = 0; c < colortable.length; c++) {
				int h = Math.round((float) counts[b][c] / maxcount * ph);
				g.setColor(colortable[c]);
				g.fillRect(getX(x0), getY(y - h), getX(x1) - getX(x0), getY(y) - getY(y - h));
				y -= h;
			}
			int h = Math.round((float) counts[b][colortable.length] / maxcount * ph);
			if (h > 0) {
				g.setColor(foreground);
				g.drawRect(getX(x0), getY(height - 50 - h), getX(x1) - getX(x0), getY(height - 50) - getY(height - 50 - h));
			}
		}

		g.setColor(foreground);
		g.drawLine(getX(50), getY(50), getX(50), getY(height - 50));
		g.drawLine(getX(50), getY(height - 50), getX(width - 50), getY(height - 50));
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		if (drawbounds) {
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0));
			for (int v = -1; v <= 1; v += 2) {
				int x = 50 + Math.round((v - min) / (max - min) * pw);
				g.drawLine(getX(x), getY(50), getX(x), getY(height - 50));
			}
			g2.setStroke(stroke);
		}
		if (drawline && linevalue >= min && linevalue <= max) {
			int x = 50 + Math.round((linevalue - min) / (max - min) * pw);
			g2.setStroke(new BasicStroke(2));
			g.drawLine(getX(x), getY(50), getX(x), getY(height - 50));
			g2.setStroke(stroke);
		}

		g.setFont(new Font("Monospaced", Font.PLAIN, 12));
		g.drawString(Float.toString(Math.round(min * 1000.0) / 1000f), getX(50), getY(height - 35));
		String s = Float.toString(Math.round(max * 1000.0) / 1000f);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(s, getX(width - 50) - fm.stringWidth(s), getY(height - 35));
		g.drawString(Integer.toString(maxcount), getX(50) - fm.stringWidth(Integer.toString(maxcount)) - 4, getY(60));
		g.drawString("0", getX(50) - fm.stringWidth("0") - 4, getY(height - 50));
		s = predictedlabel.getName();
		g.drawString(s, getX(width / 2) - fm.stringWidth(s) / 2, getY(height - 15));
	}
}
