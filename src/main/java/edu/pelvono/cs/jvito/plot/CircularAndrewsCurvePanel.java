/*
 * Draws each example as a closed polygon inside a circle, with one spoke per row of samples except
 * the last; a vertex sits on its spoke at a distance set by the example's value. The constructor
 * first spaces the spoke angles evenly over 360 degrees, then turns each angle into a unit vector.
 * paint stores the circle's centre and pixel radius in fields that drawSample reads, then chooses
 * a colour for each example before drawing its polygon.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Graphics;

public class CircularAndrewsCurvePanel extends PlotPanel {

	// data
	private String attrname;
	/**
	 * Indexed as [row][example]; the number of examples is taken from the length of row 0.
	 */
	private float[][] samples;

	private float[] attributvektorx;
	private float[] attributvektory;
	private float[] angles;

	private int width; // width of the display
	private int height; // height of the display

	private int pixelgesamt; // pixel for the whole display

	private int radius = 1; // Radius of circle

	private int midx; // x-Position of the middle of the circle
	private int midy; // y-Position of the middle of the circle

	private boolean mousepressed = false;

	private ExampleSet set;
	private ExampleColoring coloring;

	public CircularAndrewsCurvePanel(ExampleSet set, ExampleColoring coloring,
			float[][] samples, String labelname, float[] labelvalues) {
		super();
		this.set = set;
		this.coloring = coloring;
		this.samples = samples;
		// Angles must exist before the vectors, because calculateAttributeVectors reads them.
		calculateAngles();
		calculateAttributeVectors();

	}

	public void calculateAttributeVectors() {

		// drawSample always reads index 0, so samples needs at least two rows for a first spoke to
		// exist.
		attributvektorx = new float[(samples.length) - 1];
		attributvektory = new float[(samples.length) - 1];

		// This local radius of 1 hides the field, so the vectors have unit length; drawSample
		// scales them to pixels later.
		float radius = 1;
		// hochrechnen auf 360 Grad
		float x = 0;
		float y = 0;

		for (int dimindex = 0; dimindex < samples.length - 1; dimindex++) {
			int winkel = (int) angles[dimindex];
			float angle = angles[dimindex];

			// The four quadrant branches give x as the sine and y as the cosine of the angle,
			// measured clockwise from straight up. For 120 degrees the second branch leaves 30, so
			// x = sin 60 = 0.866 and y = -sin 30 = -0.5.
			if (((winkel) / 90) == 0) {
				x = (sin(angle) * radius);
				y = (sin((90 - angle)) * radius);
			} else if (((winkel) / 90) == 1) {
				angle -= 90;
				x = (sin((90 - angle)) * radius);
				y = (sin(angle) * radius);
				y = -y;

			} else if (((winkel) / 90) == 2) {
				angle -= 180;
				x = (sin(angle) * radius);
				y = (sin((90 - angle)) * radius);
				x = -x;
				y = -y;
			} else if (((winkel) / 90) == 3) {
				angle -= 270;
				x = (sin((90 - angle)) * radius);
				y = (sin(angle) * radius);
				x = -x;
			}

			attributvektorx[dimindex] = x;
			attributvektory[dimindex] = y;
		}
	}

	public void calculateAngles() {
		float anglegesamt = 360;

		// With 5 rows there are 4 spokes and delta is 90, which gives angles 0, 90, 180 and 270;
		// the last angle stays below 360.
		float delta = anglegesamt / (samples.length - 1);
		float angle = 0;

		this.angles = new float[samples.length - 1];
		for (int i = 0; i < samples.length - 1; i++) {
			angles[i] = angle;
			angle += delta;
		}
	}

	public void paint(Graphics g) {
		super.paint(g);

		width = dimension.width;
		height = dimension.height;

		g.setColor(foreground);

		// mitte des Plottingfensters
		midx = width / 2;
		midy = height / 2;

		// der umkreis
		pixelgesamt = Math.min(width, height) - 120;
		radius = pixelgesamt / 2;

		g.drawOval(getX(midx - radius), getY(midy - radius), pixelgesamt,
				pixelgesamt);

		g.setColor(foreground);

		for (int sample = 0; sample < samples[0].length; sample++) {

			if (colorbyattribute) {

				if (set.getLabel() != null
						&& set.getLabel().getName().equals(colorattr.getName())) {
					g.setColor(coloring.getColorOfLabelValue(colorattr,
							colorvalues[sample]));
				} else if (set.getPredictedLabel() != null
						&& set.getPredictedLabel().getName().equals(
								colorattr.getName())) {
					if (colorattr.isNominal()) {
						g.setColor(colortable[(int) colorvalues[sample]]);
					} else {
						// The value is scaled onto the 100-entry colour table. With a range of 0
						// to 10, the value 5 gives 49.5, which truncates to index 49; values
						// outside the range are clamped to 0 or 99.
						int index = (int) (((colorvalues[sample] - colorattr
								.getMinimum()) / (colorattr.getMaximum() - colorattr
								.getMinimum())) * 99.0);
						if (index < 0)
							index = 0;
						if (index > 99)
							index = 99;
						g.setColor(colortable[index]);

					}
				} else {
					if (colorattr.isNominal()) {
						g.setColor(colortable[(int) colorvalues[sample]]);
					}
					if (colorattr.isNumerical()) {
						int index = (int) (((colorvalues[sample] - colorattr
								.getMinimum()) / (colorattr.getMaximum() - colorattr
								.getMinimum())) * 99.0);
						if (index < 0)
							index = 0;
						if (index > 99)
							index = 99;
						g.setColor(colortable[index]);
					}
				}
			}

			drawSample(g, sample);

		}
	}

	public void drawSample(Graphics g, int sample) {
		// von der mitte aus zum sample, entlang des ersten attr, um spaeter
		// end-punkt dran zufuegen

		float x1 = attributvektorx[0] * radius * samples[0][sample];
		float y1 = attributvektory[0] * radius * samples[0][sample];
		x1 += midx;
		y1 = midy - y1;
		float xstart = x1;
		float ystart = y1;

		// jetzt ueber alle attribute in ihrem richtigen winkel weiter
		for (int d = 1; d < samples.length - 1; d++) {
			float x2 = attributvektorx[d] * radius;
			float y2 = attributvektory[d] * radius;

			x2 = x2 * samples[d][sample];
			y2 = y2 * samples[d][sample];

			x2 += midx;
			y2 = midy - y2;

			// plotten
			g.drawLine(getX((int) x1), getY((int) y1), getX((int) x2),
					getY((int) y2));

			// und weiter alle attribute
			x1 = x2;
			y1 = y2;
		}

		// das letzte mit einem strich verbinden
		g.drawLine(getX((int) x1), getY((int) y1), getX((int) xstart),
				getY((int) ystart));
	}

	/**
	 * 
	 * @param angle
	 *            angle in degree
	 * @return the sine of the angle
	 */
	public float sin(float angle) {

		// Angles of 360 or more are reduced into one turn before the conversion to radians, so 450
		// becomes 90, which is pi/2 and has a sine of 1.
		while (angle >= 360) {
			angle -= 360;
		}

		double value = angle / 360.0f * 2 * Math.PI;
		return (float) Math.sin(value);
	}
}
