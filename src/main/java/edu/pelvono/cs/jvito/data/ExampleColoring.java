package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.jvito.XMLDocument;
import edu.pelvono.cs.jvito.exception.XMLException;
import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	This class implements the interface <code>ColoringScheme</code> by
 * 	storing the coloring information in objects of the class
 * 	<code>HashMap</code>.
 *
 */
public class ExampleColoring implements XMLDocument,ColoringScheme
{
	/**
	 *	Defines the (default) start color of the gradient
	 * 	for all attributes.
	 */
	private Color startcolor_allatts;
	
	/**
	 * 	For each attribute the color to be used when the value of that
	 *          is 0. Key is attribute name, value is color
	 */
	private HashMap startcolor_atts;
	
	/**
	 *	Defines the (default) end color of the gradient
	 * 	for all attributes.
	 */
	private Color endcolor_allatts;
	
	/**
	 * 	For each attribute the color to be used when the value of that
	 *          is as high as it can be. Key is attribute name, value is color
	 */
	private HashMap endcolor_atts;
	
	/**
	 * 	The start color to be used for the label.
	 */
	private Color startlabel;
	
	/**
	 *  The end color to be used for the label.
	 */	
	private Color endlabel;
	
	/**
	 * 	The start color to be used for the predicted label.
	 */
	private Color startpredlabel;
	
	/**
	 *  The end color to be used for the predicted label.
	 */	
	private Color endpredlabel;
	
	/**
	 * 	For color definitions for e.g. values of nominal attributes. 
	 */
	private HashMap attvaluemap;

	/**
	 * 	For color definitions for values of numerical attributes ranges.
	 *  Each range is stored as MinMaxRangeColor and  key is attribute.name. 
	 */
	private HashMap attranges;

	/**
	 * Key is the example id boxed as Integer, value is the Color.
	 */
	private HashMap idmap;

	/**
	 * 	Stores the attribute range with an associated color.
	 */
	public class MinMaxRangeColor
	{
		public double min;
		public double max;
		public Color color;
		
		public MinMaxRangeColor(double min, double max, Color color)
		{
			this.min = min;
			this.max = max;
			this.color = color;
		}
	}

	/**
	 *	The default color that is returned by methods if no
	 *	other color is defined for the respective element.
	 */
	public static final Color DEFAULT_COLOR=Color.white;
		
	/**
	 *	Creates a new instance of the <code>ExampleColoring</code>.
	 */
	public ExampleColoring()
	{
		this.init();
	}
	
	/**
	 *	Initializes the coloring scheme.
	 */
	public void init()
	{
		this.startcolor_allatts = Resources.getColor("START_COLOR"); 
		this.endcolor_allatts = Resources.getColor("END_COLOR");
		
		/* each entry corresponds to a range color for one attribute key=name  */
		this.startcolor_atts = new HashMap(); 
		this.endcolor_atts= new HashMap();
		
		// The label and predicted-label gradients start from the same resource colors as the
		// gradient for all attributes.
		this.startlabel = Resources.getColor("START_COLOR");
		this.endlabel = Resources.getColor("END_COLOR");
		this.startpredlabel = Resources.getColor("START_COLOR");
		this.endpredlabel = Resources.getColor("END_COLOR");

		// maps for nominal or string attribute values		
		this.attvaluemap = new HashMap();
			// search key = Attribute.getName() + value
		
		// stores lists of named attributes 
		// each entry is a LinkedList (:MinMaxRangeColor) for each Attribute.name
		this.attranges = new HashMap();

		// maps for example ids
		this.idmap = new HashMap();
			// search key = Integer.value(of id as Integer)
	}

	/**
	 *	Gets the color of the defined range of the given numerical
	 *	attribute that contains the given value.
	 *
	 *	@param attribute The attribute.
	 *  @param value the value
	 *	@return The color.
	 */
	public Color getColorForAttributeRange(Attribute attribute, double value)
	{
		// Ranges apply only to numerical attributes, so nominal ones always get DEFAULT_COLOR.
		if(attribute.isNominal())
			return DEFAULT_COLOR;

		if(!attranges.containsKey(attribute.getName()))
			return DEFAULT_COLOR;

		// check all ranges if the given attribute.value falls into one of them
		LinkedList list = (LinkedList)attranges.get(attribute.getName());
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			MinMaxRangeColor range = (MinMaxRangeColor)iter.next();
			// Both ends are inclusive and the first match in insertion order wins. With [0,10] and
			// then [10,20] stored, the value 10 gets the color of [0,10].
			if( range.min <= value && value <= range.max )
				return range.color;
		}
		
		return DEFAULT_COLOR;
	}
	
	/**
	 * 	Determines if a range would conflict with existing ranges
	 * 	for an attribute.
	 * @param attribute
	 * @param min
	 * @param max
	 * @return true if the range conflicts
	 */
	public boolean conflictsWithAttributeRange(Attribute attribute,
													double min, double max)
	{
		// A nominal attribute cannot take ranges, so every range counts as a conflict.
		if(attribute.isNominal())
			return true;

		if(!attranges.containsKey(attribute.getName()))
			return false;

		// check all ranges if the the current range (min,max]
		// conflicts with existing range
		LinkedList list = (LinkedList)attranges.get(attribute.getName());
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			MinMaxRangeColor range = (MinMaxRangeColor)iter.next();
			// A new range conflicts when its min lies strictly inside an existing range, when its
			// max lies inside or on the upper end of one, or when it encloses one. Ranges
			// that only touch are allowed: with [0,10] stored, [10,20] passes all three tests.
			if( range.min < min && min < range.max )
				return true;
			if( range.min < max && max <= range.max )
				return true;
			if( min <= range.min && range.max <= max )
				return true;
		}

		return false;
	}
	
	/**
	 * 	Get a list of defined ranges for a given attribute.
	 */
	public LinkedList getRangeForAttribute(Attribute attribute ){
		if(attribute.isNominal())
			return new LinkedList();

		if(!attranges.containsKey(attribute.getName()))
			return new LinkedList();
		
		// This is the stored list itself, so changes made by the caller alter the ranges. The
		// empty lists returned above are new objects and are not stored.
		return (LinkedList) attranges.get(attribute.getName());
	}

	/**
	 *	Gets the predefined color for the given id .
	 *
	 *	@param id example id
	 *	@return The color.
	 */
	public Color getColorForId(int id)
	{
		// Integer keys compare by value, so a new box for the same id finds the stored entry.
		if(!idmap.containsKey(new Integer(id)))
			return DEFAULT_COLOR;

		return (Color)idmap.get(new Integer(id));
	}
	
	public Color getColorForAttributeValue(Attribute attribute, String value){
	
			if(attribute.isNumerical())
				return DEFAULT_COLOR;

			if(!attvaluemap.containsKey(attribute.getName()+value))
				return DEFAULT_COLOR;
			else
				return (Color)attvaluemap.get(attribute.getName()+value);
	}
	
	public boolean hasColorForAttributeValue(Attribute attribute, String value){
		// This check ignores the attribute type, unlike getColorForAttributeValue.
		if(!attvaluemap.containsKey(attribute.getName()+value))
			return false;
		else
			return true;
	}

	
	public Color getColorOfLabelValue(Attribute label, String value)
	{
			if(label.isNumerical())
				return DEFAULT_COLOR;

			if(!attvaluemap.containsKey(label.getName()+value))
				return DEFAULT_COLOR;
			else
				return (Color)attvaluemap.get(label.getName()+value);
	}
	public Color getColorOfLabelValue(Attribute label, double value)
	{
			if(label.isNumerical())
				return DEFAULT_COLOR;
			// get value of attribute-value that has index double
			String vvalue = (String)label.getValues().toArray()[(int)value];
			
			if(!attvaluemap.containsKey(label.getName()+vvalue))
				return DEFAULT_COLOR;
			else
				return (Color)attvaluemap.get(label.getName()+vvalue);
	}
			
	public Color getColorOfLabelvsPred(Attribute label, Attribute predlabel,String value, String pred_value){
		if(label.isNumerical())
			return DEFAULT_COLOR;
		if(predlabel.isNumerical())
			return DEFAULT_COLOR;

			// The key joins the label name, the predicted label name, the value and the predicted
			// value in that order. It lives in the same map as the single-value entries.
			String key = label.getName()+predlabel.getName()+value+pred_value;
		if(!attvaluemap.containsKey(key))
			return DEFAULT_COLOR;
		else
			return (Color)attvaluemap.get(key);

	}
	
	public Color getColorOfPredLabelValue(Attribute predlabel, String value){
		if(predlabel.isNumerical())
			return DEFAULT_COLOR;

		if(!attvaluemap.containsKey(predlabel.getName()+value))
			return DEFAULT_COLOR;
		else
			return (Color)attvaluemap.get(predlabel.getName()+value);

	}
	public Color getColorOfPredLabelValue(Attribute predlabel, double value){
		if(predlabel.isNumerical())
			return DEFAULT_COLOR;
		
		// The double is a nominal index, truncated by the cast, and must lie inside the value
		// list.
		String vvalue = (String)predlabel.getValues().toArray()[(int)value];
		if(!attvaluemap.containsKey(predlabel.getName()+vvalue))
			return DEFAULT_COLOR;
		else
			return (Color)attvaluemap.get(predlabel.getName()+vvalue);

	}	

	/**
	 *	Gets the end color of the gradient used for all attributes.
	 *
	 *	@return The color.
	 */
	public Color getEndColorForAllAttributes() {
		return this.endcolor_allatts;
	}
	
	public Color getEndColorOfAttribute(Attribute attribute) {
		// A per-attribute end color overrides the shared one. Without it, the color set through
		// setEndColorForAllAttributes is used.
		if(!endcolor_atts.containsKey(attribute.getName()))
			return endcolor_allatts;
		else
			return (Color)endcolor_atts.get(attribute.getName());
	}

	public Color getEndColorOfLabel(Attribute label) {
		return endlabel;
	}
	
	public Color getEndColorOfPredLabel(Attribute predlabel) {
		return endpredlabel;
	}
	
	/**
	 *	Gets the start color of the gradient used for all attributes.
	 *
	 *	@return The color.
	 */
	public Color getStartColorForAllAttributes() {
		return this.startcolor_allatts;
	}
	
	public Color getStartColorOfAttribute(Attribute attribute) {
		// A per-attribute start color overrides the shared one. Without it, the color set through
		// setStartColorForAllAttributes is used.
		if(!startcolor_atts.containsKey(attribute.getName()))
			return startcolor_allatts;
		else
			return (Color)startcolor_atts.get(attribute.getName());
	}
	
	public Color getStartColorOfLabel(Attribute label) {
		return startlabel;
	}

	public Color getStartColorOfPredLabel(Attribute predlabel) {
		return startpredlabel;
	}
	
	/**
	 *	Sets the color for a given range of values of the given attribute,
	 *	unless the range conflicts with an existing one.
	 *   
	 * @param attribute The attribute.
	 * @param min Start of the range
	 * @param max End of the range
	 * @param color The Color
	 * @return true if the range was added, false if it conflicts
	 */
	public boolean setColorForAttributeRange(Attribute attribute, double min, double max, Color color) {
		
		// allow only a range where no other exist
		LinkedList list = new LinkedList();
		if(attranges.containsKey(attribute.getName()))
			list = (LinkedList)attranges.get(attribute.getName());
		
		// check all ranges if the the current range (min,max]
		// conflicts with existing range
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			MinMaxRangeColor range = (MinMaxRangeColor)iter.next();
			// These three tests must stay identical to those in conflictsWithAttributeRange, so
			// that a range reported as free is also accepted here. An identical range, such as
			// [0,10] against [0,10], is rejected by the second test.
			if( range.min < min && min < range.max )
				return false;
			if( range.min < max && max <= range.max )
				return false;
			if( min <= range.min && range.max <= max )
				return false;
		}
		MinMaxRangeColor range = new MinMaxRangeColor( min, max, color);
		list.add(range);
		// Putting the list back is needed when it was newly created above. For an existing list it
		// stores the same object again.
		attranges.put(attribute.getName(), list);

		return true;
	}
	
	/**
	 * remove a given range
	 * @param attribute
	 * @param min
	 * @param max
	 * @return removed Color if removed else DEFAULT_COLOR
	 */
	public Color removeAttributeRange(Attribute attribute, double min, double max)
	{
		LinkedList list = new LinkedList();
		if(attranges.containsKey(attribute.getName()))
			list = (LinkedList)attranges.get(attribute.getName());
		else
			return DEFAULT_COLOR;

		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			MinMaxRangeColor range = (MinMaxRangeColor)iter.next();
			// Only an exact match of both bounds removes the range. Returning at once means the
			// iterator is never advanced after the list has been changed.
			if( range.min == min && max == range.max ){
				list.remove(range);
				attranges.put( attribute.getName(), list);
				return range.color;
			}
		}
		
		return DEFAULT_COLOR;
	}
	
	/**
	 *	Sets the color for a given attribute and value of the attribute.
	 *
	 *	@param attribute The attribute.
	 *	@param value Its value which gets the color.
	 */
	public void setColorForAttributeValue(Attribute attribute,String value, Color color){
			// Numerical attributes take colors through ranges, so a value color for them is
			// silently ignored.
			if(attribute.isNumerical())
				return;

			attvaluemap.put(attribute.getName()+value,color);

	}
	
	/**
	 * Delete a color entry of an attribute-value.
	 * @param attribute whos value was colored
	 * @param value string value of the value-object
	 */
	public Color removeColorForAttributeValue( Attribute attribute, String value)
	{
		// When no entry exists, DEFAULT_COLOR is returned and the map is left unchanged.
		if(!attvaluemap.containsKey(attribute.getName()+value))
			return DEFAULT_COLOR;

		return (Color)attvaluemap.remove(attribute.getName()+value);
	}
	
	public void setColorForId(int id, Color color)
	{
		idmap.put(new Integer(id), color);
	}
	
	public void setColorOfLabelValue(Attribute label, String value, Color color)
	{
			if(label.isNumerical())
				return;

			attvaluemap.put(label.getName()+value,color);
	}
	public void setColorOfLabelValue(Attribute label, double value, Color color)
	{
			if(label.isNumerical())
				return;
			
			// get value of attribute-value that has index double
			String vvalue = (String)label.getValues().toArray()[(int)value];
			
			attvaluemap.put(label.getName()+vvalue,color);
	}	
	
	public void setColorOfLabelvsPred(Attribute label, Attribute predlabel, String value, String pred_value, Color color)
	{
		if(label.isNumerical())
			return;
		if(predlabel.isNumerical())
			return;

		String akey = label.getName()+predlabel.getName()+value+pred_value;
		attvaluemap.put(akey, color);
	}
	
	public void setColorOfPredLabelValue(Attribute predlabel, String value, Color color)
	{
			if(predlabel.isNumerical())
				return;

			attvaluemap.put(predlabel.getName()+value,color);
	}

	/**
	 *	Sets the end color of the gradient for all attributes and
	 *	removes the end colors defined for single attributes.
	 *
	 * 	@param color The color.
	 */
	public void setEndColorForAllAttributes(Color color) {
		this.endcolor_allatts = color;
		// The keys are copied to an array first, because removing entries while iterating the live
		// key set would throw ConcurrentModificationException.
		Object[] keys = this.endcolor_atts.keySet().toArray();
		for(int i=0;i<keys.length;i++)
			this.endcolor_atts.remove(keys[i]);
	}

	public void setEndColorOfAttribute(Attribute attribute, Color color) {
		this.endcolor_atts.put(attribute.getName(),color);
	}
	
	public void setEndColorOfLabel(Attribute label, Color color) {
		this.endlabel = color;
	}
	
	public void setEndColorOfPredLabel(Attribute predlabel, Color color) {
		this.endpredlabel = color;
	}
	
	/**
	 *	Sets the start color of the gradient for all attributes and
	 *	removes the start colors defined for single attributes.
	 * 
	 *	@param color The color.
	 */
	public void setStartColorForAllAttributes(Color color) {
		this.startcolor_allatts = color;
		// The keys are copied before removal for the same reason as in
		// setEndColorForAllAttributes.
		Object[] keys = this.startcolor_atts.keySet().toArray();
		for(int i=0;i<keys.length;i++)
			this.startcolor_atts.remove(keys[i]);
	}
	public void setStartColorOfAttribute(Attribute attribute,Color color) {
		this.startcolor_atts.put(attribute.getName(),color);
	}
	public void setStartColorOfLabel(Attribute label, Color color)
	{
		this.startlabel = color;
	}
	public void setStartColorOfPredLabel(Attribute predlabel, Color color)
	{
		this.startpredlabel = color;
	}

	/**
	 *	Escapes the characters that are not allowed in an XML attribute value.
	 */
	private static String escapeXML(String text)
	{
		// Null passes through as null. Every other string is returned with the five XML special
		// characters replaced by entities.
		if(text == null)
			return null;
		StringBuffer escaped = new StringBuffer();
		for(int i=0;i<text.length();i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 *	Returns the XML representation of this <code>ColoringScheme</code>.
	 *	This tag will be an &lt;examplecoloring&gt;-tag.
	 *	The output will be formatted for readability.
	 *
	 *	@param indent An indent-string for formatting.
	 *	@return The XML representation.
	 */
	public String getXML(String indent)
	{
		StringBuffer result = new StringBuffer();
				
		result.append(indent+"<examplecoloring "+"class=\""+this.getClass().getName()+"\">\n");

		result.append(indent+"\t"+"<property name=\"startcolor_allatts\" type=\"Color\" value=\""+
			this.startcolor_allatts.getRed()+","+this.startcolor_allatts.getGreen()+","+this.startcolor_allatts.getBlue()+
			"\"/>\n");

		result.append(indent+"\t"+"<property name=\"endcolor_allatts\" type=\"Color\" value=\""+
			this.endcolor_allatts.getRed()+","+this.endcolor_allatts.getGreen()+","+this.endcolor_allatts.getBlue()+
			"\"/>\n");
		
		result.append(indent+"\t"+"<property name=\"startlabel\" type=\"Color\" value=\""+
			this.startlabel.getRed()+","+this.startlabel.getGreen()+","+this.startlabel.getBlue()+
			"\"/>\n");
		
		result.append(indent+"\t"+"<property name=\"endlabel\" type=\"Color\" value=\""+
			this.endlabel.getRed()+","+this.endlabel.getGreen()+","+this.endlabel.getBlue()+
			"\"/>\n");

		result.append(indent+"\t"+"<property name=\"startpredlabel\" type=\"Color\" value=\""+
			this.startpredlabel.getRed()+","+this.startpredlabel.getGreen()+","+this.startpredlabel.getBlue()+
			"\"/>\n");

		result.append(indent+"\t"+"<property name=\"endpredlabel\" type=\"Color\" value=\""+
			this.endpredlabel.getRed()+","+this.endpredlabel.getGreen()+","+this.endpredlabel.getBlue()+
			"\"/>\n");

		// Entries come out in HashMap order, which is unspecified, so the output order can differ
		// between runs. The order within each range list is kept.
		Set set = this.startcolor_atts.keySet();
		Iterator iter = set.iterator();

        while(iter.hasNext())
 		{
        	String key = (String)iter.next();
			Color  color = (Color)startcolor_atts.get(key);
			// Keys are escaped because attribute names and nominal values may contain quotes,
			// ampersands or angle brackets that would break the XML attribute.
			result.append(indent+"\t"+"<property name=\"startcolor_atts\" key=\""+escapeXML(key)+"\" type=\"Color\" value=\""+
			color.getRed()+","+color.getGreen()+","+color.getBlue()+
			"\"/>\n");
        }
        
		set = this.endcolor_atts.keySet();
		iter = set.iterator();

		while(iter.hasNext())
 		{
        	String key = (String)iter.next();
			Color  color = (Color)endcolor_atts.get(key);
			result.append(indent+"\t"+"<property name=\"endcolor_atts\" key=\""+escapeXML(key)+"\" type=\"Color\" value=\""+
			color.getRed()+","+color.getGreen()+","+color.getBlue()+
			"\"/>\n");
		}

		set = this.attvaluemap.keySet();
		iter = set.iterator();

		while(iter.hasNext())
 		{
        	String key = (String)iter.next();
			Color  color = (Color)attvaluemap.get(key);
			result.append(indent+"\t"+"<property name=\"attvaluemap\" key=\""+escapeXML(key)+"\" type=\"Color\" value=\""+
			color.getRed()+","+color.getGreen()+","+color.getBlue()+
			"\"/>\n");
		}
		
		set = this.attranges.keySet();
		iter = set.iterator();

		while(iter.hasNext())
 		{
        	String key = (String)iter.next();
			LinkedList list = (LinkedList)attranges.get(key);
			Iterator listiter = list.iterator();
			while(listiter.hasNext()){
				MinMaxRangeColor range = (MinMaxRangeColor) listiter.next();
				Color  color = range.color ;
				// Writing min and max with Double's string form lets Double.parseDouble in
				// loadXMLDocument read them back exactly, for example 1.0E-4.
				result.append(indent+"\t"+"<property name=\"attranges\" key=\""+escapeXML(key)+
				"\" min=\""+range.min+"\" max=\""+range.max+
				"\" type=\"Color\" value=\""+
				color.getRed()+","+color.getGreen()+","+color.getBlue()+
				"\"/>\n");
			}
		}

		set = this.idmap.keySet();
		iter = set.iterator();

		while(iter.hasNext())
 		{
        	Integer inte = (Integer)iter.next();
			Color  color = (Color)idmap.get(inte);
			result.append(indent+"\t"+"<property name=\"idmap\" key=\""+
			inte.intValue()+"\" type=\"Color\" value=\""+
			color.getRed()+","+color.getGreen()+","+color.getBlue()+
			"\"/>\n");
        }

        // getXMLDocChilds always returns an empty list, so this loop currently appends nothing.
        LinkedList childs = this.getXMLDocChilds();
		iter = childs.iterator();
				
		while(iter.hasNext())
		{
			XMLDocument doc = (XMLDocument) iter.next();
			result.append(doc.getXML(indent+"\t"));
		}
		result.append(indent+"</examplecoloring>\n");
		
		return result.toString();
	}


	/**
	 *	Loads this coloring scheme from the given XML-Element. 
	 *
	 *	@param element The XML-Element.
	 *	@exception XMLException An error occurs during this process.
	 */
	public void loadXMLDocument(Element element) throws XMLException
	{
		// Only an examplecoloring element is accepted, in any letter case. Anything else leaves
		// the current state untouched.
		if(!element.getTagName().toLowerCase().equals("examplecoloring"))
			throw new XMLException("<examplecoloring> expected!");
		
		// Resetting first drops every per-attribute, value, range and id entry. Properties missing
		// from the element then fall back to the resource defaults rather than keeping earlier
		// values.
		this.init();
		
		NodeList inner_tags;
		Element inner_tag;
		Attr inner_attr;
		String property;
		
		inner_tags = element.getChildNodes();
		for(int i=0;i<inner_tags.getLength();i++)
		{
				Node node = inner_tags.item(i);
				// Text and comment nodes between the property tags are skipped. Tag names are
				// matched case-insensitively, but property names are matched exactly.
				if(node instanceof Element)
				{
					inner_tag = (Element) node;
					if(!inner_tag.getTagName().toLowerCase().equals("property"))
						throw new XMLException("Ilegal inner tag for <examplecoloring>: "+inner_tag.getTagName());
				
					// The name is read before the value so that the color can be parsed once and
					// then dispatched by property name.
					inner_attr = inner_tag.getAttributeNode("name");
					if(inner_attr==null)
						throw new XMLException("Attribute 'name' of <property> tag is not defined! ");		
				
					property = inner_attr.getValue();

					inner_attr = inner_tag.getAttributeNode("value");
					if(inner_attr==null)
						throw new XMLException("Attribute 'value' of <property> tag is not defined! ");		

					StringTokenizer st = new StringTokenizer(inner_attr.getValue(),",");
					int red,green,blue;				
					red =-1;green=-1;blue=-1;
					try
					{
						if(st.hasMoreTokens())
							red = Integer.parseInt(st.nextToken());
						else
							throw new XMLException("The color-value is not valid: "+inner_attr.getValue()+"\n "+
								"Specify red, green and blue in comma separated manner!");
					
						if(st.hasMoreTokens())
							green = Integer.parseInt(st.nextToken());
						else
							throw new XMLException("The color-value is not valid: "+inner_attr.getValue()+"\n "+
								"Specify red, green and blue in comma separated manner!");
					
						if(st.hasMoreTokens())
							blue = Integer.parseInt(st.nextToken());
						else
							throw new XMLException("The color-value is not valid: "+inner_attr.getValue()+"\n "+
								"Specify red, green and blue in comma separated manner!");
					}
					catch(NumberFormatException err)
					{
						// The NumberFormatException is kept as the cause and carries the offending
						// token.
						throw new XMLException("",err);
					}

					// Every property, including one with an unknown name, must carry three
					// comma-separated integers. A fourth token is ignored. Components outside 0 to
					// 255 make the Color constructor throw IllegalArgumentException.
					Color color = new Color(red,green,blue);
						
					if(property.equals("startcolor_allatts"))
						this.startcolor_allatts = color;
					else if(property.equals("endcolor_allatts"))
						this.endcolor_allatts = color;
					else if(property.equals("startlabel"))
						this.startlabel = color;
					else if(property.equals("endlabel"))
						this.endlabel = color;
					else if(property.equals("startpredlabel"))
						this.startpredlabel = color;
					else if(property.equals("endpredlabel"))
						this.endpredlabel = color;
					else if(property.equals("startcolor_atts"))
					{
						inner_attr = inner_tag.getAttributeNode("key");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'key' is not defined for the <property> tag with name='startcolor_atts'");			
						
						String key =inner_attr.getValue();
						this.startcolor_atts.put( key, color);
					}
					else if(property.equals("endcolor_atts"))
					{
						inner_attr = inner_tag.getAttributeNode("key");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'key' is not defined for the <property> tag with name='endcolor_atts'");			
						
						String key =inner_attr.getValue();
						this.endcolor_atts.put( key, color);
					}				
					else if(property.equals("attvaluemap"))
					{
						inner_attr = inner_tag.getAttributeNode("key");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'key' is not defined for the <property> tag with name='attvaluemap'");			
						
						String key =inner_attr.getValue();
						// A repeated key replaces the earlier entry, so the last property in the
						// document wins.
						this.attvaluemap.put( key, color);
					}			
					else if(property.equals("attranges"))
					{
						inner_attr = inner_tag.getAttributeNode("key");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'key' is not defined for the <property> tag with name='attranges'");			
						
						String key =inner_attr.getValue();
						
						inner_attr = inner_tag.getAttributeNode("min");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'min' is not defined for the <property> tag with name='attranges'");			
						
						double min = 0;
						try {
							min = Double.parseDouble(inner_attr.getValue());
						} catch (NumberFormatException e) {
							throw new XMLException(e.getMessage(), e);
						}

						inner_attr = inner_tag.getAttributeNode("max");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'max' is not defined for the <property> tag with name='attranges'");			
						
						double max = 0;
						try {
							max = Double.parseDouble(inner_attr.getValue());
						} catch (NumberFormatException e) {
							throw new XMLException(e.getMessage(), e);
						}
						
						// Loaded ranges are appended in document order without the conflict test.
						// Because getXML writes each list in order, the first-match rule of
						// getColorForAttributeRange survives a save and load.
						MinMaxRangeColor range = new MinMaxRangeColor(min,max,color);
						LinkedList rangelist = new LinkedList();
						if(this.attranges.containsKey(key))
							rangelist = (LinkedList)this.attranges.get(key);

						rangelist.add(range);	
						this.attranges.put( key, rangelist);
					}							
					else if(property.equals("idmap"))
					{
						inner_attr = inner_tag.getAttributeNode("key");					
						if(inner_attr==null)
							throw new XMLException("Attribute 'key' is not defined for the <property> tag with name='idmap'");			
						
						String key = inner_attr.getValue();
						
						int id = 0;
						try {
							// The key must be a plain decimal integer, as written by getXML.
							id = Integer.parseInt(key);
						} catch (NumberFormatException e) {
							throw new XMLException(e.getMessage(), e);
						}
						
						this.idmap.put(new Integer(id), color);
					}
				}
		}
	}

	/**
	 *	Returns all childs of this object..
	 *	If there is no child, then an empty list will be returned.
	 *
	 *	@return The list.
	 */
	public LinkedList getXMLDocChilds()
	{
		return new LinkedList();
	}

	/**
	 *	Does not write anything; the XML representation is
	 *	available through <code>getXML</code>.
	 *
	 *	@param out Stream to write.
	 */
	public void writeXML(PrintWriter out, String indent)
	{
		
	}
}
