package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Creates a polyviz view of the dataset this class is created with. To display
 * the dataset with polyviz the samples must have dimension 3 or more.
 */
public class PolyVizPanel extends PlotPanel {

	private String attrname;

	private float samples[][], /* Samples for Polyviz */
	attributvektorx[], /* array with the x component of the attribute vectors */
	attributvektory[], /* array with the y component of the attribute vectors */
	midatts[][], /* Middle of the Attribute vectors */
	midaxis[][], /* Middle of the axis */
	axis[][][]; /*End points of the axis */

	private float samplex[], /* array with the x component of the samples */
	sampley[], /* array with the y component of the samples */
	angles[]; /* array with the angles where the attribute vectors start */

	private int width, /* width in pixel of the display window */
	height, /* height in pixel of the display window */
	pixelgesamt, /* diameter in pixel of the plot area */
	radius = 1, /* maximal radius an attribute vector can have */
	midx, /* x value of the middle of the display window */
	midy, /* y value of the middle of the display window */
	pointsize = 1; /* size of a datapoint in pixel */

	private boolean mousepressed = false,
	labelaxis;

	private ExampleSet set; /* the exampleset which should be visualized */

	private ExampleColoring coloring; /* the coloring */

	private int attribute_index[], /* the index numbers of the selected attributes */
	number_atts; /* the number of selected attributes (number of axes) */

	private double scale; /* scaling factor */

	/**
	 * Only the angles are computed here. Attribute vectors, axes and sample positions depend on
	 * the window radius and are rebuilt in paint, so calculateSamplePoints needs
	 * calculateAttributeVectors to have run first.
	 */
	public PolyVizPanel(ExampleSet set, ExampleColoring coloring,
			float samples[][], double pointsize, boolean labelaxis,
			int attribute_index[], int number_atts, double scale) {
		this.set = set;
		this.coloring = coloring;
		this.samples = samples;
		this.pointsize = (int) pointsize;
		this.labelaxis = labelaxis;
		this.attribute_index = attribute_index;
		this.number_atts = number_atts;
		this.scale = scale;
		calculateAngles();
	}

	/*
	 * method to calculate the sample coordinates for display without the
	 * abstract value of the dimensions
	 */

	public void calculateSamplePoints() {
		// samples is indexed [attribute][example], so the length of row 0 is the number of
		// examples, and at least one attribute row must exist.
		samplex = new float[samples[0].length];
		sampley = new float[samples[0].length];

		float sumx;
		float w[] = new float[number_atts];
		for (int sample = 0; sample < samples[0].length; sample++) {
			samplex[sample] = 0;
			sampley[sample] = 0;
			sumx = 0;
			// Each weight is a value over the sum of the selected values, so the weights add up to
			// 1 and the point is the weighted mean of the attribute vector ends. Values 1, 1, 2
			// give weights 0.25, 0.25, 0.5. A sum of 0 gives NaN or infinite coordinates.
			for (int d = 0; d < number_atts; d++)
				sumx += samples[attribute_index[d]][sample];

			for (int d = 0; d < number_atts; d++)
				w[d] = (samples[attribute_index[d]][sample] / sumx);

			for (int d = 0; d < number_atts; d++) {
				samplex[sample] += w[d] * attributvektorx[d];
				sampley[sample] += w[d] * attributvektory[d];
			}

			// These coordinates are already pixel offsets from the centre, because the attribute
			// vectors carry the paint radius.
			samplex[sample] *= scale;
			sampley[sample] *= scale;

		}

	}

	/**
	 * Angles are in degrees, clockwise from straight up: x uses the sine and y the cosine, sin(90
	 * - a). Each quadrant is shifted into 0..90 for sin and the signs are set by hand. With radius
	 * 100, 90 degrees gives (100, 0) and 180 gives (0, -100).
	 */
	public void calculateAttributeVectors() {
		attributvektorx = new float[number_atts];
		attributvektory = new float[number_atts];
		float x = 0, y = 0;
		for (int dimindex = 0; dimindex < number_atts; dimindex++) {
			int winkel = (int) angles[dimindex];
			float angle = angles[dimindex];
			if (winkel / 90 == 0) { // 1. Quadrant
				x = sin(angle) * radius;
				y = sin(90 - angle) * radius;
			} else if (winkel / 90 == 1) { // 2. Quadrant
				angle -= 90;
				x = sin(90 - angle) * radius;
				y = sin(angle) * radius;
				y = -y;
			} else if (winkel / 90 == 2) { // 3. Quadrant
				angle -= 180;
				x = sin(angle) * radius;
				y = sin(90 - angle) * radius;
				x = -x;
				y = -y;
			} else if (winkel / 90 == 3) { // 4. Quadrant
				angle -= 270;
				x = sin(90 - angle) * radius;
				y = sin(angle) * radius;
				x = -x;
			}
			attributvektorx[dimindex] = x;
			attributvektory[dimindex] = y;
		}
	}

	private void calculateMiddleOfAttributeVectors() {
		midatts = new float[2][angles.length];
		// hwinkel is half the spacing between axes, so each vector points at the bisector after
		// axis d. Reading angles[1] needs at least two attributes. Four attributes give 45, 135,
		// 225 and 315 degrees.
		float x = 0, y = 0, hwinkel = angles[1] / 2;
		for (int dimindex = 0; dimindex < number_atts; dimindex++) {
			float angle = angles[dimindex] + hwinkel;
			int winkel = (int) angle;
			if (winkel / 90 == 0) { // 1. Quadrant
				x = sin(angle) * radius;
				y = sin(90 - angle) * radius;
			} else if (winkel / 90 == 1) { // 2. Quadrant
				angle -= 90;
				x = sin(90 - angle) * radius;
				y = sin(angle) * radius;
				y = -y;
			} else if (winkel / 90 == 2) { // 3. Quadrant
				angle -= 180;
				x = sin(angle) * radius;
				y = sin(90 - angle) * radius;
				x = -x;
				y = -y;
			} else if (winkel / 90 == 3) { // 4. Quadrant
				angle -= 270;
				x = sin(90 - angle) * radius;
				y = sin(angle) * radius;
				x = -x;
			}
			midatts[0][dimindex] = x;
			midatts[1][dimindex] = y;
		}

	}

	private void calculateMiddleOfAxis() {
		midaxis = new float[2][angles.length];
		for (int i = 0; i < angles.length; i++) {
			midaxis[0][i] = 0;
			midaxis[1][i] = 0;
			// Dividing by radius gives the unit direction, so each axis centre lies 50 pixels
			// beyond its attribute vector end. A radius of 0 makes this 0/0.
			midaxis[0][i] += (attributvektorx[i] + (attributvektorx[i] / radius * 50.0));
			midaxis[1][i] += (attributvektory[i] + (attributvektory[i] / radius * 50.0));
		}
	}

	private void calculateAxisPoints() {
		axis = new float[2][2][angles.length];
		for (int i = 0; i < angles.length; i++) {
			// For axis 0 the previous bisector wraps to the last one. Half the chord between the
			// two neighbouring bisector points is the offset along which the axis runs, centred on
			// midaxis. Index order is [end][x or y][axis]. Value 0 sits at end 0 and value 1 at
			// end 1.
			int li = i - 1;
			if (li < 0)
				li = angles.length - 1;
			float x = ((midatts[0][li] - midatts[0][i]) / 2);
			float y = ((midatts[1][li] - midatts[1][i]) / 2);

			axis[0][0][i] = midaxis[0][i] + x;
			axis[0][1][i] = midaxis[1][i] + y;
			axis[1][0][i] = midaxis[0][i] - x;
			axis[1][1][i] = midaxis[1][i] - y;
		}

	}

	/**
	 * method calculates the angles of the attribute vectors. Number of vectors
	 * is equalvalent to the selected Dimensions
	 */
	public void calculateAngles() {
		// Four attributes give 0, 90, 180 and 270 degrees. With zero attributes the array is
		// empty.
		float anglegesamt = 360;
		float delta = anglegesamt / number_atts;
		float angle = 0;
		angles = new float[number_atts];
		for (int i = 0; i < number_atts; i++) {
			angles[i] = angle;
			angle += delta;
		}
	}

	public void paint(Graphics g) {

		super.paint(g);
		width = dimension.width;
		height = dimension.height;
		g.setColor(foreground);
		midx = width / 2;
		midy = height / 2;
		pixelgesamt = Math.min(width, height);
		// 220 pixels stay free for axes and labels outside the vector circle. A smaller window
		// side below 222 gives a radius of 0 or less.
		pixelgesamt -= 220;
		radius = (pixelgesamt / 2);

		/*
		 * initialize the small vectors in the middle of which the attribute
		 * vectors get their axis from
		 */

		calculateAttributeVectors();
		// Each step reads the result of the one before, so this order is fixed.
		calculateMiddleOfAttributeVectors();
		calculateMiddleOfAxis();
		calculateAxisPoints();

		g.setColor(foreground);
		int x1 = midx, y1 = midy, x2 = midx, y2 = midx;

		for (int i = 0; i < angles.length; i++) {
			x1 = midx;
			y1 = midy;
			x2 = midx;
			y2 = midy;
			x1 += (int) axis[0][0][i];
			// Plot y points up and screen y points down, hence the subtraction from midy.
			y1 -= (int) axis[0][1][i];
			x2 += (int) axis[1][0][i];
			y2 -= (int) axis[1][1][i];
			g.drawLine(getX(x1), getY(y1), getX(x2), getY(y2));
		}

		if (labelaxis) {
			g.setColor(foreground);
			Font f1 = new Font("Monospaced", Font.PLAIN, 15);
			g.setFont(f1);
			for (int i = 0; i < angles.length; i++) {
				int x = midx;
				int y = midy;
				x += attributvektorx[i];
				y -= attributvektory[i];
				// Labels sit 55 to 65 pixels beyond the vector end, depending on the quadrant.
				// Exactly 90 degrees takes the first branch.
				if (angles[i] >= 0 && angles[i] <= 90) {
					x += attributvektorx[i] / radius * 55;
					y -= attributvektory[i] / radius * 55;
				} else if (angles[i] >= 90 && angles[i] < 180) {
					x += attributvektorx[i] / radius * 60;
					y -= attributvektory[i] / radius * 60;
				} else if (angles[i] >= 180 && angles[i] < 270) {
					x += attributvektorx[i] / radius * 65;
					y -= attributvektory[i] / radius * 65;
				} else if (angles[i] >= 270 && angles[i] < 360) {
					x += attributvektorx[i] / radius * 60;
					y -= attributvektory[i] / radius * 60;
				}

				g.drawString(Integer.toString(i + 1), getX(x), getY(y));

			}

		}
		g.setColor(foreground);

		/* Draw the samples */
		this.calculateSamplePoints();
		// Sample positions are recomputed on every paint because they depend on the current
		// radius.
		for (int sample = 0; sample < samplex.length; sample++)
			drawPointAndLines(g, sample);

	}

	public void drawPointAndLines(Graphics g, int sample) {

		int x = midx, y = midy;

		x += (int) samplex[sample];
		y -= (int) sampley[sample];

		if (colorbyattribute) {
			if (set.getLabel() != null
					&& set.getLabel().getName().equals(colorattr.getName()))
				g.setColor(coloring.getColorOfLabelValue(colorattr,
						colorvalues[sample]));
			else if (set.getPredictedLabel() != null
					&& set.getPredictedLabel().getName().equals(
							colorattr.getName())) {
				if (colorattr.isNominal()) {
					int index = (int) (colorvalues[sample]);
					g.setColor(colortable[index]);
				} else {
					// Numeric predicted values map from the attribute's minimum..maximum onto
					// indices 0..99 and are clamped, so the table needs at least 100 colours.
					int index = (int) (((colorvalues[sample] - colorattr
							.getMinimum()) / (colorattr.getMaximum() - colorattr
							.getMinimum())) * 99);
					if (index < 0)
						index = 0;
					if (index > 99)
						index = 99;
					g.setColor(colortable[index]);
				}
			} else {
				if (colorattr.isNominal()) {
					float max = colorattr.getNumberOfValues() - 1;
					// Colour values are taken as 0..1 and spread over the nominal values. 0.5 with
					// 5 values gives index 2.
					int index = (int) (colorvalues[sample] * max);
					g.setColor(colortable[index]);
				}
				if (colorattr.isNumerical()) {
					int index = (int) (colorvalues[sample] * 99);
					if (index < 0)
						index = 0;
					if (index > 99)
						index = 99;
					g.setColor(colortable[index]);
				}
			}
		}
		// Subtracting half the size centres the square. A size of 1 gives an offset of 0.
		g.fillRect(getX(x - pointsize / 2), getY(y - pointsize / 2), pointsize,
				pointsize);

		float dimx, dimy;

		// draw the lines for each axis
		for (int d = 0; d < number_atts; d++) {
			float linex, liney;
			// draw dimensional line of radviz
			dimx = axis[1][0][d] - axis[0][0][d]; // value of axis from midpoint
			dimy = axis[1][1][d] - axis[0][1][d];
			// s places the value along the axis, from end 0 at s = 0 to end 1 at s = 1. From here
			// on x and y are plot coordinates, not screen pixels.
			float s = samples[attribute_index[d]][sample]; // calculate normalized dimension place
			dimx *= s; // at the axis
			dimy *= s;
			x = (int) (axis[0][0][d] + dimx); // dimx/y contains coordinates of
			y = (int) (axis[0][1][d] + dimy); // the component on the axis
			// calculate the unity vector from "x/y to the point"

			linex = samplex[sample] - x;
			liney = sampley[sample] - y;
			float distance = (float) (Math.sqrt(linex * linex + liney * liney));
			linex /= distance;
			liney /= distance;

			// scale the length, so that the polyviz line is shorter than the
			// axis
			distance = (distance / ((radius * 2) + 100)) * 50;
			linex *= distance;
			liney *= distance;

			linex = x + linex; // The endposition starting from "x/y is
			liney = y + liney; // "x/y plus the polyviz line

			// convert from "universe" to midpoint
			x = midx + x;
			y = midy - y;
			linex = midx + linex;
			liney = midy - liney;

			// draw
			g.drawLine(getX(x), getY(y), getX((int) linex), getY((int) liney));
		}

	}

	/**
	 * The argument is in degrees. Only whole steps of 180 are removed, so for 0..360 the result is
	 * never negative. Callers pass 0..90 and set the signs themselves.
	 */
	public float sin(float angle) {
		while (angle >= 180)
			angle -= 180;
		double wert = angle / 180 * Math.PI;
		return (float) Math.sin(wert);
	}
}
