/*
 * Declares the colour settings a coloring scheme provides, each as a setter and getter pair keyed
 * the same way. Colours can be set globally, as start and end colours for all attributes, or per
 * attribute, per label and per predicted label. They can also be set per label value, per
 * predicted label value and per pair of label and predicted label values. Further colours are set
 * for numeric ranges of an attribute, for nominal attribute values and for integer ids.
 */
package edu.pelvono.cs.jvito.data;

import edu.pelvono.cs.yale.example.Attribute;

import java.awt.Color;

public interface ColoringScheme {

	public void setStartColorForAllAttributes(Color c);
	public Color getStartColorForAllAttributes();
	
	public void setEndColorForAllAttributes(Color c);
	public Color getEndColorForAllAttributes();
	
	public void setStartColorOfAttribute(Attribute attribute, Color c);
	public Color getStartColorOfAttribute(Attribute attribute);
	
	public void setEndColorOfAttribute(Attribute attribute, Color c);
	public Color getEndColorOfAttribute(Attribute attribute);
	
	public void setStartColorOfLabel(Attribute attribute, Color c);
	public Color getStartColorOfLabel(Attribute attribute);
	
	public void setEndColorOfLabel(Attribute attribute, Color c);
	public Color getEndColorOfLabel(Attribute attribute);
	
	public void setStartColorOfPredLabel(Attribute attribute, Color c);
	public Color getStartColorOfPredLabel(Attribute attribute);
	
	public void setEndColorOfPredLabel(Attribute attribute, Color c);
	public Color getEndColorOfPredLabel(Attribute attribute);
	
	public void setColorOfLabelValue(Attribute label, String labelValue,
			Color c);
	public Color getColorOfLabelValue(Attribute label, String labelValue);
	
	
	public void setColorOfPredLabelValue(Attribute predlabel,
			String predLabelValue, Color c);
	public Color getColorOfPredLabelValue(Attribute predlabel,
			String predLabelValue);
	
        /**
         * The colour is keyed by both attributes and both values together, so the same pair of
         * values under different attribute pairs can get different colours.
         */
        public void setColorOfLabelvsPred(Attribute label, Attribute predlabel,
                    String labelValue, String predLabelValue, Color c);
        public Color getColorOfLabelvsPred(Attribute label, Attribute predLabel,
                    String labelValue, String predLabelValue);        
	
	/**
	 * The range is given by its two bounds undereq and overeq, and the setter reports its outcome
	 * as a boolean.
	 */
	public boolean setColorForAttributeRange(Attribute attribute,
			double undereq, double overeq, Color c);
	
	/**
	 * Looks up a colour by a single numeric value e, which is matched against the ranges set for
	 * that attribute.
	 */
	public Color getColorForAttributeRange(Attribute attribute, double e);
	
	public void setColorForAttributeValue(Attribute attribute, String s,
			Color c);
	public Color getColorForAttributeValue(Attribute attribute, String s);
	
	public void setColorForId(int id, Color c);
	public Color getColorForId(int id);	
	
}
