package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Creates a radviz view of the dataset this class is created with. To display
 * the dataset with radviz the samples must have dimension 3 or more.
 */
public class RadVizPanel extends PlotPanel {

	private String attrname;

	private float samples[][], /* Samples for Radviz */
	attributvektorx[], /* array with the x component of the attribute vectors */
	attributvektory[]; /* array with the y component of the attribute vectors */

	private float samplex[], /* array with the x component of the samples */
	sampley[], /* array with the y component of the samples */
	angles[]; /* array with the angles where the attribute vectors start */

	private int width, /* width in pixel of the display window */
	height, /* height in pixel of the display window */
	pixelgesamt, /* diameter in pixel of the plot circle */
	radius = 1, /* maximal radius an attribute vector can have */
	midx, /* x value of the middle of the display window */
	midy, /* y value of the middle of the display window */
	pointsize = 1; /* size of a datapoint in pixel */

	private boolean mousepressed = false,
	labelaxis, draw_axis;

	private ExampleSet set; /* the exampleset which should be visualized */

	private ExampleColoring coloring; /* the coloring */

	private int attribute_index[], /* the index numbers of the selected attributes */
	number_atts; /* the number of selected attributes (number of axes) */

	private double scale; /* scaling factor */

	/*
	 * constructor calls methods and determines the sample coordinates for
	 * display
	 */

	public RadVizPanel(ExampleSet set, ExampleColoring coloring,
			boolean draw_axis, float samples[][], double pointsize,
			boolean labelaxis, int attribute_index[], int number_atts,
			double scale) {
		// All geometry is computed once here in unit coordinates, and paint only multiplies by the
		// current radius, so a resize needs no recomputation. The order is needed: vectors read
		// angles, and sample points read vectors.
		this.set = set;
		this.coloring = coloring;
		this.draw_axis = draw_axis;
		this.samples = samples;
		this.pointsize = (int) pointsize;
		this.labelaxis = labelaxis;
		this.attribute_index = attribute_index;
		this.number_atts = number_atts;
		this.scale = scale;
		calculateAngles();
		calculateAttributeVectors();
		calculateSamplePoints();
	}

	/* method to calculate the sample coordinates for display */

	public void calculateSamplePoints() {
		// samples is indexed [attribute][example]. Row 0's length is the number of examples.
		samplex = new float[samples[0].length];
		sampley = new float[samples[0].length];
		float sumx, summex, summey;
		float w[] = new float[number_atts];
		for (int sample = 0; sample < samples[0].length; sample++) {
			samplex[sample] = 0;
			sampley[sample] = 0;
			sumx = 0;
			summex = summey = 0;
			// Weights are value over sum and add up to 1. Values 1, 1, 2 give 0.25, 0.25, 0.5.
			// With non-negative values the point stays inside the unit circle before scaling. A
			// sum of 0 gives NaN.
			for (int d = 0; d < number_atts; d++)
				sumx += samples[attribute_index[d]][sample];

			for (int d = 0; d < number_atts; d++)
				w[d] = (samples[attribute_index[d]][sample] / sumx);

			for (int d = 0; d < number_atts; d++) {
				samplex[sample] += w[d] * attributvektorx[d];
				sampley[sample] += w[d] * attributvektory[d];
			}

			samplex[sample] *= scale;
			sampley[sample] *= scale;

			for (int d = 0; d < number_atts; d++) {
				summex += (attributvektorx[d] - samplex[sample])
						* samples[attribute_index[d]][sample];
				summey += (attributvektory[d] - sampley[sample])
						* samples[attribute_index[d]][sample];
			}

		}

	}

	/* method calculates vectors from the circle to the possition of the axis */

	public void calculateAttributeVectors() {
		attributvektorx = new float[number_atts];
		attributvektory = new float[number_atts];
		// This local radius of 1 hides the field, so the vectors have unit length. 90 degrees
		// gives (1, 0) and 180 gives (0, -1), clockwise from straight up.
		float radius = 1, x = 0, y = 0;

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

	/**
	 * method calculates the angles of the attribute vectors. Number of vectors
	 * is equalvalent to the selected Dimensions
	 */
	public void calculateAngles() {
		// Four attributes give 0, 90, 180 and 270 degrees.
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
		// 120 pixels stay free around the circle for labels. The oval's box starts radius pixels
		// up and left of the centre.
		pixelgesamt -= 120;
		radius = (pixelgesamt / 2);
		g.drawOval(getX(midx - radius), getY(midy - radius), pixelgesamt,
				pixelgesamt);

		if (draw_axis) {

			int x = midx, y = midy;
			for (int i = 0; i < angles.length; i++) {
				x = midx;
				y = midy;
				// A unit vector times radius reaches the circle. y is subtracted because screen y
				// points down.
				x += attributvektorx[i] * radius;
				y -= attributvektory[i] * radius;
				g.drawLine(getX(midx), getY(midy), getX(x), getY(y));
			}
			// Display axis labels
			if (labelaxis) {
				g.setColor(foreground);
				Font f1 = new Font("Monospaced", Font.PLAIN, 15);

				g.setFont(f1);
				for (int i = 0; i < angles.length; i++) {
					x = midx;
					y = midy;
					x += attributvektorx[i] * radius;
					y -= attributvektory[i] * radius;
					// Labels are pushed 5 to 15 more pixels outward by quadrant. Exactly 90
					// degrees takes the first branch.
					if (angles[i] >= 0 && angles[i] <= 90) {
						x += attributvektorx[i] * 5;
						y -= attributvektory[i] * 5;
					} else if (angles[i] >= 90 && angles[i] < 180) {
						x += attributvektorx[i] * 10;
						y -= attributvektory[i] * 10;
					} else if (angles[i] >= 180 && angles[i] < 270) {
						x += attributvektorx[i] * 15;
						y -= attributvektory[i] * 15;
					} else if (angles[i] >= 270 && angles[i] < 360) {
						x += attributvektorx[i] * 10;
						y -= attributvektory[i] * 10;
					}

					g.drawString(Integer.toString(i + 1), getX(x), getY(y));

				}
			}
		}
		g.setColor(foreground);

		for (int sample = 0; sample < samplex.length; sample++)
			drawPoint(g, sample);

	}

	public void drawPoint(Graphics g, int sample) {

		int x = midx, y = midy;

		// Sample coordinates are unit-scale and are turned into pixels by the radius only at draw
		// time.
		x += (int) (samplex[sample] * radius);
		y -= (int) (sampley[sample] * radius);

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
					// Numeric predicted values map from minimum..maximum onto 0..99 and are
					// clamped.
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
					// Colour values are taken as 0..1 and spread over the nominal values.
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

		g.fillRect(getX(x - pointsize / 2), getY(y - pointsize / 2), pointsize,
				pointsize);

	}

	/**
	 * @return sinus of the angle value
	 */
	public float sin(float angle) {
		// The argument is in degrees. Removing steps of 180 makes the result non-negative for
		// 0..360, so callers set the signs.
		while (angle >= 180)
			angle -= 180;
		double wert = angle / 180 * Math.PI;
		return (float) Math.sin(wert);
	}
}
