/*
 * Projects each example onto a disk: every selected attribute gets a unit axis vector, and these
 * vectors are spaced evenly around a circle. A sample's point is the weighted average of those
 * vectors, weighted by its min-max normalized attribute values, then multiplied by a scale factor.
 * The constructor must compute angles, then axis vectors, then sample points, because each step
 * reads the arrays built by the one before. paint then draws the circle, the optional numbered
 * axes and one square per sample, turning unit coordinates into pixels through the radius it sets
 * at paint time.
 */
package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Font;
import java.awt.Graphics;

public class CircVizPanel extends PlotPanel {
	
	private String			attrname;
	/**
	 * Indexed [attribute][sample]; the number of samples is taken from the length of row 0.
	 */
	private float [][]	samples;
			
	private float []		attributvektorx;
	private float []		attributvektory;
	private float []		samplex;
	private float []		sampley;
	private float []		angles;
		
	private int 			width;
	private int 			height;
	private int				pixelgesamt;
	private int 			radius = 1;
	private int 			midx;
	private int				midy;
	private int 			pointsize = 1;

	private boolean 	mousepressed = false;
	private boolean		labelaxis;
	private boolean		draw_axis;
	private ExampleSet	set;
	private ExampleColoring	coloring;
	private int []			attribute_index;
	private int				number_atts;
	private double			scale;
	private double []		weights;
	private double []		min;
	private double []		max;
	
	public CircVizPanel(ExampleSet _set, ExampleColoring _coloring, boolean _draw_axis, 
											float[][] _samples,
											double []_weights,
											double []_min, double []_max,
											double _pointsize,
											boolean _labelaxis,
											int [] _attribute_index, int _number_atts, double _scale) {
		super();

		set = _set; 			
		coloring = _coloring;
		draw_axis = _draw_axis;
		samples = _samples;
		weights = _weights;
		min = _min;
		max = _max;
		// The point size is truncated to whole pixels, so 2.9 becomes 2.
		pointsize = (int)_pointsize;
		labelaxis = _labelaxis;
		attribute_index = _attribute_index;
		number_atts = _number_atts;
		scale = _scale;

		calculateAngles();
		calculateAttributeVectors();
		calculateSamplePoints();
	}
	
	/**
	 * Each selected attribute value is mapped to 0..1 by (v-min)/(max-min), multiplied by its
	 * absolute weight and divided by the sum of all selected absolute weights. The factors
	 * therefore add up to at most 1, and the point stays inside the unit disk before scaling.
	 * Example: four attributes at 0, 90, 180 and 270 degrees with equal weights and normalized
	 * values 1, 0, 0, 0 give the point (0, 0.25).
	 */
	public void calculateSamplePoints() {
		samplex = new float[ samples[0].length ];
		sampley = new float[ samples[0].length ];
		
		for(int sample=0; sample<samples[0].length; sample++) {
			samplex[sample] = 0;
			sampley[sample] = 0;
			
			// apply weightings
			double sumw = 0;
			for(int d=0; d<number_atts; d++) sumw += Math.abs(weights[attribute_index[d]]);
			
			for(int d=0; d<number_atts; d++) {
				double weightedvalue = ( Math.abs(weights[attribute_index[d]])
										*
										((samples[attribute_index[d]][sample]-min[attribute_index[d]])
										   /(max[attribute_index[d]]-min[attribute_index[d]])) );
										
				// normalize for weights
				weightedvalue /= sumw;
				
				samplex[sample] += weightedvalue * attributvektorx[d];
				sampley[sample] += weightedvalue * attributvektory[d];
			}
			
			// apply scaling-factor
			samplex[sample] *= scale;
			sampley[sample] *= scale;
			
		}
	}
	
	/**
	 * Turns each angle, in degrees clockwise from the top, into a unit vector by reducing it into
	 * 0..90 within its quadrant and then fixing the signs. The local radius of 1 shadows the
	 * field, so the vectors keep length 1. Example: with three attributes, 120 falls in quadrant 1
	 * and becomes 30, giving x = sin(60) ≈ 0.866 and y = -sin(30) = -0.5.
	 */
	public void calculateAttributeVectors() {
		attributvektorx = new float[number_atts];
		attributvektory = new float[number_atts];
		float radius = 1;
		float x=0;
		float y=0;
		
		for(int dimindex=0; dimindex<number_atts; dimindex++) {
			int winkel = (int)angles[dimindex];
			float angle = angles[dimindex];
			if( winkel/90 == 0 ) {
				x=sin(angle)*radius;
				y=sin(90-angle)*radius;
			}
			else if( winkel/90 == 1 ) {
				angle -= 90;
				x=sin(90-angle)*radius;
				y=sin(angle)*radius;
				y=-y;
			}
			else if( winkel/90 == 2 ) {
				angle -= 180;
				x=sin(angle)*radius;
				y=sin(90-angle)*radius;
				x=-x;
				y=-y;
			}
			else if( winkel/90 == 3 ) {
				angle -= 270;
				x=sin(90-angle)*radius;
				y=sin(angle)*radius;
				x=-x;
			}
			attributvektorx[dimindex] = x;
			attributvektory[dimindex] = y;
		}
	}

	/**
	 * Spaces the angles evenly from 0 degrees; four attributes give 0, 90, 180 and 270.
	 */
	public void calculateAngles() {
		float anglegesamt = 360;
		float delta = anglegesamt/number_atts;
		float angle = 0;
		angles = new float[number_atts];
		for(int i=0; i<number_atts; i++) {
			angles[i] = angle;
			angle += delta;
		}
	}
	
	public void paint(Graphics g) {

		super.paint(g);
		width = dimension.width;
		height = dimension.height;
		
		g.setColor(foreground);

		// calculate circle
		midx = width/2;
		midy = height/2;
		// The diameter leaves 60 pixels of margin on each side of the shorter dimension; a 520x400
		// panel gives diameter 280 and radius 140.
		pixelgesamt = Math.min(width, height)-120;
		radius=pixelgesamt/2;
		g.drawOval(getX(midx-radius),getY(midy-radius), pixelgesamt,pixelgesamt);

		// draw axis
		if(draw_axis) {
			int x=midx, y=midy;
			for(int i=0; i<angles.length; i++) {
				x=midx;
				y=midy;
				x=(int)(x+attributvektorx[i]*radius);
				// Screen y grows downward, so the y component is subtracted to keep positive y
				// pointing up.
				y=(int)(y-attributvektory[i]*radius);
				
				g.drawLine(getX(midx), getY(midy), getX(x), getY(y));
				
			}
			if(labelaxis) {
				g.setColor( foreground );
				Font font = new Font("Monospaced",Font.PLAIN,15);
				g.setFont(font);
				for(int i=0; i<angles.length; i++) {
					x=midx;y=midy;
					x=(int)(x+attributvektorx[i]*radius);
					y=(int)(y-attributvektory[i]*radius);
					// Labels are numbered from 1 and pushed past the axis end by 5, 10, 15 or 10
					// pixels, depending on the quadrant of the axis angle.
					if( angles[i]>=0 && angles[i]<=90 ) {
						x=(int)(x+attributvektorx[i]*5);
						y=(int)(y-attributvektory[i]*5);
					}
					else
					if( angles[i]>=90 && angles[i]<180 ) {
						x=(int)(x+attributvektorx[i]*10);
						y=(int)(y-attributvektory[i]*10);
					}
					else
					if( angles[i]>=180 && angles[i]<270 ) {
						x=(int)(x+attributvektorx[i]*15);
						y=(int)(y-attributvektory[i]*15);
					}
					else
					if( angles[i]>=270 && angles[i]<360 ) {
						x=(int)(x+attributvektorx[i]*10);
						y=(int)(y-attributvektory[i]*10);
					}
					g.drawString( Integer.toString(i+1), getX(x), getY(y));
				}
			}
		}
		
		//draw samples
		g.setColor( foreground );
		for(int sample=0; sample<samplex.length; sample++) {
			drawPoint(g, sample) ;
		}
	
	}
	
	public void drawPoint(Graphics g, int sample) {

		// Unit coordinates are scaled by midx, midy and radius as last set in paint, so this
		// relies on paint having run first.
		int x=midx, y=midy;
		x+=(int)(samplex[sample]*radius);
		y-=(int)(sampley[sample]*radius);

		// Color the Point
		if(colorbyattribute) {
			if( ( set.getLabel() != null ) && set.getLabel().getName().equals( colorattr.getName() ) ) {
				g.setColor( coloring.getColorOfLabelValue( colorattr, colorvalues[sample] ) );
			} else
				if( (set.getPredictedLabel() != null) && set.getPredictedLabel().getName().equals( colorattr.getName() ) ) {
					// For a nominal predicted label, the color value is used directly as the table
					// index.
					if( colorattr.isNominal() ) {
						g.setColor( colortable[(int)colorvalues[sample]] );
					} else {
						// A numeric predicted label is spread over table entries 0..99 by its
						// attribute range and then clamped; a value at 75% of the range gives
						// index 74.
						int index = (int)( (colorvalues[sample]-colorattr.getMinimum())/(colorattr.getMaximum()-colorattr.getMinimum()) * 99 );
						if(index<0) index=0;
						if(index>99) index=99;
						g.setColor( colortable[index]);
					}
				} else {
					if(colorattr.isNominal()) {
						// The index is the color value times (number of values - 1), truncated;
						// 0.5 with three values gives index 1.
						float max = colorattr.getNumberOfValues()-1;
						int index = (int)(colorvalues[sample] * max );
						g.setColor(colortable[ index ]);
					}
					if(colorattr.isNumerical()) {
						int index = (int)(colorvalues[sample] * 99.0f);
						if(index<0) index=0;
						if(index>99) index=99;
						g.setColor(colortable[ index ]);
					}
				}
		}
		
		// The square is centered on the point by shifting it half the point size left and up.
		g.fillRect(getX(x-pointsize/2), getY(y-pointsize/2), pointsize, pointsize);
	}

	/**
	 * Takes degrees, subtracts 180 until the value is below 180, then converts to radians. The
	 * quadrant-reduced arguments from calculateAttributeVectors stay within 0..90, so no reduction
	 * happens for them.
	 */
	public float sin(float angle) {
		while(angle>=180) angle=angle-180;
		double value = (angle/180)*Math.PI;
		return (float)Math.sin(value);
	}
}
