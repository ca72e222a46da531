/*
 * Draws a radial coordinates plot, with samples indexed [dimension][sample]: there is one axis per
 * dimension, spread evenly clockwise from straight up, and each sample is drawn as a closed
 * polygon through its values on those axes. The constructor computes the axis angles and then the
 * unit axis vectors from them. paint sizes the circle from the panel dimension and stores the
 * center and radius in fields. It then draws the circle, the axes and optional numeric axis
 * labels, and picks a color for each sample before calling drawLines. drawLines reads the midx,
 * midy and radius that paint sets, so it only gives sensible output when called from paint.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Font;
import java.awt.Graphics;

public class CircularCoordinatesPanel extends PlotPanel {

	private String attrname;
	private float[][] samples;
	private float[] attributvektorx;
	private float[] attributvektory;
	private float[] angles; // die Winkel, unter welchen die jeweiligen
	
	// Achsen liegen
	
	private int width;
	private int height;
	private int pixelgesamt;
	
	/**
	 * Pixel radius of the outer circle, overwritten on every paint; the unit axis vectors are
	 * scaled by it when drawn.
	 */
	private int radius=1;
	private int midx,midy;
	private boolean mousepressed=false;
	private boolean labelaxis;
	private ExampleSet set;
	private ExampleColoring coloring;
	
	/**
	 * Konstruktor für CircularPanel
	 * 
	 * @param set
	 * @param coloring
	 * @param samples
	 * @param labelaxis
	 */
	public CircularCoordinatesPanel(ExampleSet set,ExampleColoring coloring,float[][] samples, boolean labelaxis){
		this.set=set;
		this.coloring = coloring;
		this.samples=samples;
		// Order matters: calculateAttributeVectors reads the angles array that calculateAngles
		// creates.
		calculateAngles();
		calculateAttributeVectors();
		this.labelaxis=labelaxis;
		
	}
	
	
	/**
	 * Diese Methode bestimmt die Ausrichtung der Attributvektoren
	 */
	
	public void calculateAttributeVectors(){
		attributvektorx = new float[samples.length];
		attributvektory = new float[samples.length];
		// This local radius of 1 shadows the field, so the vectors come out unit length and are
		// scaled to pixels only in paint and drawLines.
		float radius=1;
		float x=0,y=0;
		for (int dimindex=0;dimindex<samples.length;dimindex++){
			int winkel = (int)angles[dimindex];
			float angle = angles[dimindex];
			// Angles run clockwise from straight up and the quadrant picks the signs. Example: 90
			// degrees gives winkel/90 = 1 and angle 0, so x = sin(90) = 1 and y = -sin(0) = 0,
			// pointing right.
			if ((winkel/90)==0){
				x = sin(angle)*radius;
				y = sin(90-angle)*radius;
			} else if ((winkel/90)==1){
				angle= angle - 90;
				x = sin(90-angle)*radius;
				y = sin(angle)*radius;
				y=-y;
			} else if ((winkel/90)==2){
				angle= angle - 180;
				x = sin(angle)*radius;
				y = sin(90-angle)*radius;
				x=-x;
				y=-y;
			} else if ((winkel/90)==3){
				angle= angle - 270;
				x = sin(90-angle)*radius;
				y = sin(angle)*radius;
				x=-x;
			}
			attributvektorx[dimindex] = x;
			attributvektory[dimindex] = y;
		}
	}	
	
	
	
	/**
	 * Berechnet die Winkel der Achsen anhand der Dataset Dimension
	 */
	public void calculateAngles(){
		float anglegesamt = 360;
		// Evenly spaced axes: 4 dimensions give 0, 90, 180 and 270 degrees.
		float delta = anglegesamt/samples.length;
		float angle=0;
		this.angles = new float[samples.length];
		for (int i=0;i<samples.length;i++){
			angles[i] = angle;
			angle += delta;
		}
	}
	
	
	
	
	/**
	 * Methode um Bild darzustellen
	 */
	public void paint(Graphics g) {
		super.paint(g);
		width = dimension.width;
		height = dimension.height;
		// Vordergrundfarbe
		g.setColor(foreground);
		midx = width/2;
		midy = height/2;
		// Leaves a 60 px margin on each side for the labels; a 400x300 panel gives a 180 px circle
		// with radius 90.
		pixelgesamt = Math.min(width, height)-120;
		radius=pixelgesamt/2;
		// Äußeren Kreis zeichnen
		g.drawOval(getX(midx-radius), getY(midy-radius), pixelgesamt, pixelgesamt);

		g.setColor(foreground);

		
		int x = midx;
		int y = midy;
		for (int i=0;i<angles.length;i++){
			x = midx;
			y = midy;
			x=(int)(x+attributvektorx[i]*radius);
			// Screen y grows downward, so the upward component of the vector is subtracted.
			y=(int)(y-attributvektory[i]*radius);
			g.drawLine(getX(midx), getY(midy), getX(x), getY(y));
		}
		
		// Zeichne Labels hinzu
		if (labelaxis){
			g.setColor(foreground);
			Font font = new Font("Monospaced",Font.PLAIN,15);
			g.setFont(font);
			for (int i=0;i<angles.length;i++){
				x = midx;
				y = midy;
				x=(int)(x+attributvektorx[i]*radius);
				y=(int)(y-attributvektory[i]*radius);
				// Je nach Winkel da Eintragen wo Platz ist
				if (angles[i]>=0 && angles[i]<=90){
					x += (attributvektorx[i]*5);
					y -= (attributvektory[i]*5);
				} else if (angles[i]>=90 && angles[i]<180){
					x += (attributvektorx[i]*10);
					y -= (attributvektory[i]*10);
				} else if (angles[i]>=180 && angles[i]<270){
					x += (attributvektorx[i]*15);
					y -= (attributvektory[i]*15);
				} else if (angles[i]>=270 && angles[i]<360){
					x += (attributvektorx[i]*10);
					y -= (attributvektory[i]*10);
				}
				
				g.drawString(Integer.toString(i+1), getX(x), getY(y));
			}
		}
		
		// Zeichne Gerade bzw. Geometrischen Punkt mit Farbe für den Attribute
		// Wert
		g.setColor(foreground);		
		
		// Farbe zuerst
		float colormin=0;
		// Value range of the coloring attribute, used below to scale numerical values onto the 100
		// steps of the table.
		float colormax=0;
		if (colorbyattribute){
			for (int c=0;c<colorvalues.length;c++){
				if (c==0){
					colormin=colorvalues[0];
					colormax=colorvalues[0];
				} else {
					colormin=Math.min(colormin, colorvalues[c]);
					colormax=Math.max(colormax, colorvalues[c]);
				}
			}
		}
		for (int sample=0;sample < samples[0].length;sample++){
			// Color changer
			if (colorbyattribute){
				// The label attribute takes its colors from the shared ExampleColoring; the
				// predicted label and other attributes use this panel's colortable.
				if (set.getLabel()!=null && set.getLabel().getName().equals(colorattr.getName())){
					g.setColor(coloring.getColorOfLabelValue(colorattr,colorvalues[sample]));
				}
				else if (set.getPredictedLabel()!=null && set.getPredictedLabel().getName().equals(colorattr.getName())){	
					if (colorattr.isNominal()){
						g.setColor(colortable[(int)(colorvalues[sample])]);
					} else {
						// Min-max scaling into 0..99: with min 2 and max 12, value 7 gives 0.5*99
						// = 49. When all values are equal, 0/0 is NaN and the int cast yields
						// index 0.
						int index=(int)((colorvalues[sample]-colormin)/(colormax-colormin)*99);
						if (index<0) index = 0;
						if (index>99) index = 99;
						g.setColor(colortable[index]);
					}
				}
				else {
					if (colorattr.isNominal()){
						// Maps value v to index v*(n-1), so with 5 values, v = 0.5 selects index
						// 2.
						float max = colorattr.getNumberOfValues()-1;
						int index = (int)((colorvalues[sample])*max);
						g.setColor(colortable[index]);
					}
					if (colorattr.isNumerical()){
						int index=(int)((colorvalues[sample]-colormin)/(colormax-colormin)*99);
						if (index<0) index = 0;
						if (index>99) index = 99;
						g.setColor(colortable[index]);
					}
				}
			}
			drawLines(g,sample);
		}
	}
	
	/**
	 * Each point lies at value times radius along its axis, so value 1 falls on the circle.
	 * Example: radius 100 and value 0.5 on the 90 degree axis give (midx+50, midy). The final
	 * segment closes the polygon back to the first axis.
	 */
	public void drawLines(Graphics g, int sample){
		// von Achse zu Achse, zuletzt zurück zur ersten
		float x1,y1;
		x1 = attributvektorx[0]*radius*samples[0][sample];
		y1 = attributvektory[0]*radius*samples[0][sample];
		x1 += (float)midx;
		y1 = midy-y1;
		float xstart=x1;
		float ystart=y1;
		for (int d=1;d<samples.length;d++){
			float x2 = attributvektorx[d]*radius;
			float y2 = attributvektory[d]*radius;
			x2 *= (samples[d][sample]);
			y2 *= (samples[d][sample]);
			x2 += (float)midx;
			y2 = midy-y2;
			g.drawLine(getX((int)x1), getY((int)y1), getX((int)x2), getY((int)y2));
			x1=x2;
			y1=y2;
		}
		
		g.drawLine(getX((int)x1), getY((int)y1), getX((int)xstart), getY((int)ystart));
	}
	
	
	
	/**
	 * Sinus eines in Grad angegebenen Winkels
	 * @param angle der Winkel in Grad
	 * @return sin Wert
	 */
	public float sin(float angle){
		// Callers in this class pass values between 0 and 90; the degree value is converted to
		// radians before Math.sin.
		while (angle>=180){
			angle = (float) (angle - 180.0);
		}
		double value;
		value = angle/180f;
		value = value*Math.PI;
		return (float)Math.sin(value);
	}
	

	
	
}
