package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * The base panel of all plots. It paints the background and the title, keeps the colours, the
 * colouring of the samples by one attribute (through a colour table) and the move/zoom transform.
 * The zoom scales <code>dimension</code>, the size the subclasses lay out their drawing in, and a
 * plot coordinate x is drawn at the pixel origin.x + x (y likewise); the subclasses pass every
 * position through {@link #getX(int)} and {@link #getY(int)}.
 */
public class PlotPanel extends JPanel {

	/** The size of the panel times the zoom, set at the start of each paint. */
	protected Dimension dimension = new Dimension();

	/** The foreground colour. */
	protected Color foreground = Color.DARK_GRAY;

	/** The background colour. */
	protected Color background = Color.WHITE;

	/** The first colour of the colour table. */
	protected Color startcolor = Color.BLUE;

	/** The last colour of the colour table. */
	protected Color endcolor = Color.RED;

	/** The colour table: 100 steps, or one entry per value of a nominal attribute. */
	protected Color[] colortable;

	/** True once the colour table has been built. */
	protected boolean initcolortable = false;

	/** True if the samples are coloured by an attribute. */
	protected boolean colorbyattribute = false;

	/** The attribute the samples are coloured by. */
	protected Attribute colorattr;

	/** The values of the colour attribute, one per sample. */
	protected float[] colorvalues;

	private String title = "";
	private boolean drawtitle = true;
	private Point origin = new Point(0, 0);
	private double zoom = 1.0;

	/**
	 * Creates an empty plot panel.
	 */
	public PlotPanel() {
		super();
		setPreferredSize(new Dimension(500, 400));
	}

	/**
	 * Sets the title of the plot.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Shows or hides the title.
	 */
	public void setDrawTitle(boolean drawtitle) {
		this.drawtitle = drawtitle;
	}

	/**
	 * Sets the colour of axes, text and uncoloured samples.
	 */
	public void setForegroundColor(Color c) {
		foreground = c;
		setForeground(c);
	}

	/**
	 * Sets the background colour.
	 */
	public void setBackgroundColor(Color c) {
		background = c;
		setBackground(c);
	}

	/**
	 * Sets the first colour of the colour table.
	 */
	public void setStartColor(Color c) {
		startcolor = c;
	}

	/**
	 * Sets the last colour of the colour table.
	 */
	public void setEndColor(Color c) {
		endcolor = c;
	}

	/**
	 * Colours the samples by the given attribute and builds a colour table from the current
	 * start and end colours. Without an attribute the samples stay uncoloured.
	 * @param attribute the colour attribute
	 * @param values its value for each sample
	 */
	public void colorByAttribute(Attribute attribute, float[] values) {
		colorbyattribute = attribute != null;
		colorattr = attribute;
		colorvalues = values;
		initColorTable();
	}

	/**
	 * Colours the samples by the given attribute with the given colour table.
	 * @param attribute the colour attribute
	 * @param values its value (a table index for nominal attributes) for each sample
	 * @param colortable the colours
	 */
	public void colorByAttribute(Attribute attribute, float[] values, Color[] colortable) {
		colorbyattribute = true;
		colorattr = attribute;
		colorvalues = values;
		this.colortable = colortable;
		initcolortable = true;
	}

	/**
	 * Builds the colour table as a linear gradient from the start to the end colour, with 100
	 * entries, or one per value if the colour attribute is nominal. Without both colours the
	 * table is left as it is.
	 */
	public void initColorTable() {
		if (startcolor == null || endcolor == null)
			return;
		int size = 100;
		if (colorbyattribute && colorattr != null && colorattr.isNominal())
			size = Math.max(1, colorattr.getNumberOfValues());
		colortable = new Color[size];
		for (int i = 0; i < size; i++) {
			float t = (size == 1) ? 0f : (float) i / (size - 1);
			colortable[i] = new Color(
					Math.round(startcolor.getRed() + t * (endcolor.getRed() - startcolor.getRed())),
					Math.round(startcolor.getGreen() + t * (endcolor.getGreen() - startcolor.getGreen())),
					Math.round(startcolor.getBlue() + t * (endcolor.getBlue() - startcolor.getBlue())));
		}
		initcolortable = true;
	}

	/**
	 * Returns the legend of the current colouring: the values of a nominal attribute with their
	 * colours, the gradient between minimum and maximum of a numerical attribute, or an empty
	 * panel if nothing is coloured.
	 */
	public JPanel getColorPanel() {
		if (!colorbyattribute || colorattr == null)
			return new JPanel();
		if (colortable == null)
			initColorTable();
		return new ColorPanel(colorattr, colortable, foreground, background);
	}

	/**
	 * Maps a plot x coordinate to the panel pixel (moved by the origin).
	 */
	public int getX(int x) {
		return origin.x + x;
	}

	/**
	 * Maps a plot y coordinate to the panel pixel (moved by the origin).
	 */
	public int getY(int y) {
		return origin.y + y;
	}

	/**
	 * Returns the pixel where the plot coordinate (0,0) is drawn (a copy).
	 */
	public Point getOrigin() {
		return new Point(origin);
	}

	/**
	 * Sets the pixel where the plot coordinate (0,0) is drawn.
	 */
	public void setOrigin(Point origin) {
		this.origin = new Point(origin);
	}

	/**
	 * Returns the zoom factor (1 = unzoomed).
	 */
	public double getZoom() {
		return zoom;
	}

	/**
	 * Sets the zoom factor (1 = unzoomed), which scales <code>dimension</code>.
	 */
	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	/**
	 * Paints the background and the title and sets <code>dimension</code> to the size times the
	 * zoom. Subclasses call this first and draw on top.
	 */
	public void paint(Graphics g) {
		Dimension size = getSize();
		g.setColor(background);
		g.fillRect(0, 0, size.width, size.height);
		dimension = new Dimension((int) Math.round(zoom * size.width), (int) Math.round(zoom * size.height));
		if (drawtitle && title != null && title.length() > 0) {
			Font font = g.getFont();
			g.setFont(new Font("SansSerif", Font.BOLD, 16));
			FontMetrics fm = g.getFontMetrics();
			g.setColor(foreground);
			g.drawString(title, (size.width - fm.stringWidth(title)) / 2, 35);
			g.setFont(font);
		}
	}
}
