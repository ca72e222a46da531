package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.parameter.ParameterObject;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Extend from JPanel, implements a simple Editor for a
 * parameterObjects description. Whenever the user changes
 * the contents of the TextArea, its change is immediately
 * added to the ParameterObject.
 * 
 */
public class DescriptionPanel
	extends JPanel 
	implements DocumentListener {
	
	/** ParameterObject, for which the description has to be editable */
	private ParameterObject paramobject;

	/** the editable JTextArea */
	private JTextArea textarea;

	/** JScrollPane to include the JTextArea */
	private JScrollPane scrollpane;

	/**
	 * Constructor.
	 * @param paramobject The ParameterObject.
	 */
	public DescriptionPanel(ParameterObject paramobject) {
		// paramobject must be non-null, because initComponents reads its description.
		this.paramobject = paramobject;				
		initComponents();
	}
	
	/**
	 * Setter-method.
	 * @param paramobject The ParameterObject
	 */
	public void setParameterObject(ParameterObject paramobject) {
		// The object is replaced before setText, because setText fires document events that write
		// the text back. In the reverse order the old object would get the new description.
		this.paramobject = paramobject;		
		textarea.setEditable(true);
		textarea.setText(paramobject.getDescription());
		scrollpane.revalidate();
		scrollpane.repaint();
	}

	/**
	 * Begin GUI-Generation
	 */
	private void initComponents() {
		// create components
		this.setLayout(new BorderLayout());
		textarea = new JTextArea();
		// The text is set before the listener is added, so the initial fill does not write back to
		// the object.
		textarea.setText(paramobject.getDescription());
		textarea.getDocument().addDocumentListener(this);
		scrollpane = new JScrollPane(textarea);	
		this.add(scrollpane, BorderLayout.CENTER);
	}

	// implement interface-functions for DocumentListener	
	/**
	 * An editor-method for changed contents of the textarea.
	 * Sends the contents to ParameterObject.
	 */   
	public void changedUpdate(DocumentEvent event) {
		// Each event copies the whole text, so every keystroke overwrites the full description.
		paramobject.setDescription(textarea.getText());
	}
	
	/**
	 * An editor-method for inserted contents of the textarea.
	 * Sends the contents to ParameterObject
	 */ 
	public void insertUpdate(DocumentEvent event) {
		paramobject.setDescription(textarea.getText());
	}
	
	/**
	 * An editor-method for removed contents of the textarea.
	 * Sends the contents to ParameterObject
	 */ 	  
	public void removeUpdate(DocumentEvent event) {
		paramobject.setDescription(textarea.getText());		
	}
	
	/** 
	 * To return a string-representation for this panel.
	 * @return The string to display in GUI.
	 */
	public String toString() {
		return Resources.getString("INSPECTOR_DESCRIPTION");
	}
	
	/** 
	 * To return a icon-represantation for this panel.
	 * @return The image-icon for GUI-representation.
	 */		
	public ImageIcon getImageIcon() {
		return Resources.getImageIcon("INSPECTOR_DESCRIPTION");
	}	
}
