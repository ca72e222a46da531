package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.JViTo;
import edu.pelvono.cs.jvito.OperatorDescription;
import edu.pelvono.cs.jvito.data.Source;
import edu.pelvono.cs.jvito.plot.Plot;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu item for one operator of the registry. Choosing it creates a new instance of the
 * operator, named after it, and adds it to the project tree under the selected node.
 */
public class OperatorMenuItem extends JMenuItem implements ActionListener {

	/** the operator of this item */
	private OperatorDescription desc;

	/**
	 * Creates the item and adds it to the menu.
	 * @param menu the menu to add this item to
	 * @param desc the operator
	 */
	public OperatorMenuItem(JMenu menu, OperatorDescription desc) {
		super(desc.getName());
		this.desc = desc;
		setName(desc.getName());
		setToolTipText(desc.getDescription());
		addActionListener(this);
		menu.add(this);
	}

	/** Returns the operator of this item. */
	public OperatorDescription getOperatorDescription() {
		return desc;
	}

	/** Creates the operator and adds it under the selected node of the navigator. */
	public void actionPerformed(ActionEvent e) {
		Application app = JViTo.getApplication();
		Object op;
		try {
			op = desc.createOperator();
		} catch (Exception error) {
			Logger.logException("Cannot create the operator " + desc.getName(), error);
			app.showError(Resources.getString("MSG_OPERATOR_FAILED") + " " + desc.getName());
			return;
		}
		if (op instanceof Source)
			((Source) op).setName(desc.getName());
		else if (op instanceof Plot)
			((Plot) op).setName(desc.getName());
		if (!app.navigator.addOperator(op)) {
			app.showError(Resources.getString(op instanceof Plot
					? "MSG_PLOT_PLACE" : "MSG_SOURCE_PLACE"));
		}
	}
}
