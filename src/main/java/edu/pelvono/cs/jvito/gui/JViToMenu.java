/*
 * Builds the application's menu bar of File, Edit, Project, Window and Help menus, whose item
 * actions mostly hand off to the Application. Each top menu is kept in menus and most items in
 * menu_items under their resource names, so callers can enable, disable or query them by resource
 * key. The constructor builds every menu first, then reads the recent-file list from the
 * preferences and fills the recent submenu, and last calls enableClose so that entries needing an
 * open project start disabled. The Window menu and the recent-files submenu are rebuilt on demand
 * by updateWindowMenu and setRecentFilesMenu.
 */
package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.GroupTree;
import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.OperatorDescription;
import edu.pelvono.cs.jvito.OperatorsReader;
import edu.pelvono.cs.jvito.compile.JViToCompiler;
import edu.pelvono.cs.jvito.exception.KeyException;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.RecentFiles;
import edu.pelvono.cs.jvito.util.Resources;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class JViToMenu extends JMenuBar
{

	/**
	 * Static and shared by every instance, yet reassigned by each constructor, so a new menu bar
	 * drops the items of any earlier one; the static createOperatorsMenu adds to it and so needs a
	 * constructor to have run first.
	 */
	private static Vector<JMenuItem> menu_items;
	
	/**
	 * a vector to store all the menus
	 */
	private Vector<JMenu> menus;
	
	/**
	 * my application
	 */
	Application app;

	/**
	 * a menu for all the last opened projects
	 */
	private JMenu recentfiles;
	
	private JMenu operatorsmenu;
	
	private JMenu windowmenu;
	
	private ExecutableMenuItem preferencesitem;
	
	/**
	 * a class to handle all the recent files
	 */
	RecentFiles recentFiles;
	
	
	/**
	 * constructor
	 * 
	 * @param app a reference to my application
	 */
	public JViToMenu(Application app)
	{
		this.app = app;
		
		// Must be created before initComponents, whose create methods add to it.
		menu_items = new Vector<JMenuItem>();
		
		menus = new Vector<JMenu>();
		
		initComponents();
		
		initRecentFiles();
		setRecentFilesMenu();
		
		// Runs after the menus exist, because the lookups only search what has been registered.
		enableClose();
	}
	
	public RecentFiles getRecentFiles()
	{
		return recentFiles;
	}
	
	public JMenu getOperatorsMenu()
	{
		return operatorsmenu;
	}
	
	private void initRecentFiles()
	{
		// Created before the preferences lookup so getRecentFiles never returns null, even when
		// the key is missing and the method returns early.
		recentFiles = new RecentFiles(8);
		
		String recent;
		try
		{
			recent = app.getPreferences().getString("recent_files");
		}
		catch (KeyException error)
		{
			return;
		}
		
		// The preference holds paths separated by semicolons; positions start at 1 and advance
		// only for paths that still exist, so "a;b;c" with b deleted puts a at 1 and c at 2.
		StringTokenizer st = new StringTokenizer(recent, ";");
		int pos = 1;
		while (st.hasMoreTokens())
		{
				String token = st.nextToken();
				
				if (new File(token).exists())
				{
					recentFiles.setRecentFile(token, pos);
					++pos;
				}
		}
	}
	
	public void setRecentFilesMenu()
	{
		// Clears the submenu and rebuilds it from recentFiles, so repeated calls never duplicate
		// entries.
		recentfiles.removeAll();
		
		for (int i = 0; i < recentFiles.getSize(); ++i)
		{
			String name = recentFiles.getFile(i);
			
			ExecutableMenuItem recent = new ExecutableMenuItem(name, true)
			{
				public void execute()
				{
					// Passes the clicked path back to recentFiles and rebuilds the submenu before
					// opening the file.
					recentFiles.setRecentFile(getRealName());
					setRecentFilesMenu();
					
					app.promptOpen(new File(getRealName()));
				}
			};
			
			recentfiles.add(recent);
		}
		
		revalidate();
		repaint();
	}
	
	
	
	/**
	 * Linear search by component name; only the first match changes, and an unknown key is
	 * silently ignored.
	 */
	public void setMenuEnabled(String key, boolean bool)
	{
		String name = Resources.getString(key);
		
		for (int i = 0; i < menus.size(); ++i)
		{
			JMenu comp = menus.get(i);
			if (comp.getName().equals(name))
			{
				comp.setEnabled(bool);
				return;
			}
		}
	}
	
	
	
	public boolean isMenuEnabled(String key)
	{
		String name = Resources.getString(key);
		
		for (int i = 0; i < menus.size(); ++i)
		{
			JMenu comp = menus.get(i);
			if (comp.getName().equals(name))
			{
				return comp.isEnabled();
			}
		}
		
		// A missing menu also yields false, so callers cannot tell it apart from a disabled one.
		return false;
	}
	
	
	
	/**
	 * Searches only items added to menu_items; the New and Open items are never added, so no key
	 * reaches them.
	 */
	public void setMenuItemEnabled(String key, boolean bool)
	{
		String name = Resources.getString(key);
		
		for (int i = 0; i < menu_items.size(); ++i)
		{
			JMenuItem comp = menu_items.get(i);
			if (comp.getName().equals(name))
			{
				comp.setEnabled(bool);
				return;
			}
		}
	}
	
	
	
	public boolean isMenuItemEnabled(String key)
	{
		String name = Resources.getString(key);
		
		for (int i = 0; i < menu_items.size(); ++i)
		{
			JMenuItem comp = menu_items.get(i);
			if (comp.getName().equals(name))
			{
				return comp.isEnabled();
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Passes the looked-up names of the Edit and Project menus and the Save, Save As and Close
	 * items with true; enableClose lists the same entries with false, so the two lists must stay
	 * in step.
	 */
	public void enableNew()
	{
		setMenuEnabled(Resources.getString("MENU_EDIT"), true);
		setMenuEnabled(Resources.getString("MENU_PROJECT"), true);
		setMenuItemEnabled(Resources.getString("MENU_FILE_SAVE"), true);
		setMenuItemEnabled(Resources.getString("MENU_FILE_SAVEAS"), true);
		setMenuItemEnabled(Resources.getString("MENU_FILE_CLOSE"), true);
	}
	
	
	
	public void enableClose()
	{
		setMenuEnabled(Resources.getString("MENU_EDIT"), false);
		setMenuEnabled(Resources.getString("MENU_PROJECT"), false);
		setMenuItemEnabled(Resources.getString("MENU_FILE_SAVE"), false);
		setMenuItemEnabled(Resources.getString("MENU_FILE_SAVEAS"), false);
		setMenuItemEnabled(Resources.getString("MENU_FILE_CLOSE"), false);
	}
	
	
	
	/**
	 * The call order fixes the left-to-right order of the menus in the bar.
	 */
	private void initComponents()
	{
		createFileMenu();
		createEditMenu();
		createProjectMenu();
		createWindowMenu();
		createHelpMenu();
	}
	
	
	
	private void createFileMenu()
	{
		JMenu menu = new JMenu(Resources.getString("MENU_FILE"));
		menu.setMnemonic(Resources.getChar("MNEMOMIC_MENU_FILE"));
		menu.setName(Resources.getString("MENU_FILE"));
		menus.add(menu);
		
		// Created but not added to menu_items, so lookups by key never find it.
		ExecutableMenuItem item = new ExecutableMenuItem(menu, "MENU_FILE_NEW")
		{
			public void execute()
			{
				app.promptNew();
			}
		};
		
		item = new ExecutableMenuItem(menu, "MENU_FILE_OPEN")
		{
			public void execute()
			{
				app.promptOpen();
				
				if(app.getProjectFile() != null)
				{
					// Records the path whenever a project file is set after the prompt, then
					// rebuilds the submenu to show it.
					getRecentFiles().setRecentFile(app.getProjectFile().toString());
					setRecentFilesMenu();
				}
			}
		};
		
		// Added both to the File menu and to menus, so it appears under File and can also be
		// toggled by key.
		recentfiles = new JMenu(Resources.getString("MENU_FILE_RECENT"));
		recentfiles.setMnemonic(
				Resources.getChar("MNEMONIC_MENU_FILE_RECENT"));
		recentfiles.setName(Resources.getString("MENU_FILE_RECENT"));
		recentfiles.setIcon(Resources.getImageIcon("MENU_FILE_RECENT"));
		menu.add(recentfiles);
		menus.add(recentfiles);
		
		
		item = new ExecutableMenuItem(menu, "MENU_FILE_SAVE")
		{
			/* (non-Javadoc)
			 * @see edu.pelvono.cs.jvito.gui.ExecutableMenuItem#execute()
			 */
			public void execute()
			{
				app.promptSave();
				if (app.getProjectFile() != null)
				{
					((JViToMenu) app.getJMenuBar()).getRecentFiles().setRecentFile(app.getProjectFile().toString());
					((JViToMenu) app.getJMenuBar()).setRecentFilesMenu();
				}
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_FILE_SAVEAS")
		{
			/* (non-Javadoc)
			 * @see edu.pelvono.cs.jvito.gui.ExecutableMenuItem#execute()
			 */
			public void execute()
			{
				app.promptSaveAs();
				if (app.getProjectFile() != null)
				{
					((JViToMenu) app.getJMenuBar()).getRecentFiles().setRecentFile(app.getProjectFile().toString());
					((JViToMenu) app.getJMenuBar()).setRecentFilesMenu();
				}
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_FILE_CLOSE")
		{
			public void execute()
			{
				app.promptClose();
			}
		};
		menu_items.add(item);
		
		menu.addSeparator();
		
		item = new ExecutableMenuItem(menu, "MENU_FILE_EXIT")
		{
			public void execute()
			{
				app.promptExit();
			}
		};
		menu_items.add(item);
		
		
		add(menu);	
	}
	
	
	
	private void createEditMenu()
	{
		JMenu menu = new JMenu(Resources.getString("MENU_EDIT"));
		menu.setMnemonic(Resources.getChar("MNEMOMIC_MENU_EDIT"));
		menu.setName(Resources.getString("MENU_EDIT"));
		menus.add(menu);
		
		ExecutableMenuItem item = new ExecutableMenuItem(menu, "MENU_EDIT_CUT")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_EDIT_COPY")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_EDIT_PASTE")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		menu.addSeparator();
		
		item = new ExecutableMenuItem(menu, "MENU_EDIT_DELETE")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		add(menu);
	}
	
	
	
	private void createProjectMenu()
	{
		JMenu menu = new JMenu(Resources.getString("MENU_PROJECT"));
		menu.setMnemonic(Resources.getChar("MNEMOMIC_MENU_PROJECT"));
		menu.setName(Resources.getString("MENU_PROJECT"));
		menus.add(menu);
		
		// Not added to menus, so setMenuEnabled cannot find it; other code reaches it through
		// getOperatorsMenu.
		operatorsmenu = new JMenu(Resources.getString("OPERATORS"));
		menu.add(operatorsmenu);
		createOperatorsMenu( operatorsmenu, 
				OperatorsReader.getGroups() );
		
		menu.addSeparator();
		
		ExecutableMenuItem item = 
			new ExecutableMenuItem(menu, "MENU_PROJECT_INPUT")
		{
			public void execute()
			{
				app.showInputDialog();
			}
		};
		menu_items.add(item);

		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_REMOVESOURCE")
		{
			public void execute()
			{
				// Logs at level 3 only when the navigator reports that something was removed.
				if (app.navigator.removeSource())
					Logger.logMessage("Removed Source.", 3);
			}
		};
		menu_items.add(item);

		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_REMOVEPLOT")
		{
			public void execute()
			{
				if (app.navigator.removePlot())
					Logger.logMessage("Removed Plot.", 3);
			}
		};
		menu_items.add(item);
		

		
		menu.addSeparator();
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_COMPILESELECTED")
		{
			public void execute()
			{
				// The compiler constant passed picks which nodes are compiled; the three items
				// below differ only in this argument.
				app.promptCompile( JViToCompiler.SELECTED );
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_COMPILEALL")
		{
			public void execute()
			{
				app.promptCompile( JViToCompiler.ALL );
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_COMPILECHILDS")
		{
			public void execute()
			{
				app.promptCompile( JViToCompiler.CHILDS );
			}
		};
		menu_items.add(item);
	
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_COMPILEPARENTS")
		{
			public void execute()
			{
				app.promptCompile( JViToCompiler.PARENTS );
			}
		};
		menu_items.add(item);
	
		
		
		
		menu.addSeparator();
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_SHOW_DATA")
		{
			public void execute()
			{
				app.promptShowData();
			}
		};
		menu_items.add(item);
		
		item = 
			new ExecutableMenuItem(menu, "MENU_PROJECT_SHOW_EXAMPLECOLORING")
		{
			public void execute()
			{
				app.promptShowExampleColoring();
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_SHOW_VISCOMP")
		{
			public void execute()
			{
				app.promptShowVisualizationComponent();
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_SHOW_PLOT")
		{
			public void execute()
			{
				app.promptShowPlot();
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_PROJECT_SAVE_PLOT")
		{
			public void execute()
			{
				app.promptSavePlot();
			}
		};
		menu_items.add(item);
		
		
		add(menu);
	}
	
	
	/**
	 * Recursively mirrors the group tree: every subgroup becomes a nested submenu, then the
	 * group's own operators are appended as items, so a group with subgroups A and B and operator
	 * x shows A, B, then x.
	 */
	public static void createOperatorsMenu(JMenu menu, GroupTree group)
	{
		Collection subgroups = group.getSubGroups();
		
		Iterator iter = subgroups.iterator();
		while ( iter.hasNext() )
		{
			GroupTree subgroup = (GroupTree) iter.next();
			
			JMenu submenu = new JMenu(subgroup.getName());
			
			menu.add(submenu);
			
			createOperatorsMenu(submenu, subgroup);
		}
		
		Set set = group.getOperators();
		iter = set.iterator();
		
		while( iter.hasNext() )
		{
			String opname = (String) iter.next();
			
			// Each operator name is resolved to its description through OperatorsReader before its
			// menu item is built.
			OperatorDescription desc =
				OperatorsReader.getOperatorDescription(opname);
			
			OperatorMenuItem item =
				new OperatorMenuItem(menu, desc);
			// Operator items land in the static menu_items, so they are reachable by the enable
			// lookups like the fixed items.
			menu_items.add(item);
		}
	}
	
	
	
	private void createWindowMenu()
	{
		windowmenu = new JMenu(Resources.getString("MENU_WINDOW"));
		windowmenu.setMnemonic(Resources.getChar("MNEMOMIC_MENU_WINDOW"));
		windowmenu.setName(Resources.getString("MENU_WINDOW"));
		menus.add(windowmenu);
		
		// Kept in a field so updateWindowMenu can put it back after clearing the menu.
		preferencesitem = 
			new ExecutableMenuItem(windowmenu, "MENU_WINDOW_PREFERENCES")
		{
			public void execute()
			{
				new PreferencesDialog(app);
			}			
		};
		menu_items.add(preferencesitem);
		
		add(windowmenu);
	}
	
	
	/**
	 * Rebuilds the Window menu from the desktop's current internal frames: the preferences item
	 * first, a separator only when at least one frame exists, then one check box per frame, ticked
	 * if that frame is selected.
	 */
	public void updateWindowMenu()
	{
		windowmenu.removeAll();
		
		windowmenu.add(preferencesitem);
		
		JInternalFrame[] frames = app.getJDesktopPane().getAllFrames();
		
		if (frames.length > 0)
			windowmenu.addSeparator();
		
		for (int f = 0; f < frames.length; ++f)
		{
			JCheckBoxMenuItem frameitem = 
				new JCheckBoxMenuItem(frames[f].getTitle(), frames[f].isSelected());
			
			// ShowWindowListener gets the frame itself, so every check box acts on its own window.
			frameitem.addItemListener(new ShowWindowListener(frames[f]));
			
			windowmenu.add(frameitem);
		}
	}
	
	
	private void createHelpMenu()
	{
		JMenu menu = new JMenu(Resources.getString("MENU_HELP"));
		menu.setMnemonic(Resources.getChar("MNEMOMIC_MENU_HELP"));
		menu.setName(Resources.getString("MENU_HELP"));
		menus.add(menu);
		
		ExecutableMenuItem item = new ExecutableMenuItem(menu, "MENU_HELP_WELCOME")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_HELP_HELP")
		{
			public void execute()
			{}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_HELP_WEB")
		{
			public void execute()
			{
				// The address comes from the resource bundle under BROWSER_WWW_URL.
				Browser.showDialog(Resources.getURL("BROWSER_WWW_URL"));
			}
		};
		menu_items.add(item);
		
		menu.addSeparator();
		
		item = new ExecutableMenuItem(menu, "MENU_HELP_ABOUT")
		{
			public void execute()
			{
				// Gets its owner from JViTo.getApplication rather than the app field.
				AboutDialog about = new AboutDialog(JViTo.getApplication());
				
				about.setVisible(true);
			}
		};
		menu_items.add(item);
		
		item = new ExecutableMenuItem(menu, "MENU_HELP_LICENCE")
		{
			public void execute()
			{
				// Unlike the web item, the licence address is resolved through the class loader.
				Browser.showDialog(Resources.getURLByClassLoader(
						"BROWSER_LICENCE_URL"));
			}
		};
		menu_items.add(item);
		
		add(menu);
	}
}
