package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu item that runs {@link #execute()} when it is chosen. Built from a resource key, its text
 * and name are the resource string of the key, its mnemonic is <code>MNEMONIC_key</code> and its
 * tool tip <code>TOOLTIP_key</code> when these are defined.
 */
public abstract class ExecutableMenuItem extends JMenuItem implements ActionListener {

	/** the resource key, or the literal name */
	private String realname;

	/**
	 * Creates the item from a resource key and adds it to the menu.
	 * @param menu the menu to add this item to
	 * @param key the resource key
	 */
	public ExecutableMenuItem(JMenu menu, String key) {
		this(key, false);
		menu.add(this);
	}

	/**
	 * Creates an item that is not added to a menu.
	 * @param name a literal text if <code>literal</code> is true, else a resource key
	 * @param literal whether the name is shown as it is
	 */
	public ExecutableMenuItem(String name, boolean literal) {
		realname = name;
		if (literal) {
			setText(name);
			setName(name);
		} else {
			String text = Resources.getString(name);
			setText(text);
			setName(text);
			if (isDefined("MNEMONIC_" + name))
				setMnemonic(Resources.getChar("MNEMONIC_" + name));
			if (isDefined("TOOLTIP_" + name))
				setToolTipText(Resources.getString("TOOLTIP_" + name));
			ImageIcon icon = Resources.getImageIcon(name);
			if (icon != null)
				setIcon(icon);
		}
		addActionListener(this);
	}

	/** Whether the resources hold the key (an unknown key resolves to itself). */
	private static boolean isDefined(String key) {
		return !Resources.getString(key).equals(key);
	}

	/** Returns the resource key or the literal name this item was built from. */
	public String getRealName() {
		return realname;
	}

	/** Runs the action of this item. */
	public abstract void execute();

	/** Finishes the inspector's running edit, then calls {@link #execute()}. */
	public void actionPerformed(ActionEvent e) {
		JViTo.getApplication().inspector.finishEditing();
		execute();
	}
}
