/*
 * Paints a color legend: either a vertical gradient bar with value ticks for a numerical range, or
 * color swatches with class names for a nominal attribute. The constructor used decides the mode.
 * The first takes an attribute and reads class names from its values, the second takes an
 * attribute with explicit class names, and the third takes a fixed min/max range with no
 * attribute. paint only reads the stored fields and redraws the whole legend each time.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Diese Klasse stellt das Colorpanel dar
 */


public class ColorPanel extends JPanel {
	private Attribute attr;
	private String[] classes;
	private Color[] colortable;
	private Color foreground,background;
	private float min,max;
	private boolean nominalcolor=false;
	

	/**
	 * Class names are read from the attribute's values; for a non-nominal attribute, classes stays
	 * null.
	 */
	public ColorPanel(Attribute attribute, Color colortable[], Color foreground,
			Color background) {
		this.attr = attribute;
		this.colortable = colortable;
		this.foreground = foreground;
		this.background = background;
		initClasses(attribute);
	}
	/**
	 * The supplied class names are paired with colortable entries by index.
	 */
	public ColorPanel(Attribute attribute,String[] classes, Color colortable[], Color foreground,
			Color background) {
		this.attr = attribute;
		this.colortable = colortable;
		this.classes = classes;
		this.foreground = foreground;
		this.background = background;
	}
	/**
	 * Leaves attr null, which makes paint draw a bar labelled from min to max.
	 */
	public ColorPanel(float min, float max, Color colortable[], Color foreground,Color background){
		this.min=min;
		this.max=max;
		this.attr = null;
		this.colortable = colortable;
		this.foreground = foreground;
		this.background = background;
		
	}
	/**
	 * Initialisiert die Klassennamen aus einem nominalen Attribut
	 * 
	 * @param label
	 */
	private void initClasses(Attribute label) {
		if (!label.isNominal()) {
			return;
		}
		Collection col = label.getValues();
		Iterator iter = col.iterator();
		// Names follow the iteration order of getValues, and paint pairs name i with
		// colortable[i].
		classes = new String[col.size()];
		for (int index = 0; index < classes.length; index++) {
			classes[index] = (String) iter.next();
		}
		
		if (classes.length==colortable.length){
			nominalcolor=true;
		}
	}
	public void paint(Graphics g) {
		Dimension size = getSize();
		g.setColor(this.background);
		g.fillRect(0, 0,  size.width, size.height);
		g.setColor(this.foreground);
		// Skala ohne Attribut mit festem Wertebereich
		if (attr == null){
			g.setColor(this.foreground);
			// Frames a 50x200 bar at (10,10); each table entry is a 2 px stripe, so a 100-entry
			// table fills it exactly.
			g.drawRect(9, 9, 51, 201);
			float min = this.min;
			float delta = (this.max-this.min)/4;
			g.drawLine(61, 10, 65, 10);
			g.drawString(Float.toString(min), 65, 10);
			
			for (int c=0;c<colortable.length;c++){
				g.setColor(colortable[c]);
				g.fillRect(10, 10+c*2, 50, 2);
				// A tick every 25 entries, each raising the label by a quarter of the range: min 0
				// and max 8 with 100 entries give 0 at the top, then 2, 4, 6 and 8 at c = 24, 49,
				// 74 and 99.
				if ((c+1)%25==0){
					min+=delta;
					g.setColor(this.foreground);
					g.drawLine(61, 10+c*2, 65, 10+c*2);
					g.drawString(Float.toString(min), 67, 15+c*2);
				}
			}
		}
		// Klassendarstellung bei nominalen Attributen
		else if (attr.isNominal()){
			// Draws only as many swatches as both arrays allow; each 25x25 swatch sits 35 px below
			// the previous one, with its name beside it.
			for (int i = 0; i < classes.length && i < colortable.length; i++) {
				g.setColor(foreground);
				g.drawString(classes[i], 50, 30 + i * 35);
				g.setColor(colortable[i]);
				g.fillRect(10, 10 + i * 35,25,25);
			}
		} else if (attr.isNumerical()){
			g.setColor(this.foreground);
			g.drawRect(9, 9, 51, 201);
			// Same bar as the fixed-range case, but the range comes from the attribute's minimum
			// and maximum.
			float min = (float)attr.getMinimum();
			float max = (float)attr.getMaximum();
			float delta = (max - min)/4;
			g.drawLine(61, 10, 65, 10);
			g.drawString(Float.toString(min), 65, 10);
			
			for (int c = 0; c < colortable.length; c++) {
				g.setColor(colortable[c]);
				g.fillRect(10, 10 + c * 2, 50, 2);
				if ((c + 1) % 25 == 0) {
					min += delta;
					g.setColor(this.foreground);
					g.drawLine(61, 10 + c * 2, 65, 10 + c * 2);
					g.drawString(Float.toString(min), 67, 15 + c * 2);
				}
			}
		}
	}
}
