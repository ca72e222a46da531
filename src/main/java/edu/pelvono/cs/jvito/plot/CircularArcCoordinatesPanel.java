package edu.pelvono.cs.jvito.plot;

import java.awt.Font;
import java.awt.Graphics;

/**
 * Draws each sample as a closed chain of circular arcs through points on radial axes, one axis per
 * row of samples. samples[d][sample] holds dimension d of a sample.
 */
public class CircularArcCoordinatesPanel extends PlotPanel {


	private String attrname;
	private float[][] samples;
	private float[] attributvektorx;
	private float[] attributvektory;
	private float[] angles; // die Winkel, unter welchen die jeweiligen Achsen liegen
	private int width;
	private int height;
	private int pixelgesamt;
	
	private int radius=1;
	private int midx,midy;
	private boolean mousepressed=false;
	private boolean labelaxis;
	
	/**
	 * Konstruktor für CircularPanel
	 * 
	 * @param samples
	 * @param labelname
	 * @param labelvalues
	 * @param labelaxis
	 */
	public CircularArcCoordinatesPanel(float[][] samples, String labelname, float[] labelvalues, boolean labelaxis){
		this.samples=samples;
		// Angles must exist before calculateAttributeVectors runs. The vectors are built in paint
		// because they are scaled by the radius that paint sets.
		calculateAngles();
		
		
		
		this.labelaxis=labelaxis;
		
	}
	
	
	/**
	 * Diese Methode bestimmt die Ausrichtung der Attributvektoren
	 */
	
	public void calculateAttributeVectors(){
		attributvektorx = new float[samples.length];
		attributvektory = new float[samples.length];
		float x=0,y=0;
		for (int dimindex=0;dimindex<samples.length;dimindex++){
			// Integer division picks the quadrant 0 to 3, because every angle is below 360. With
			// four axes (0, 90, 180, 270) the vectors point up, right, down and left, so the axes
			// run clockwise from the top with y pointing up.
			int winkel = (int)angles[dimindex];
			float angle = angles[dimindex];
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
		// Axes are spread evenly, for example 5 dimensions give 0, 72, 144, 216 and 288 degrees.
		// Zero dimensions give an empty angle array.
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
		// The 120 pixel margin leaves room for the axis labels. For example, a 520x400 panel gives
		// a 280 pixel circle with radius 140.
		pixelgesamt = Math.min(width, height)-120;
		radius=pixelgesamt/2;
		// Äußeren Kreis zeichnen
		g.drawOval(getX(midx-radius), getY(midy-radius), pixelgesamt, pixelgesamt);

		
		// Vektoren zur Darstellung der Axen müssen berechnet werden
		calculateAttributeVectors();
		g.setColor(foreground);

		
		int x = midx;
		int y = midy;
		for (int i=0;i<angles.length;i++){
			x = midx;
			y = midy;
			x=(int)(x+attributvektorx[i]);
			// Screen y grows downward, so the vector's y is subtracted.
			y=(int)(y-attributvektory[i]);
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
				x=(int)(x+attributvektorx[i]);
				y=(int)(y-attributvektory[i]);
				// Je nach Winkel da Eintragen wo Platz ist
				if (angles[i]>=0 && angles[i]<=90){
					x += (attributvektorx[i]/radius*5);
					y -= (attributvektory[i]/radius*5);
				} else if (angles[i]>=90 && angles[i]<180){
					x += (attributvektorx[i]/radius*10);
					y -= (attributvektory[i]/radius*10);
				} else if (angles[i]>=180 && angles[i]<270){
					x += (attributvektorx[i]/radius*15);
					y -= (attributvektory[i]/radius*15);
				} else if (angles[i]>=270 && angles[i]<360){
					x += (attributvektorx[i]/radius*10);
					y -= (attributvektory[i]/radius*10);
				}
				
				g.drawString(Integer.toString(i+1), getX(x), getY(y));
			}
		}
		
		// Zeichne Gerade bzw. Geometrischen Punkt mit Farbe für den Attribute
		// Wert
		g.setColor(foreground);		
		
		// Farbe zuerst
		if (colorbyattribute){
			initColorTable();
		}
		
		// samples[0].length is the sample count, so at least one dimension is required.
		for (int sample=0;sample < samples[0].length;sample++){
			drawSample(g,sample);
		}
	}
	
	/**
	 * Methode welche ein Sample als Folge von Kreisbögen einzeichnet
	 * 
	 * @param g
	 * @param sample
	 */
	public void drawSample(Graphics g,int sample){
		// Color changer
		if (colorbyattribute){
			if (colorattr.isNominal()){
				g.setColor(colortable[(int)(colorvalues[sample])]);
			}
			if (colorattr.isNumerical()){
				// Numeric color values are taken as 0 to 1, scaled to a table index and clamped to
				// 0..99. For example, 0.5 gives 49.
				int index=(int)((colorvalues[sample])*99);
				if (index<0) index = 0;
				if (index>99) index = 99;
				g.setColor(colortable[index]);
			}
		}
		
		float x,y;
		float cx,cy; // halbe Verbindungslinie zum vorherigen Punkt
		// Each arc spans the angle between two neighbouring axes. Reading angles[1] needs at least
		// two dimensions.
		float alpha = angles[1]; // Synonym
		float arcangle = angles[1];
		float rkreis,rneu;
		float leg1x,leg1y;
		float mx,my;
		float startpunkt,endpunkt;
		float helper,dist;
		// x / y punkt erster Dimension
		x = attributvektorx[0]*samples[0][sample];
		y = attributvektory[0]*samples[0][sample];
		float xstart=x;
		float ystart=y;
		float xprevious=x;
		float yprevious=x;
		// Dann mit jeder neuen Dimension neuer Kreis
		for (int d=1;d<samples.length;d++){
			// Ermittle punkt
			xprevious=x;
			yprevious=y;
			x = attributvektorx[d]*samples[d][sample];
			y = attributvektory[d]*samples[d][sample];
			// Ermittle mittlere Verbindungslinie
			cx=(x-xprevious)/2;
			cy=(y-yprevious)/2;
			helper=(float)Math.sqrt((cx*cx+cy*cy)); // Verbindungslinienlänge
			// Berechne nun r
			rneu = sin(alpha/2);
			if (rneu<0.001f && rneu>-0.001f){
				rneu=1f;
			}
			rkreis=helper/rneu;
			rneu = helper*(sin(90-(alpha/2)))/rneu;
			// berechne Anpassung mit Senkrechter addition
			leg1x=0;
			if (cx>=0 && cy>0)
				leg1x=1;
			else if (cx>=0 && cy<0)
				leg1x=-1;
			else if (cx<0 && cy<0)
				leg1x=-1;
			else if (cx<0 && cy>0)
				leg1x=1;
			// A horizontal connecting line has a vertical perpendicular.
			leg1y=(cy==0) ? ((cx>0) ? -1f : 1f) : -1f*(cx*leg1x/cy);
			// Fusspunkte noch normieren mit Winkel als distanz von 1
			dist =(float)Math.sqrt(leg1x*leg1x+leg1y*leg1y);
			leg1x=(leg1x/dist)*rneu;
			leg1y=(leg1y/dist)*rneu;
			// Nun ergibt sich damit der Mittelpunkt
			mx = xprevious+cx+leg1x;
			my = yprevious+cy+leg1y;		
			startpunkt = getAngle(mx, my, xprevious, yprevious,rkreis);
			endpunkt = getAngle(mx, my, x, y,rkreis);
			
			endpunkt = transformAngle(endpunkt);
			startpunkt = transformAngle(startpunkt);
			// drawArc takes the top-left of the bounding square. Since y is mirrored around midy,
			// rkreis is added to my first. Example: center (10,20), r 5, mid (100,100) gives a box
			// at (105,75) whose center is (110,80).
			mx -= rkreis;
			my += rkreis;
			mx = midx+mx;
			my = midy-my;
			// The start is the current point's angle and the sweep is the axis spacing.
			g.drawArc(getX((int)mx), getY((int)my), (int)(2*rkreis),(int) (2*rkreis), (int)endpunkt, (int)arcangle);
		}
		// Zuletzt vom letzten Punkt zurück zum ersten
		xprevious=x;
		yprevious=y;
		x = xstart;
		y = ystart;
		cx=(x-xprevious)/2;
		cy=(y-yprevious)/2;
		helper=(float)Math.sqrt((cx*cx+cy*cy)); // Verbindungslinienlänge
		// Berechne nun r
		rneu = sin(alpha/2);
		if (rneu<0.001f && rneu>-0.001f){
			rneu=1f;
		}
		rkreis=helper/rneu;
		rneu = helper*(sin(90-(alpha/2)))/rneu;
		// berechne Anpassung mit Senkrechter addition
		leg1x=0;
		if (cx>=0 && cy>0)
			leg1x=1;
		else if (cx>=0 && cy<0)
			leg1x=-1;
		else if (cx<0 && cy<0)
			leg1x=-1;
		else if (cx<0 && cy>0)
			leg1x=1;
		// A horizontal connecting line has a vertical perpendicular.
		leg1y=(cy==0) ? ((cx>0) ? -1f : 1f) : -1f*(cx*leg1x/cy);
		// Fusspunkte noch normieren mit Winkel als distanz von 1
		dist =(float)Math.sqrt(leg1x*leg1x+leg1y*leg1y);
		leg1x=(leg1x/dist)*rneu;
		leg1y=(leg1y/dist)*rneu;
		// Nun ergibt sich damit der Mittelpunkt
		mx = xprevious+cx+leg1x;
		my = yprevious+cy+leg1y;		
		startpunkt = getAngle(mx, my, xprevious, yprevious,rkreis);
		endpunkt = getAngle(mx, my, x, y,rkreis);
		
		endpunkt = transformAngle(endpunkt);
		startpunkt = transformAngle(startpunkt);
		mx -= rkreis;
		my += rkreis;
		mx = midx+mx;
		my = midy-my;
		g.drawArc(getX((int)mx), getY((int)my), (int)(2*rkreis),(int) (2*rkreis), (int)endpunkt, (int)arcangle);
	}
	
	
	
	
	/**
	 * 	Diese  Methode liefert den  Winkel eines Punktes bezüglich des Mittelpunktes eines Kreises
	 * @param mx
	 * @param my
	 * @param x
	 * @param y
	 * @param radius
	 * @return Winkel in Grad
	 */
	public float getAngle(float mx,float my,float x,float y, float radius){
		// normierung auf Radius 1
		x = (x-mx)/radius;
		y = (y-my)/radius;
		// Lage feststellen
		float angle = 0;
		if ((x>=0)&&(y>=0)){
			
		} else if ((x>=0) && y<0){
			angle = 90f;
		} else if (x<0 && y<0){
			angle = 180;
		} else if (x<0 && y>0){
			angle = 270;
		}
		// Jetzt eine Binärsuche innerhalb des Quadranten starten
		float linksangle=angle, rechtsangle=angle+90;
		float middleangle=(rechtsangle+linksangle)/2;
		float ldist,rdist,mdist;
		ldist=middleangle;
		ldist = sin(ldist);
		ldist = ldist /x;
		if (ldist>1)
			ldist = ldist - 1;
		else
			ldist = 1 - ldist;
		int tiefe = 0;
		while (ldist>0.0000001f && tiefe < 15){
			tiefe++;
			float linksmitte = (middleangle+linksangle)/2;
			float rechtsmitte = (rechtsangle+middleangle)/2;
			mdist=linksmitte;
			mdist=sin(mdist);
			mdist=mdist/x;
			if (mdist>1)
				mdist=mdist-1;
			else
				mdist = 1-mdist;
			rdist=rechtsmitte;
			rdist=sin(rdist);
			rdist=rdist/x;
			if (rdist>1)
				rdist=rdist-1;
			else
				rdist=1-rdist;			
			if (mdist<rdist){
				rechtsangle=middleangle;
				ldist=mdist;
				middleangle=linksmitte;
			}
			else {
				ldist=rdist;
				linksangle=middleangle;
				middleangle=rechtsmitte;
			}
		}
		return middleangle;
	}
	
	/**
	 * Diese Funktion passt anhand eines übergebenen Winkels die Winkelausrichtung
	 * in abhängigkeit des Punktekoordinatensystems zum Maskenkoordinatensystems an
	 */
	public float transformAngle(float angle){
		// Converts a clockwise-from-top angle into drawArc's counterclockwise-from-three-o'clock
		// angle, 450 minus the angle. Example: 0 becomes 90 and 90 becomes 360, so results lie in
		// (0, 360].
		if (angle<90){
			angle+=360;
		}
		angle = angle-90;
		float abstand180;
		abstand180=(180-angle);
		angle = 180+abstand180;
		return angle;		
	}
	
	
	
	/**
	 * Sinus eines in Grad angegebenen Winkels
	 * @param angle der Winkel in Grad
	 * @return sin Wert
	 */
	public float sin(float angle){
		// Only angles of 360 or more are reduced. Negative angles, such as 90 minus an angle above
		// 90, go straight to Math.sin.
		while (angle>=360){
			angle = angle-360;
		}
		double value;
		value = angle/360f;
		value = value*2*Math.PI;
		return (float)Math.sin(value);
	}
	
	/**
	 * Diese Methode gibt den Cosinus Wert des übergebenen Winkels in Grad zurück
	 * @param angle der Eingabewinkel
	 * @return cos Wert
	 */
	public float cos(float angle){
		while (angle>=360){
			angle = angle-360;
		}
		double value;
		value = angle/360f;
		value = value*2*Math.PI;
		return (float)Math.cos(value);
	}
	
}
