/*
 * Provides a read-only HTML viewer pane that follows activated hyperlinks itself, plus a static
 * factory that wraps it in a dialog with a menu of fixed pages. Frame links are handed to the HTML
 * document, and other links replace the whole page. The dialog reads its bounds from the
 * application preferences and writes them back on every dispose, so the next dialog reopens where
 * the last one closed.
 */
package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.exception.KeyException;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Preferences;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Simple browser to display help files and descriptions.
 * 
 */

public class Browser extends JEditorPane implements HyperlinkListener{
  
  /** Constructor sets JEditorPane to read-only and adds
   * a HyperlinkListener.
   */    
  public Browser() {
    super();        
  	// Read-only is needed because a JEditorPane only fires hyperlink events when it is not
  	// editable.
  	setEditable(false);
    setMargin(new Insets(5,5,5,5));  
    addHyperlinkListener(this);
  }
    
  /**
   * Implements a HyperLinkListener to react on a HyperLinkEvent.
   * @param e The HyperLinkEvent to react on.
   */    
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only clicks (ACTIVATED) are handled; ENTERED and EXITED hover events fall through with no
    // effect.
    if (e.getEventType()==
        HyperlinkEvent.EventType.ACTIVATED)   {
      // Links that target an HTML frame arrive as HTMLFrameHyperlinkEvent, and letting the
      // document process them reloads just the targeted frame instead of the whole pane.
      if (e instanceof HTMLFrameHyperlinkEvent)  {
        HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
        HTMLDocument doc = (HTMLDocument)getDocument();
        doc.processHTMLFrameHyperlinkEvent(evt);
      } else {
        try {
          // Load failures are only logged, and the page already shown stays displayed.
          setPage(e.getURL());
        } catch (Exception error) {
          Logger.logException(error.getMessage(), error);   
        }
      }
    }       
  }
  
  /** Create a JMenuItem with the specified name and
   * the specified url.
   */

  private JMenuItem createItem(String name, final URL url) {
    JMenuItem item = new JMenuItem(name);
    // The listener captures the final url, so each menu item always reloads the page it was
    // created with.
    item.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        try {
          setPage(url);
        } catch (IOException error) {
          Logger.logException(error.getMessage(), error);
        }
      }
    });
    return item;
  }
  
  /**
   * Shows a dialog containing a browser-window.
   * @param url      The URL of the help page.
   *
   */    
  static public void showDialog(URL url) {
    // create components
    final Browser browser = new Browser();         
    // Overriding dispose saves the bounds on every close path: the window's close button through
    // DISPOSE_ON_CLOSE, and the error path below.
    JDialog dialog = new JDialog(JViTo.getApplication()) {
      // inner class for disposing Dialog
      public void dispose() {
        // store location in preferences
        Preferences pref = JViTo.getApplication().getPreferences();    
        pref.setInt("browser_window_x", getLocation().x);        
        pref.setInt("browser_window_y", getLocation().y);            
        pref.setInt("browser_window_width", getSize().width);
        pref.setInt("browser_window_height", getSize().height);    
        super.dispose();
      }
    };
    dialog.setTitle(Resources.getString("BROWSER_TITLE"));         

    // create MenuBar
    JMenuBar menuBar = new JMenuBar();    
    JMenu visitMenu = new JMenu(Resources.getString("BROWSER_MENU"));
    visitMenu.add(browser.createItem(Resources.getString(
        "BROWSER_GUI_MANUAL"), 
        Resources.getURLByClassLoader("BROWSER_MANUAL_URL")));
    visitMenu.add(browser.createItem(Resources.getString(
        "BROWSER_WWW"), 
        Resources.getURL("BROWSER_WWW_URL")));
    visitMenu.add(browser.createItem(Resources.getString(
        "BROWSER_LICENCE"), 
        Resources.getURLByClassLoader("BROWSER_LICENCE_URL")));        
    menuBar.add(visitMenu);
    dialog.setJMenuBar(menuBar);
           
    // show window    
    JScrollPane editorScrollPane = new JScrollPane(browser);
    editorScrollPane.setPreferredSize(new Dimension(600, 500));    
    dialog.getContentPane().add(editorScrollPane);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    // A missing key throws KeyException and skips the rest of the block. A missing width or height
    // keeps the packed size around the 600 by 500 scroll pane, while a missing x or y keeps the
    // restored size at the default location.
    try {
      Preferences pref = JViTo.getApplication().getPreferences();    
      dialog.setSize(pref.getInt("browser_window_width"),
          pref.getInt("browser_window_height"));
      dialog.setLocation(pref.getInt("browser_window_x"),            
          pref.getInt("browser_window_y")); 
    } catch (KeyException error) {
      // no stored bounds, keep the packed size
    }       

    dialog.setVisible(true);
    // With a null url the dialog opens empty, and the user picks a page from the menu.
    if (url != null) { 
      try {
        // show contents    
        browser.setPage(url);
      } catch (Exception error) {
        Logger.logException(error.getMessage(), error);   
        // Closing on failure also stores the bounds through the overridden dispose.
        dialog.dispose();         
      }
    }
  }
}
