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
import java.util.Collection;
import java.util.Iterator;

/**
 *	class to produce histograms
 */
public class HistogramNominal extends PlotPanel implements MouseListener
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
	 * the labels of the categories of this attribute
	 */
	private String[] classes;
	
	/**
	 * true if it should be colored by this attribute
	 */
	private boolean colorbyself;
	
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
	 *	Creates a histogram
	 *	@param e The ExampleSet, from which this histogram gets created
	 *	@param c Used to get the color, which should be used to color the attribute.values
	 *	@param a name of the attribute to use
	 *	@param v values of this attribute
	 */
	public HistogramNominal(ExampleSet e, ExampleColoring c, Attribute a, float[] v)
	{
		// One bar is drawn per nominal value, so the interval count is the attribute's number of
		// values and is fixed once the histogram is built.
		super();
		
		set=e;
		coloring=c;
		attribute=a;
		values=v;
		examplevalues=v.clone();
		colorbyself=false;
		setNumberOfIntervals(a.getNumberOfValues());
		// Fills classes before the first paint, because paint and getValue index it by bar number.
		initClassNames();
		addMouseListener(this);
		addMouseMotionListener(new MyMouseMotionListener(this));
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
		// A numeric colouring attribute is not applied here, but the values are still sorted.
		if (!att.isNominal())
		{
			orderValues();
			return;
		}
		
		// Colouring by the histogram's own attribute makes each bar take its own colour from
		// colortable in paint.
		colorbyself=attribute.getName().equals(att.getName());
			
		// The new colour values are in example order, so the values are put back in it first.
		System.arraycopy(examplevalues, 0, values, 0, values.length);
		super.colorByAttribute(att, attrvalues);
		
		orderValues();
	}

	
	/**
	 *  Colors the attribute.values according to  coloring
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
		
		colorbyself=attribute.getName().equals(att.getName());
			
		System.arraycopy(examplevalues, 0, values, 0, values.length);
		super.colorByAttribute(att, attrvalues, colortable);
		
		orderValues();
	}
	
	/**
	 *  reads the class values
	 */
	private void initClassNames()
	{
		// classes[i] names bar i in the order the attribute's value collection iterates, which
		// must match the indices stored in values.
		classes=new String[attribute.getNumberOfValues()];
		
		Collection col=attribute.getValues();
		Iterator iter=col.iterator();
		
		int index=0;
		while (iter.hasNext())
		{
			classes[index]=(String)iter.next();
			index++;
		}
	}

		
	/**
	 * Sorts the  attribute.values using quicksort
	 */
	public void quickSort(float[] z, int links, int rechts)
	{
		// Sorts z ascending in place between the inclusive bounds links and rechts, using the
		// middle element as pivot.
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
				
				// colorvalues is swapped in step with z, so colorvalues[i] still belongs to
				// values[i] after sorting; colorvalues must be set before orderValues runs.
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
	 *  sets the number of intervalls manually
	 */
	private void setNumberOfIntervals(int number)
	{
		number_of_intervals=number;
	}
	
	
	/**
	 *	calculates how often each value occurs
	 */
	public int[] calculateFrequencies()
	{
		int[] freq=new int[number_of_intervals];
		for (int i=0; i<freq.length; i++)
			freq[i]=0;

		for(int i=0; i<values.length; i++)
		{
			// Each value is taken as a nominal value index and must lie in
			// 0..number_of_intervals-1; for example 2.0 counts toward freq[2].
			freq[(int)values[i]]++;
		}
		
				
		return freq;
	}
	
	
	/**
	 *  calculates, how often each uncoloredvalue and classvalue occurs
	 */
	private void calculateLabelCounter()
	{
		// Rows are bars and columns are colour value indices; with prediction colouring there are
		// n*n columns for n values.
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
		
		for(int i=0; i<values.length; i++)
		{
				// The bar comes from the value index and the column from the colour index of the
				// same example.
				labelcounter[(int)values[i]][(int)colorvalues[i]]++;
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
		// tick mark y axis
		g.drawLine(getX(45),getY(70),getX(55),getY(70));
		
		// write label x axis
		Font font = new Font("SansSerif",Font.PLAIN,30); 
		g.setFont(font);
		FontMetrics fm=g.getFontMetrics();
		int slen=fm.stringWidth(attribute.getName());
		g.drawString(attribute.getName(), getX((width-slen)/2), getY(height-7));
		
		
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
		// Integer division: a width of 620 gives 500 px, which is 100 px per bar for 5 values.
		pixelchart=pixelgesamt/number_of_intervals;
		int pixelheight=height-120;		
		
		if (colorbyattribute) calculateLabelCounter();
		
		if (colorbyself)
		{
			colorbyattribute=true;
			colorbyattribute=false;
		}
		
		int rx=50;
		// paint the histogram
		for(int chart=0; chart<frequencies.length; chart++)
		{
			rx=50+chart*pixelchart;
			// Bars are scaled so the most frequent value reaches pixelheight. If every count is 0,
			// 0f/0f is NaN and Math.round gives 0.
			int chartheight=Math.round(pixelheight*((float)frequencies[chart]/(float)max_freq));
			int ry=height-50-chartheight;
			
			// colorbyattribute, if  colorvalues is set
			if (colorbyattribute)
			{
				int labelheight=0;
				int labely=ry;

				int numbervalues=colorattr.getNumberOfValues();
				if (colorprediction) numbervalues=colortable.length;
				
				// Segments are stacked downward from the bar top. Each uses the same max_freq
				// scale, so they add up to about chartheight, give or take rounding.
				for(int l=0; l<numbervalues; l++)
				{
				    // The colour source is chosen in order: label attribute, then predicted label,
				    // then colortable by index.
				    if (set.getLabel()!=null && set.getLabel().getName().equals(colorattr.getName())) 
				            g.setColor(coloring.getColorOfLabelValue(colorattr, l));
				    else if (set.getPredictedLabel()!=null 
				            && set.getPredictedLabel().getName().equals(colorattr.getName()))
				    {
				                if (colorattr.isNominal()) g.setColor(colortable[l]);
				                else            g.setColor(coloring.getColorOfPredLabelValue(colorattr, l));
				    }
				    else        g.setColor(colortable[l]);
				    
			
					
			
					labelheight=Math.round(pixelheight*((float)labelcounter[chart][l]/
																	(float)max_freq));
					g.fillRect(getX(rx), getY(labely), pixelchart, labelheight);
					labely+=labelheight;
				}
			}
			
			if (colorbyself)
			{
				// The bar index is used directly as the colortable index.
				g.setColor(colortable[chart]);
				g.fillRect(getX(rx), getY(ry), pixelchart, chartheight);
			}
				
			g.setColor(foreground);
			g.drawRect(getX(rx), getY(ry), pixelchart, chartheight);
		}
		
		
		g.setColor(foreground);
		font = new Font("Monospaced",Font.PLAIN,15); 
		g.setFont(font);
		fm=g.getFontMetrics();
		
		// write class names
		for(int chart=0; chart<frequencies.length; chart++)
		{
			slen=fm.stringWidth(classes[chart]);
			rx=50+chart*pixelchart;
			g.drawString(classes[chart], getX(rx+(pixelchart-slen)/2), getY(height-60));
		}
		
		// With a null event this returns at once; the info line is only drawn from mouse events.
		paintMouseInfo(null);
	}
	
	
	public void paintMouseInfo(MouseEvent event)
	{
		// Draws straight to the component outside paint, over a 15 px strip at the top; the
		// repaint in mouseReleased clears it.
		if ((!mousepressed) || (event==null)) return;
		
		int x=event.getX();
		
		Graphics g=getGraphics();
		
		g.setColor(background);
		g.fillRect(0,0,width,15);
		g.setColor(foreground);
		
		Font font = new Font("Monospaced",Font.PLAIN,15); 
		g.setFont(font);
		
		g.drawString(attribute.getName()+": "+getValue(x-getOrigin().x)+"    Frequency: "+getFrequency(x-getOrigin().x), 5, 11);
		g.dispose();
	}		
			
	
	/**
	 *	gives the value for a desired position
	 *	@param x the position
	 */
	public String getValue(int x)
	{
		// Positions left of the y axis map to the first class and those past width-70 map to the
		// last. In between, with 100 px bars, x=260 gives (260-50)/100 = bar 2.
		if (x<50) return classes[0];
		if (x>width-70) return classes[classes.length-1];
		
		x=x-50;		//set x to coordinates, starting with 0
		
		int value=x/pixelchart;
		value=Math.min(value,classes.length-1);
		
		return classes[value];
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
		// Only button 2, the middle button, turns on the info line.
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
	
	public void mouseDragged(MouseEvent event)
	{
	}
	
	public void mouseMoved(MouseEvent event)
	{
		paintMouseInfo(event);
	}
	
	/**
	 * The class is registered only as a MouseListener, so drag events reach paintMouseInfo through
	 * this adapter.
	 */
	private static class MyMouseMotionListener extends MouseMotionAdapter {
		private final HistogramNominal histogram;

		private MyMouseMotionListener(final HistogramNominal histogram) {
			this.histogram = histogram;
		}

		public void mouseDragged(MouseEvent event) {
			this.histogram.paintMouseInfo(event);
		}
	}
}
