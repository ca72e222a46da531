package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.util.Resources;
import edu.pelvono.cs.yale.example.Attribute;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog to set some new minimum and 
 * maximum values for an attribute.
 * 
 */
public class AttributeRangeDialog 
  extends JDialog 
  implements ActionListener, ChangeListener {
  
  /**
   * To determine on of the exit-actions.
   */
  public static final int OK = 0;

  /**
   * To determine on of the exit-actions.
   */
  public static final int CANCEL = 1;

  /** To store the returned exitaction. */
  private int exitaction = CANCEL;
  
  /** The slider to change to minimum value. */
  private JSlider minslider;
  
  /** The slider to change the maximum value. */
  private JSlider maxslider;
  
  /** Label for the slider for set the minimum. */
  private JLabel minlabel;
  
  /** Label for the slider for set the maximum. */
  private JLabel maxlabel;
  
  /** Displays the current minimum value. */
  private JTextField mintext;

  /** Displays the current maximum value. */
  private JTextField maxtext;
  
  /** For the end of input. */
  private JButton ok;
  
  /** To cancel the input. */
  private JButton cancel;
    
  /** The attribute */
  private Attribute attribute;
  
  /**
   * Creates a new instance of AttributeRangeDialog 
   * for the given attribute and parent-dialog. 
   * @param parent       The parent of this dialog.
   * @param attribute		 The attribute to set the range.
   *
   */
  public AttributeRangeDialog(JDialog parent, Attribute attribute) {
    // Modal dialog: setVisible(true) at the end of the constructor blocks until dispose(), so
    // callers read getExitAction(), getMinimum() and getMaximum() after the constructor returns.
    super(parent, Resources.getString("EXAMPLECOLORING_RANGE_TITLE"), true);
    this.attribute = attribute;
    // Without explicit bounds the range starts as the attribute's full range, so the sliders start
    // at 0 and 10000.
    min = attribute.getMinimum();
    max = attribute.getMaximum();
    initComponents();
    pack();
    // The fixed size replaces the packed size, and the centering below must come after it because
    // it uses getSize().
    setSize(250, 250);	    
    // position it at the center of the screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(
      (dim.width-getSize().width)/2,((dim.height-getSize().height)/2));
    setVisible(true);
  }

  /**
   * Creates a new instance of AttributeRangeDialog.
   * @param parent   The parent of this dialog.
   * @param attribute        The attribute to set range of.
   * @param min  The minimum value, that should be set initial.
   * @param max  The maximum value, that should be set initial.
   *
   */
  public AttributeRangeDialog(JDialog parent, Attribute attribute, double min, double max) {
    super(parent, Resources.getString("EXAMPLECOLORING_RANGE_TITLE"), true);
    this.attribute = attribute;
    this.min = min;
    this.max = max;
    initComponents();  
    pack();
    setSize(250, 250);
    // position it at the center of the screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(
      (dim.width-getSize().width)/2,((dim.height-getSize().height)/2));
    setVisible(true);
  }
		 		 
  /**
   * Initialize the GUI-Components of this dialog.
   */		 
  private void initComponents() {
  	// Maps a value to a slider position as its fraction of the attribute range times 10000, e.g.
  	// range 0..50 and min 10 give 10/50*10000 = 2000.
  	int mi = (int)((min - attribute.getMinimum()) / 
  		(attribute.getMaximum() - attribute.getMinimum()) * 10000.0);
  	int ma = (int)((max - attribute.getMinimum()) / 
  		(attribute.getMaximum() - attribute.getMinimum()) * 10000.0);
  	
  	// create slider for min
    minslider = new JSlider(JSlider.HORIZONTAL,0, 10000, mi);
    minslider.setMajorTickSpacing(2500);
    minslider.setMinorTickSpacing(500);
    minslider.setPaintTicks(true);
    minslider.setPaintLabels(false);
    minslider.addChangeListener(this); // listen for change

    // create slider for max
    maxslider = new JSlider(JSlider.HORIZONTAL,0, 10000, ma);
    maxslider.setMajorTickSpacing(2500);
    maxslider.setMinorTickSpacing(500);
    maxslider.setPaintTicks(true);
    maxslider.setPaintLabels(false);
    maxslider.addChangeListener(this); // listen for change
    
    // create labels
    minlabel = new JLabel(Resources.getString("MIN_LABEL_TEXT"));
    maxlabel = new JLabel(Resources.getString("MAX_LABEL_TEXT"));
    
    // create Textfields
    mintext = new JTextField("");
    maxtext = new JTextField("");
    
  	// These recompute min and max from the slider positions, so the given bounds are replaced by
  	// their slider-rounded values, e.g. range 0..3 and min 1 give position 3333 and then min
  	// 0.9999. Both text fields must exist first.
  	setMinText();
  	setMaxText();
  	
  	// this panel will contain labels, textfields and sliders
  	JPanel midpanel = new JPanel();
  	midpanel.setLayout(new GridLayout(4,1,5,5));
  	
  	JPanel row = new JPanel();
  	row.setLayout(new GridLayout(1,2,5,5));
  	row.setBorder(BorderFactory.createEmptyBorder(20,0,0,0));
  	row.add(minlabel);
  	row.add(mintext);
  	midpanel.add(row);
  	
  	midpanel.add(minslider);
   	
  	row = new JPanel();
  	row.setLayout(new GridLayout(1,2,5,5));
  	row.setBorder(BorderFactory.createEmptyBorder(20,0,0,0));
  	row.add(maxlabel);
  	row.add(maxtext);
  	midpanel.add(row);

  	midpanel.add(maxslider);
      
  	// Button-panel
  	ok = new JButton(Resources.getString("OK"));
  	ok.addActionListener(this);
  	cancel = new JButton(Resources.getString("CANCEL"));
  	cancel.addActionListener(this);
  	JPanel bottom = new JPanel();
  	bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
    bottom.add(Box.createHorizontalGlue());
  	bottom.add(ok);
  	bottom.add(Box.createRigidArea(new Dimension(10, 0)));
  	bottom.add(cancel);

  	// this is the complete panel (contains midpanel and bottom panel)
  	JPanel toppanel = new JPanel();
  	toppanel.setLayout(new BorderLayout());
  	toppanel.add(midpanel, BorderLayout.CENTER);
  	toppanel.add(bottom, BorderLayout.SOUTH);
  	toppanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    // add top panel to the dialog
    getContentPane().add(toppanel); 	
  }
  
  /** 
   * Process the events for this dialog. 
   * @param event The generated event.
   */
  public void actionPerformed(ActionEvent event) {
    // A JButton's action command defaults to its text, so the buttons are told apart by their
    // resource strings.
    String cmd = event.getActionCommand();
    if (cmd.equals(Resources.getString("OK"))) 
      exitaction = OK;
    if (cmd.equals(Resources.getString("CANCEL"))) 
      exitaction = CANCEL;
    // Both buttons read the fields, so typed values become the result; text that is not a number
    // forces CANCEL.
    try {
    	min = Double.parseDouble(mintext.getText());
    	max = Double.parseDouble(maxtext.getText());
    } catch (Exception e) {
    	e.printStackTrace();
    	exitaction = CANCEL;
    }
    // OK only holds if min <= max and both lie inside the attribute range. min and max keep the
    // parsed values even on CANCEL, so callers check getExitAction() first.
    if (min > max) exitaction = CANCEL;
    if (min < attribute.getMinimum()) exitaction = CANCEL;
    if (max > attribute.getMaximum()) exitaction = CANCEL;
    dispose();
  }
  
  /** sets the text in textfield for min
   */
  public void setMinText() {
  	// Inverse of the mapping in initComponents: range 0..50 and position 2000 give 0 +
  	// 2000*50/10000 = 10.0.
  	min = attribute.getMinimum() + minslider.getValue() * 
  		(attribute.getMaximum() - attribute.getMinimum()) / 10000.0;
    mintext.setText(Double.toString(min));
  }
  
  /** sets the text in textfield for max
   */
  public void setMaxText() {
  	max = attribute.getMinimum() + maxslider.getValue() * 
  		(attribute.getMaximum() - attribute.getMinimum()) / 10000.0;
  	maxtext.setText(Double.toString(max));
  }
  
  /**
   * To query on exit value from this dialog.
   * @return The exit-action.
   */
  public int getExitAction() {
    return exitaction;
  }
  
  /**
   * Only the moved slider's field is rewritten, so text typed into the other field is kept.
   */
  public void stateChanged(ChangeEvent e) {
  	if (e.getSource().equals(minslider)) setMinText();
  	if (e.getSource().equals(maxslider)) setMaxText();
  }

  /** min value */
  private double min;

  /** max value */
  private double max;

  /**
   * To query on exit value for range-begin.
   * @return Minimum value.
   */
  public double getMinimum() {
    return min;
  }

  /**
   * To query on exit value for range-end.
   * @return Maximum value.
   */
  public double getMaximum() {
    return max;
  }

}
