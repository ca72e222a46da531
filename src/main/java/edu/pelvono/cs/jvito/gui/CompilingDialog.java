package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.Project;
import edu.pelvono.cs.jvito.compile.Compileable;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.exception.KeyException;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.util.Preferences;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A progress dialog for compiling operations.<br>
 * 
 */
public class CompilingDialog extends JDialog {

  /** an event per second */
  public static final int ONE_SECOND = 1000;
  /** an event per 100 milliseconds */  
  public static final int MILLI_SECOND = 100;
  
  // reference to the current application
  private Application app;
  
  // the progress-bar
  private JProgressBar progressbar;
  
  // display label for compiling process
  private JLabel label;
  
  // reference to the current compiler
  private JViToCompiler compiler;
  
  // Thread for the compiler
  private Thread compilerThread;
  
  // Timer to generate the event for updating
  private Timer timer;
  
  private int value = 0;

  /**
   * Creates a new instance for the given 
   * application, the given compiler and the compiler's thread.
   * @param parent         The application to use this dialog.
   * @param compiler       The instance of the compiler.
   * @param compilerThread The Thread for the compiling process.
   */
  public CompilingDialog(Application parent, JViToCompiler compiler, Thread compilerThread) {
  	
    // Modal: setVisible(true) blocks until the timer disposes the dialog.
    super(parent, Resources.getString("COMPILING_TITLE"), true);
    
    app = parent;
    this.compiler = compiler;
    this.compilerThread = compilerThread;    
    initComponents();
    initTimer();    
  } 
 
  /**
   * Initialize the components of this dialog.
   */   
  private void initComponents() {
  	
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // create panel    
    getContentPane().setLayout(new BorderLayout());
    
    // create TOP-Panel
    JPanel top = new JPanel();
    top.setBorder(BorderFactory.createEmptyBorder(15,25,0,25));
    label = new JLabel(Resources.getString("COMPILING"));
    top.add(label);
    getContentPane().add(top, BorderLayout.NORTH);
    
    // create progressbar
    progressbar = new JProgressBar(0, ONE_SECOND);
    progressbar.setValue(0); 
    progressbar.setIndeterminate(true);
    progressbar.setStringPainted(false);    
    Dimension d = new Dimension(300, 25);
    progressbar.setMaximumSize(d);
    progressbar.setMinimumSize(d);
    progressbar.setPreferredSize(d);
    
    // create CENTER-Panel
    JPanel center = new JPanel();
    center.setBorder(BorderFactory.createEmptyBorder(25,25,25,25));
		center.add(progressbar);
    getContentPane().add(center, BorderLayout.CENTER);
        
    // create window    
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);  
    
    // pack everything     
    pack(); 

    // set size of the window
    Preferences pref = app.getPreferences();
    // Uses the size stored by the last dispose(); 350x150 when nothing is stored yet.
    try {
      setSize(pref.getInt("compiler_dialog_width"),
          pref.getInt("compiler_dialog_height"));
    } catch (KeyException error) {
      setSize(350, 150);
    }
    
    // position it at the center of the screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dim.width-getSize().width)/2,
        ((dim.height-getSize().height)/2));
  }
  
  /**
   * Fill the event generating timer and
   * dispose the window after compiling.
   */  
  private void initTimer() {
  	
    value = 0;
    // A Swing Timer fires on the event dispatch thread once per second. The label shows the
    // current object's name until the compiler stops or reports an exception, then the dialog
    // closes, at most about a second later.
    timer = new Timer(ONE_SECOND, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
      		      		      		
        if (compiler.isCompiling() && (compiler.getException() == null)) {
          String text = "";     
          Compileable comp = compiler.getCurrentCompileableObject();
          
          // we have an object ?
          if (comp != null) {
          	
            // check out the possible compileable-types
            if (comp instanceof Project) {                	 
              Project project = (Project) comp;
              text += project.getName(); 
            } else if (comp instanceof Source) {
              Source source = (Source) comp;
              text += source.getName(); 
            } else if (comp instanceof Plot) {
            	Plot plot = (Plot) comp;
              text += plot.getName(); 
            }                  
          }
          setLabelText(text);
        } else {
          dispose(); 
        }
      }
    });        
  }

  /** To dispose. */  
  public void dispose() {
    // Stopping the timer keeps it from calling dispose() again on later ticks.
    if (timer != null) {
      timer.stop();
    }
  	
    // save size of this dialog    
    Preferences pref = app.getPreferences(); 
    // These keys are read by initComponents on the next opening.
    pref.setInt("compiler_dialog_width", getSize().width);
    pref.setInt("compiler_dialog_height", getSize().height);
    super.dispose();
  }  

  /** To set visible status.
   * @param b A flag to determine wether to set visbile or not.
   */  
  public void setVisible(boolean b) {
    // The timer must start before super.setVisible(true), because for a modal dialog that call
    // blocks until the dialog is closed.
    if (b) {
      timer.start();
    }
    
    super.setVisible(b);
  }

  /**
   * Change the text of the progress-bar-label.
   * @param text The new text of the label.
   */
  public void setLabelText(String text) {
    if (label != null) {
      String s = Resources.getString("COMPILING");
      // A null text leaves just the prefix.
      if (text != null) {          
        s += (" " + text);
      }
      label.setText(s);
    }
  }    
}
