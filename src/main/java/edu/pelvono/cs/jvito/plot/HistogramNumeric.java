package edu.pelvono.cs.jvito.plot;

import edu.pelvono.cs.jvito.data.ExampleColoring;
import edu.pelvono.cs.yale.example.Attribute;
import edu.pelvono.cs.yale.example.ExampleSet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

/**
 *	class to produce histograms
 */
public class HistogramNumeric extends PlotPanel implements MouseListener
{
	/**
	 * the name of the attribute to use
	 */
	private Attribute attribute;
	/**
	 * the values of the attribute
	 */
	private float[] values;
	/**
	 * the values of the attribute in the order of the examples
	 */
	private float[] examplevalues;
	
	
	/**
	 * Stores for each bar, how often each class occurs
	 */
	private int[][] labelcounter;
	
	/**
	 * the frequencies of the values within the intervals
	 */
	private int[] frequencies;
	/**
	 * the minimum frequency
	 */
	private int min_freq;
	/**
	 * the maximum frequency
	 */
	private int max_freq;
	
	/**
	 * the size of the paintingarea
	 */
	private int width, height;
	/**
	 * all space available for the charts in x-axis
	 */
	private int pixelgesamt;
	/**
	 * size of one char in pixel
	 */
	private int pixelchart;
	
	/**
	 * true if numberofintervals is set manually
	 */
	private boolean manual=false;
	/**
	 * true if number of intervals is already calculated
	 */
	private boolean calculated=false;
	/**
	 * the number of intervals to represent the histogram
	 */
	private int number_of_intervals=5;
	
	/**
	 * is mousebutton pressed?
	 */
	private boolean mousepressed=false;
	
	/**
	 * The ExampleSet, from which this histogramm gets created
	 */
	private ExampleSet set;
	
	/**
	 * Used to get the color, which should be used to color the attribute.values
	 */
	private ExampleColoring coloring;
	
	/**
	 * true if prediction is colored
	 */
	private boolean colorprediction=false;
	
	/**
	 * minimum value
	 */
	private float min;
	/**
	 * maximum value
	 */
	private float max;
	
	/**
	 * Should a line be drawn for a value? 
	 */
	private boolean drawvalue=false;
	/**
	 * value, for which a line should be drawn
	 */
	private float value;
	
	/**
	 *	Creates a histogram
	 *	@param e The ExampleSet, from which this histogram gets created
	 *	@param c Used to get the color, which should be used to color the attribute.values
	 *	@param a name of the attribute to use
	 *	@param v values of this attribute
	 */
	public HistogramNumeric(ExampleSet e, ExampleColoring c, Attribute a, float[] v)
	{
		super();
		
		set=e;
		coloring=c;
		attribute=a;
		values=v;
		examplevalues=v.clone();
		// Min and max must be known before paint; with an empty array they stay at +infinity and
		// -infinity.
		calculateMinMax();
		addMouseListener(this);
		addMouseMotionListener(new MyMouseMotionListener(this));
	}
	
	/**
	 * The histogram gets a line for the passed value
	 */
	public void setDrawLineForValue(float value)
	{
	    drawvalue = true;
	    this.value = value;
	}
	
	/**
	 *  calculates the minimum and maximum value
	 */
	private void calculateMinMax()
	{
		min=Float.POSITIVE_INFINITY;
		max=Float.NEGATIVE_INFINITY;
		
		for(int i=0; i<values.length; i++)
		{
			min=Math.min(min, values[i]);
			max=Math.max(max, values[i]);
		}		
	}
	
	
	/**
	 *  Sets new values for the histogram.
	 */
	public void setValues(float[] v)
	{
		// Resets calculated so the interval count can be recomputed for the new data.
		calculated=false;
		values=v;
		examplevalues=v.clone();
		calculateMinMax();
	}
	
	
	/**
	 *	Set to true, if the histogram should be colored by prediction
	 *	@param color if true, it will be colored by prediction
	 */
	public void setColorByPrediction(boolean color)
	{
	    colorprediction=color;
	}	
	
	/**
	 *  Colors the attribute.values according to  coloring
	 */
	public void colorByAttribute(Attribute att, float[] attrvalues)
	{
		if (!att.isNominal())
		{
			orderValues();
			return;
		}
		
		// Colouring by the histogram's own attribute applies no colours, but the values are still
		// sorted.
		if (attribute.getName().equals(att.getName()))
		{
			orderValues();
			return;
		}
			
			
		// The new colour values are in example order, so the values are put back in it first.
		System.arraycopy(examplevalues, 0, values, 0, values.length);
		super.colorByAttribute(att, attrvalues);
		
		orderValues();
	}

	
	/**
	 *  Colors the attribute.values according to the color
	 */
	public void colorByAttribute(Attribute att, float[] attrvalues, 
								 Color[] colortable)
	{
		// A non-nominal attribute is not applied here, but the values are still sorted.
		if (!att.isNominal())
		{
			orderValues();
			return;
		}
			
			
		System.arraycopy(examplevalues, 0, values, 0, values.length);
		super.colorByAttribute(att, attrvalues, colortable);
		
		orderValues();
	}
	
	

	/**
	 * Sorts the  attribute.values using quicksort
	 */
	public void quickSort(float[] z, int links, int rechts)
	{
		float pivot,xtausch;
		int l,r;
		
		l=links;
		r=rechts;
		pivot=z[(links+rechts)/2];
		
		do
		{
			while (z[l]<pivot) l++;
			while (z[r]>pivot) r--;
			if (l<=r)
			{	// tausche zwei Stellen
				xtausch=z[l];
				z[l]=z[r];	
				z[r]=xtausch;
				
				if (colorbyattribute)
				{
					xtausch=colorvalues[l];
					colorvalues[l]=colorvalues[r];
					colorvalues[r]=xtausch;
				}
					
				l++;
				r--;
			}
		} 
		while (l<=r);
		// Recurses into the left part and the right part, which the scan leaves separated by l and
		// r.
		if (links<r) quickSort(z,links,r);
		if (l<rechts) quickSort(z,l,rechts);
	}
	
	
	/** 
	 *  orders the  attribute.values of this attribute ascending
	 */
	public void orderValues()
	{
		quickSort(values, 0, values.length-1);
	}
	
	
	/**
	 *  sets number of intervalls manually
	 */
	public void setIntervalsManually(boolean set)
	{
		manual=set;
	}
	
	
	/**
	 *  sets the number of intervalls manually
	 */
	public void setNumberOfIntervals(int number)
	{
		number_of_intervals=number;
	}
	
	/**
	 *	calculates the number of intervals
	 */
	public int calculateNumberOfIntervals()
	{
		// A manual or already calculated count is kept. Otherwise there is one interval per 10 px
		// of drawing width, so a width of 620 gives 50.
		if (calculated) return number_of_intervals;
		if (manual) return number_of_intervals;
		
		return (width-120)/10;
	}
	

	
	/**
	 *	calculates the frequencies of the values within the intervals
	 */
	public int[] calculateFrequencies()
	{
		int number_of_attributevalues=number_of_intervals;
		int[] freq=new int[number_of_attributevalues];
		for (int i=0; i<freq.length; i++)
			freq[i]=0;
		
		// Bin width: min 0, max 10 and 5 bins give delta 2, so 3.9 falls into bin 1. If max equals
		// min, 0/0 is NaN, (int) turns it into 0, and every value lands in bin 0.
		float delta=(max-min)/number_of_attributevalues;
		
		for(int i=0; i<values.length; i++)
		{
			float value=(values[i]-min)/delta;
			
			int count_index;
			count_index=(int)Math.floor(value);
			// process border
			count_index=Math.min(count_index, freq.length-1);
			freq[count_index]++;
		}
		
		
		return freq;
	}
	
	
	/**
	 *  calculates, how often each uncoloredvalue and classvalue occurs
	 */
	private void calculateLabelCounter()
	{
		labelcounter=new int[number_of_intervals][colorattr.getNumberOfValues()];
		if (colorprediction)							
		    labelcounter=new int[number_of_intervals][colorattr.getNumberOfValues()*colorattr.getNumberOfValues()];
		
		//initiate
		for(int i=0; i<number_of_intervals; i++)
		{
			for(int j=0; j<labelcounter[0].length; j++)
			{
				labelcounter[i][j]=0;
			}
		}
		
		// Uses the same binning as calculateFrequencies, so the stacked segments line up with
		// their bar.
		float delta=(max-min)/number_of_intervals;
		
		for(int i=0; i<values.length; i++)
		{
			float value=(values[i]-min)/delta;
			
			int count_index;
			count_index=(int)Math.floor(value);
			// process border
			count_index=Math.min(count_index, number_of_intervals-1);
			labelcounter[count_index][(int)colorvalues[i]]++;
		}
	}
	
	/**
	 *  create itself on the graphicsarea
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		
		width=dimension.width;
        height=dimension.height;
		
		// y axis
		g.setColor(foreground);
		g.drawLine(getX(50),getY(50),getX(50),getY(height-50));
		// x axis
		g.drawLine(getX(50),getY(height-50),getX(width-50),getY(height-50));
		// arrow head y axis
		g.drawLine(getX(50),getY(50),getX(47), getY(65));
		g.drawLine(getX(50),getY(50),getX(53), getY(65));
		// arrow head x axis
		g.drawLine(getX(width-50),getY(height-50),getX(width-65), getY(height-53));
		g.drawLine(getX(width-50),getY(height-50),getX(width-65), getY(height-47));
		// stiche an x achse
		g.drawLine(getX(width-70), getY(height-45), getX(width-70), getY(height-55));
		g.drawLine(getX(45),getY(70),getX(55),getY(70));
		
		//draws the line for the value
		if (drawvalue)
		{
		    if (value>=min && value<=max)
		    {
		        // Maps min to pixel 50 and max to pixel 50+(width-120). With min 0, max 10 and
		        // width 620, the value 5 is drawn at 300.
		        float xvalue = ((value-min)/(max-min))*(width-120);
		        g.drawLine(getX(50+(int)xvalue),getY(50),getX(50+(int)xvalue),getY(height-50));
		    }
		}
		
		// write minimum and maximum value on the x axis
		Font font = new Font("Monospaced",Font.PLAIN,15); 
		g.setFont(font);
		g.drawString(new Float(min).toString(), getX(50), getY(height-33));
		g.drawString(new Float(max).toString(), getX(width-70), getY(height-33));
		
		// write label x axis
		font = new Font("SansSerif",Font.PLAIN,30); 
		g.setFont(font);
		FontMetrics fm=g.getFontMetrics();
		int slen=fm.stringWidth(attribute.getName());
		g.drawString(attribute.getName(), getX((width-slen)/2), getY(height-7));
		
		
		// The interval count must be fixed before calculateFrequencies and calculateLabelCounter,
		// because both size their arrays by it.
		number_of_intervals=calculateNumberOfIntervals();
		
		// at least 2 pixels width per interval
		int max_intervals=(width-100)/2;
		// A width of 620 allows at most 260 intervals.
		number_of_intervals=Math.min(number_of_intervals, max_intervals);
		
		frequencies=calculateFrequencies();

		
		// get minimum and maximum of frequencies
		min_freq=frequencies[0];
		max_freq=frequencies[0];

		for (int i=1; i<frequencies.length; i++)
		{
			if (frequencies[i]>max_freq) max_freq=frequencies[i];
			if (frequencies[i]<min_freq) min_freq=frequencies[i];
		}
		
		font = new Font("Monospaced",Font.PLAIN,15); 
		g.setFont(font);
		
		// write maximum frequency and zero on the y axis
		g.drawString(Integer.toString(max_freq), getX(10), getY(75));
		g.drawString("0", getX(10), getY(height-45));
		
		pixelgesamt=width-120;
		// Integer division: 500 px over 50 intervals gives 10 px per bar.
		pixelchart=pixelgesamt/number_of_intervals;
		
		
		int pixelheight=height-120;
		
		if (colorbyattribute) 
		{
			calculateLabelCounter();
		}
		
		
		int rx=50;
		// paint the histogram
		for(int chart=0; chart<frequencies.length; chart++)
		{
			rx=50+chart*pixelchart;
			int chartheight=Math.round(pixelheight*((float)frequencies[chart]/(float)max_freq));
			int ry=height-50-chartheight;
			
			
			if (colorbyattribute)
			{
				int labelheight=0;
				int labely=ry;

				int numbervalues=colorattr.getNumberOfValues();
				if (colorprediction) numbervalues=colortable.length;
				
				for(int l=0; l<numbervalues; l++)
				{
				    if (set.getLabel()!=null && set.getLabel().getName().equals(colorattr.getName())) 
				            g.setColor(coloring.getColorOfLabelValue(colorattr, l));
				    else if (set.getPredictedLabel()!=null 
				            && set.getPredictedLabel().getName().equals(colorattr.getName()))
				    {
				                if (colorattr.isNominal()) g.setColor(colortable[l]);
				                else            g.setColor(coloring.getColorOfPredLabelValue(colorattr, l));
				    }
				    else        g.setColor(colortable[l]);
				    
			
			
			
					// Segments are scaled by max_freq, the same as whole bars, so a full bar of
					// one colour fills chartheight.
					labelheight=Math.round(pixelheight*((float)labelcounter[chart][l]/
																	(float)max_freq));
					g.fillRect(getX(rx), getY(labely), pixelchart, labelheight);
					labely+=labelheight;
				}
			}
			
			g.setColor(foreground);
			g.drawRect(getX(rx), getY(ry), pixelchart, chartheight);
		}
		
		paintMouseInfo(null);
	}
	
	/**
	 *  paints the mouseinfo, if mouse is pressed
	 */
	public void paintMouseInfo(MouseEvent event)
	{
		if ((!mousepressed) || (event==null)) return;
		
		int x=event.getX();
		
		Graphics g=getGraphics();
		g.setColor(background);
		g.fillRect(0,0,width,15);
		g.setColor(foreground);
		
		Font font = new Font("Monospaced",Font.PLAIN,15); 
		g.setFont(font);
		
		g.drawString(attribute.getName()+": "+getValue(getOrigin().x*-1+x)+"    Frequency: "+getFrequency(getOrigin().x*-1+x), 5, 11);
		g.dispose();
	}
	
	
	/**
	 *	gives the value for a desired position
	 *	@param x the position
	 */
	public float getValue(int x)
	{
		// Interpolates linearly between the first and last values over pixelgesamt, which gives
		// min to max only once values are sorted. For values 0..10 and 500 px, x=300 gives 5.0.
		if (x<50) return values[0];
		if (x>width-70) return values[values.length-1];
		
		x=x-50;		//set x to coordinates, starting with 0
		float breite=values[values.length-1]-values[0];
		
		float value=(breite/(float)pixelgesamt)*x+values[0];
		
		return value;
	}
	
	
	
	
	/**
	 * gives the bounds of the interval at a desired position
	 * @param x	the position
	 */
	public String getBounds(int x)
	{
		// Returns an empty string when x lies in no bar, for example at x of 50 or less.
		String bounds="";
		
		x=x-50;		//set x to coordinates, starting with 0
		
		int r=0, l=pixelchart;
		
		for (int i=0; i<number_of_intervals; i++)
		{
			if ((r<x) && (x<=l))
			{
				// Bar edges are turned back into data values through getValue, so they follow its
				// sorted-values assumption.
				float rechts=getValue(r+50);
				float links=getValue(l+50);
				
				return Float.toString(rechts)+" - "+Float.toString(links);
				
			}
			
			r=l;
			l=l+pixelchart;
		}
		
		return bounds;
	}
	
	/**
	 * gives the frequency for a desired position
	 * @param x	the position
	 */
	public int getFrequency(int x)
	{
		// Bar i covers the pixel range (i*pixelchart, (i+1)*pixelchart] after the 50 px shift.
		// Positions past the last bar are clamped to it.
		if (x<50) return frequencies[0];
		if (x>width-70) return frequencies[number_of_intervals-1];
		
		int freq=0;
		
		x=x-50;		//set x to coordinates, starting with 0
		
		int r=0, l=pixelchart;
		
		for (int i=0; i<number_of_intervals; i++)
		{
			if ((r<x) && (x<=l))
				return frequencies[freq];
			
			r=l;
			l=l+pixelchart;
			freq++;
		}
		
		freq=Math.min(frequencies.length-1, freq);
		return frequencies[freq];
	}
	
	public void mouseClicked(MouseEvent event)
	{
	}
	
	public void mouseEntered(MouseEvent event)
	{
	}
	
	public void mouseExited(MouseEvent event)
	{
	}

	
	public void mousePressed(MouseEvent event)
	{
		// Only button 2, the middle button, turns on the info line; mouseReleased clears it by
		// repainting.
		if (event.getButton()==2)
		{
			mousepressed=true;
			paintMouseInfo(event);
		}

	}
	
	public void mouseReleased(MouseEvent event)
	{
		mousepressed=false;
		repaint();
	}

	private static class MyMouseMotionListener extends MouseMotionAdapter {
		private final HistogramNumeric histogram;

		private MyMouseMotionListener(final HistogramNumeric histogram) {
			this.histogram = histogram;
		}

		public void mouseDragged(MouseEvent event) {
			this.histogram.paintMouseInfo(event);
		}
	}
}
