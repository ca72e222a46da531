package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.util.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;

/** A class to set different colors.
 *
 */
class ColorEditor extends DefaultCellEditor { 
  /** Stores the actual chosen color.*/
  private Color currentColor = null;  
  
  /** Button to display and to
   * activate the JColorChooser.
   */
  private JButton button;
    
  /** Component with dialog to set colors.*/
  private JColorChooser colorChooser;
  
  /** Dialog to set colors.*/
  private JDialog dialog;

  /** Constructor to create an editor for the colors.
   * @param c The initial color.
   */    
  public ColorEditor(Color c) {
    // DefaultCellEditor needs a component in its constructor; the check box is replaced by the
    // button below.
    super(new JCheckBox());
    this.currentColor = c;

    //Set up editor
    button = new JButton("") {
      public void setText(String s) {
        // Overidden so we won't paint properties text
      }
    };
    editorComponent = button;
    // A single click opens the color dialog.
    setClickCountToStart(1); //start editing after 1 click

    button.setBackground(currentColor);
    button.setBorderPainted(false);
    button.setMargin(new Insets(0, 0, 0, 0));

    //Set up the dialog that the button brings up.
    colorChooser = new JColorChooser();
    // create and define listener for ok-events
    ActionListener okListener = new ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        // Only OK copies the chosen color back; Cancel has no listener, so currentColor stays
        // unchanged.
        currentColor = colorChooser.getColor();
        fireEditingStopped();
      }
    };
    dialog = JColorChooser.createDialog(button,
        Resources.getString("DLG_COLOR"),
        true,  //modal
        colorChooser,
        okListener,
        null);
    
    //listener for button to generate the color-dialog
    button.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        button.setBackground(currentColor);
        // The chooser is reset on every opening so it starts from the cell's current color.
        colorChooser.setColor(currentColor);
        dialog.setVisible(true);               
      }
    }); 
    button.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent e) {
      }
    });     
  }
  
  /**
   * Overwrite for fire properly.
   */
  protected void fireEditingStopped() {
    super.fireEditingStopped();
  }
  
  /** 
   * Read out the actual cell value.
   * @return The actual cell-value.
   */
  public Object getCellEditorValue() {
    return currentColor;
  }

  /**
   * Initialize an instance of the editor.
   * @return The editorComponent.
   */
  public Component getTableCellEditorComponent(JTable table,
      Object value,
      boolean isSelected,
      int row,
      int column) {
    ((JButton)editorComponent).setText(value.toString());
    // The value must be a non-null Color: toString() is called on it and it is cast.
    currentColor = (Color)value;
    return editorComponent;
  }
}
