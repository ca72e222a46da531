package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.NeuroNet.nets.SOM;
import edu.pelvono.cs.NeuroNet.neurons.KohonenNeuron;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

public class SOMPanel extends PlotPanel {
	// * Fields
	private float colorattr_min, colorattr_max;

	private String attrname;
	private float[][] samples;
	private int width, height;
	private float deltawidth, deltaheight;
	private float mindistance, maxdistance;
	private boolean colormode;
	private boolean colordistance;
	private boolean colornumeric;
	private boolean shownumbersamples;
	private String[] attrnames;
	private SOM som;
	// contain the value of each cell (average value, class index or distance):
	private float[][] cellvalues;
	// for nominal coloring
	// number of samples for each value in each cell:
	private int[][][] cellnominals;
	// containing the position in the cell map (hor + vert) for each sample:
	private int[][] cellsample;
	// number of samples in each cell:
	private int[][] cellcount;

	// * Constructors
	/**
	 * Creates a new Panel for the SOM-Chart with the given neural net and
	 * sample data set.
	 * 
	 * @param som
	 * @param samples
	 */
	public SOMPanel(SOM som, float[][] samples) {
		this.som = som;
		this.samples = samples;
		colormode = false;
		colordistance = false;
		colornumeric = false;
		initcolortable = false;
	}

	// * Methods
	/**
	 * Set the member variable cellsample[] (horizontal and vertical position
	 * in the matrix) for each sample, and the member variable cellcount[]
	 * (number of samples in each cell); set the member variable cellvalues[]
	 * (value for each cell) if colormode is set.
	 */
	public void calculateSampleToCell() {
		cellsample = new int[samples.length][2];
		cellcount = new int[som.getNumberOfHorizontalNeurons()][som
				.getNumberOfVerticalNeurons()];

		if (colormode) {
			// colorto numerical values -> average value for cell
			cellvalues = new float[som.getNumberOfHorizontalNeurons()][som
					.getNumberOfVerticalNeurons()];
			if (colormode && !colornumeric) {
				// for nominal color-mode create cell-vector with counters for
				// each value
				cellnominals = new int[som.getNumberOfHorizontalNeurons()][som
						.getNumberOfVerticalNeurons()][colortable.length];
			}
		}

		for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
			for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
				cellcount[h][v] = 0;
				if (colormode) {
					cellvalues[h][v] = Float.NaN;
					if (colormode && !colornumeric) {
						for (int c = 0; c < colorattr.getNumberOfValues(); c++) {
							cellnominals[h][v][c] = 0;
						}
					}

				}
			}
		}

		// for each sample:
		for (int s = 0; s < samples.length; s++) {
			// The inputs must be set before the outputs are read, because each neuron's output is
			// computed against the current sample.
			som.setInputValues(samples[s]);
			KohonenNeuron minNeuron = null;
			float minout = 0f;
			float out = 0f;
			// get outputs for each neuron and find out the neuron with the
			// smallest output/difference:
			for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
				for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
					KohonenNeuron kneuron = som.getKohonenNeuron(h, v);
					// The first neuron seeds the minimum, so no sentinel value is needed. Because
					// the test below is a strict "<", a tie keeps the neuron found first in
					// h-then-v order.
					if (minNeuron == null) {
						minNeuron = kneuron;
						minout = kneuron.getOutputValue(true);
					} else {
						out = kneuron.getOutputValue(true);
						if (out < minout) {
							minNeuron = kneuron;
							minout = out;
						}
					}
				}
			}
			// the neuron with the smallest output is the winner and gets the
			// sample:
			cellsample[s][0] = minNeuron.getHorizontalPosition() - 1;
			cellsample[s][1] = minNeuron.getVerticalPosition() - 1;
			cellcount[cellsample[s][0]][cellsample[s][1]]++;
			if (colormode) {
				if (colorattr.isNumerical()) {
					// numeric: sum up the values for each cell:
					if (Float.isNaN(cellvalues[cellsample[s][0]][cellsample[s][1]])) {
						cellvalues[cellsample[s][0]][cellsample[s][1]] = 0f;
					}
					cellvalues[cellsample[s][0]][cellsample[s][1]] += colorvalues[s];
				} else if (colorattr.isNominal()) {
					// nominal: add up the samples for each value and each cell:
					cellnominals[cellsample[s][0]][cellsample[s][1]][(int) colorvalues[s]]++;
				}

			}

		}
		if (colormode) {
			if (colorattr.isNumerical()) {
				for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
					for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
						// numeric: get the average value:
						if (cellcount[h][v] == 0) {
							cellvalues[h][v] = Float.NaN;
						} else {
							if (cellvalues[h][v] != Float.NaN) {
								cellvalues[h][v] = cellvalues[h][v]
										/ cellcount[h][v];
							}
						}
					}
				}

			} else if (colorattr.isNominal()) {
				int classe = 0;
				for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
					for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
						// look for the most common classattribute(-value)
						// assigned to the celll:
						for (int c = 0; c < colorattr.getNumberOfValues(); c++) {
							// The class is reset at c == 0 for every cell. Because the test is a
							// strict ">", ties go to the lowest value index. An empty cell ends up
							// with class 0, but drawCell paints empty cells in the background
							// color, based on cellcount.
							if (c == 0) {
								classe = 0;
							} else {
								if (cellnominals[h][v][c] > cellnominals[h][v][classe]) {
									classe = c;
								}
							}
						}
						cellvalues[h][v] = classe;
					}
				}
			}
		}
	}

	/**
	 * Toggle whether to show the number of samples for each cell.
	 * 
	 * @param show
	 */
	public void setShowNumberOfSamples(boolean show) {
		shownumbersamples = show;
	}

	/**
	 * Toggle whether to color the map by the distance of the neuron weights on
	 * the map; calculate the distance values if enabled.
	 * 
	 * @param colordistance
	 */
	public void setColorDistance(boolean colordistance) {
		this.colordistance = colordistance;
		if (colordistance) {
			// Distance coloring switches off attribute coloring and overwrites cellvalues with the
			// distance averages.
			colormode = false;
			calculateDistanceValues();
			// the color-table is initialized inside the paint-method, also when an attribute's
			// table was built before
			initcolortable = false;
		}
	}

	/**
	 * Color the map by the given attribute (and the values corresponding to the
	 * samples)
	 * 
	 * @param attribute
	 * @param attrvalues
	 */
	public void colorByAttribute(Attribute attribute, float[] attrvalues) {
		// colornumeric decides whether calculateSampleToCell allocates the per-value counters for
		// nominal coloring.
		colornumeric = false;
		if (attribute.isNumerical()) {
			colornumeric = true;
		}
		colormode = true;
		colordistance = false;
		colorattr = attribute;
		attrname = attribute.getName();
		colorvalues = attrvalues;
		super.colorByAttribute(attribute, attrvalues);
	}

	/**
	 * Color the map by the given attribute (and the values corresponding to the
	 * samples) mapped with the given color-table.
	 * 
	 * @param attribute
	 * @param attrvalues
	 * @param colortable
	 */
	public void colorByAttribute(Attribute attribute, float[] attrvalues,
			Color[] colortable) {
		colornumeric = false;
		if (attribute.isNumerical()) {
			colornumeric = true;
		}
		colormode = true;
		colordistance = false;
		colorattr = attribute;
		attrname = attribute.getName();
		colorvalues = attrvalues;
		super.colorByAttribute(attribute, attrvalues, colortable);
	}

	public JPanel getColorPanel() {
		// Attribute coloring is checked before distance coloring. The two flags are kept mutually
		// exclusive by the setters.
		if (colormode) {
			return new ColorPanel(colorattr, colortable, foreground, background);
		} else if (colordistance) {
			return new ColorPanel(mindistance, maxdistance, colortable,
					foreground, background);
		}
		return new JPanel();
	}

	/**
	 * Coloring by distance? Calculate the distance-values for each cell of the
	 * matrix by comparing the weights of the neuron in the cell with those in
	 * the neighbouring cells.
	 */
	public void calculateDistanceValues() {
		cellvalues = new float[som.getNumberOfHorizontalNeurons()][som
				.getNumberOfVerticalNeurons()];
		float dist = 0f;
		KohonenNeuron[] neighbour = new KohonenNeuron[8];
		for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
			for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
				KohonenNeuron kneuron = som.getKohonenNeuron(h, v);
				// get all the values of the neighbouring cells:
				neighbour[0] = som.getKohonenNeuron(h - 1, v + 1);   
				neighbour[1] = som.getKohonenNeuron(h, v + 1);   
				neighbour[2] = som.getKohonenNeuron(h + 1, v + 1); 
				neighbour[3] = som.getKohonenNeuron(h + 1, v);   
				neighbour[4] = som.getKohonenNeuron(h + 1, v - 1); 
				neighbour[5] = som.getKohonenNeuron(h, v - 1);   
				neighbour[6] = som.getKohonenNeuron(h - 1, v - 1); 
				neighbour[7] = som.getKohonenNeuron(h - 1, v);  
				int neighbours = 0;
				dist = 0f;
				for (int n = 0; n < 8; n++) {
					// Null neighbours are left out of both the sum and the count, so a cell
					// averages only over the neighbours actually returned.
					if (neighbour[n] != null) {
						// sum the distance of the weight-values:
						dist += getDistance(kneuron.getWeights(),
								neighbour[n].getWeights());
						neighbours++;
					}
				}
				// average the distance from all neighbours:
				cellvalues[h][v] = dist / neighbours;

				// get the min and max values of all the cells:
				if (h == 0 && v == 0) {
					mindistance = cellvalues[h][v];
					maxdistance = cellvalues[h][v];
				} else {
					mindistance = Math.min(cellvalues[h][v], mindistance);
					maxdistance = Math.max(cellvalues[h][v], maxdistance);
				}
			}
		}
	}

	/**
	 * Calculate the distance (Euclidian: 2-norm) between two vectors.
	 * 
	 * @param weights1
	 * @param weights2
	 * @return
	 */
	private float getDistance(Vector weights1, Vector weights2) {
		float dist = 0f;
		for (int w = 0; w < Math.min(weights1.size(), weights2.size()); w++) {
			float value1 = ((Float) weights1.get(w)).floatValue();
			float value2 = ((Float) weights2.get(w)).floatValue();
			dist += (value1 - value2) * (value1 - value2);
		}
		dist = (float) Math.sqrt(dist);
		return dist;
	}

	/**
	 * Initialize the colortable: a linear gradient from the start color to the
	 * end color, with 100 values (or one per value of a nominal attribute).
	 */
	public void initColorTable() {
		// The 100 entries match the 0..99 index clamp used in drawCell.
		int size = 100;
		if (colordistance) {
			colorattr_min = mindistance;
			colorattr_max = maxdistance;
		} else if (!colormode) {
			return;
		} else {
			if (colorattr.isNominal()) {
				size = colorattr.getNumberOfValues();
			}
			if (colorattr.isNumerical()) {
				colorattr_min = (float) colorattr.getMinimum();
				colorattr_max = (float) colorattr.getMaximum();
			}

		}

		colortable = new Color[size];
		float red_start = startcolor.getRed();
		float green_start = startcolor.getGreen();
		float blue_start = startcolor.getBlue();

		float red_end = endcolor.getRed();
		float green_end = endcolor.getGreen();
		float blue_end = endcolor.getBlue();

		// The step is divided by size - 1, so the last entry lands on the end color. For example,
		// red going from 0 to 255 over 100 entries steps by about 2.58.
		float d_red = (red_end - red_start) / (size - 1);
		float d_green = (green_end - green_start) / (size - 1);
		float d_blue = (blue_end - blue_start) / (size - 1);

		for (int i = 0; i < colortable.length; i++) {
			colortable[i] = new Color((int) red_start, (int) green_start,
					(int) blue_start);
			red_start += d_red;
			green_start += d_green;
			blue_start += d_blue;
		}
		initcolortable = true;
	}

	/**
	 * Draw the matrix, the colored cells, and the number of samples for each
	 * cell if enabled.
	 * 
	 */
	public void paint(Graphics g) {
		super.paint(g);
		width = dimension.width;
		height = dimension.height;
		// 50 pixels of margin are kept on each side. A width of 600 with 10 neurons gives cells 50
		// pixels wide.
		deltawidth = (float) (width - 100) / som.getNumberOfHorizontalNeurons();
		deltaheight = (float) (height - 100)
				/ som.getNumberOfVerticalNeurons();
		// The color table is built only if it has not been built yet. In distance mode that
		// happens on the first paint after the distances exist.
		if (colordistance && !initcolortable) {
			initColorTable();
		}
		Font font = new Font("Monospaced", Font.PLAIN, 12);

		g.setFont(font);
		for (int h = 0; h < som.getNumberOfHorizontalNeurons(); h++) {
			for (int v = 0; v < som.getNumberOfVerticalNeurons(); v++) {
				drawCell(g, h, v);
			}
		}
		// draw the grid of the matrix in the foreground-color:
		g.setColor(foreground);
		float x = 50;
		float y = 50;
		// Using "<=" draws n + 1 lines, which closes the outer border of n cells.
		for (int h = 0; h <= som.getNumberOfHorizontalNeurons(); h++) {
			g
					.drawLine(getX((int) x), getY((int) y), getX((int) (x)),
							getY((int) y + height - 100));
			x += deltawidth;
		}

		x = 50;
		y = 50;
		for (int v = 0; v <= som.getNumberOfVerticalNeurons(); v++) {
			g
					.drawLine(getX((int) x), getY((int) y), getX((int) x
							+ width - 100), getY((int) y));
			y += deltaheight;
		}

	}

	/**
	 * Draw the square of the matrix representing the neuron, and color the cell
	 * according to the colorattribute/colormode and the distance-value if
	 * enabled.
	 * 
	 * @param g
	 * @param horiz
	 * @param vert
	 */
	public void drawCell(Graphics g, int horiz, int vert) {
		int x = (int) (50 + deltawidth * (horiz));
		int y = (int) (50 + deltaheight * (vert));
		float value = 0f;
		if (colordistance) {
			value = cellvalues[horiz][vert];
			// The value is scaled into 0..1 over the range of all cells, then mapped to an index.
			// For example, with a range of 2..4, a value of 3 gives 0.5 and index 49.
			value = (value - mindistance) / (maxdistance - mindistance);
			int index = (int) (value * 99f);
			if (index < 0) {
				index = 0;
			}
			if (index > 99) {
				index = 99;
			}
			g.setColor(colortable[index]);
			g.fillRect(getX(x), getY(y), (int) deltawidth, (int) deltaheight);
		} else if (colormode) {
			if (colorattr.isNumerical()) {
				if (cellcount[horiz][vert] == 0) {
					g.setColor(background);
				} else {
					value = cellvalues[horiz][vert];

					// Cell averages are scaled against the attribute's own minimum and maximum,
					// not against the range of the cells. The clamp below keeps averages outside
					// that range on the end colors.
					value = (float) ((value - colorattr.getMinimum()) / (colorattr
							.getMaximum() - colorattr.getMinimum()));
					int index = (int) (value * 99f);
					if (index < 0) {
						index = 0;
					}
					if (index > 99) {
						index = 99;
					}
					g.setColor(colortable[index]);
				}
				g
						.fillRect(getX(x), getY(y), (int) deltawidth,
								(int) deltaheight);
			}
			if (colorattr.isNominal()) {
				if (cellcount[horiz][vert] == 0) {
					g.setColor(background);
					g
							.fillRect(getX(x), getY(y), (int) deltawidth,
									(int) deltaheight);
				} else {
					int x1 = (int) (50 + deltawidth * (horiz));
					int y1 = (int) (50 + deltaheight * (vert));
					float dy;
					// Each value gets a horizontal band whose height is its share of the cell's
					// samples, stacked from top to bottom in value order. Heights are cut to whole
					// pixels, so the bands may fall a little short of the cell's height.
					for (int c = 0; c < colortable.length; c++) {
						// for nominal coloring: get the area of each color,
						// ordered from top to bottom:
						dy = (float) cellnominals[horiz][vert][c]
								/ cellcount[horiz][vert] * deltaheight;
						g.setColor(colortable[c]);
						g
								.fillRect(getX(x1), getY(y1), (int) deltawidth,
										(int) dy);
						y1 += (int) dy;
					}
				}
			}
		}
		if (shownumbersamples) {
			// show the number of samples in the foreground-color at the
			// corner of the cell:
			g.setColor(foreground);
			g
					.drawString(Integer.toString(cellcount[horiz][vert]),
							getX(x), getY(y + 10));
		}
	}
}
