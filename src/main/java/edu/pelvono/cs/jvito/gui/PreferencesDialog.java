package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.exception.KeyException;
import edu.pelvono.cs.jvito.util.Logger;
import edu.pelvono.cs.jvito.util.Preferences;
import edu.pelvono.cs.jvito.util.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the stored preferences in a two-column table of keys and values. OK stores the edited
 * values and saves them, Cancel drops the edits. The constructor shows the dialog.
 *
 */
public class PreferencesDialog extends JDialog {

	/** The preferences edited. */
	private Preferences preferences;

	/** The table of keys and values. */
	private JTable table;

	/** Keys and values; only the value column is editable. */
	private DefaultTableModel model;

	/**
	 * Creates the dialog and shows it modally.
	 *
	 * @param app the application whose preferences are edited
	 */
	public PreferencesDialog(Application app) {
		super(app, Resources.getString("PREFERENCES_TITLE"), true);
		this.preferences = app.getPreferences();
		model = new DefaultTableModel(new Object[] {
				Resources.getString("PREFERENCES_KEY"), Resources.getString("PREFERENCES_VALUE") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		};
		List keys = preferences.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			try {
				model.addRow(new Object[] { key, preferences.getString(key) });
			} catch (KeyException error) {
				// listed keys are stored; nothing to show otherwise
			}
		}
		table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(450, 300));

		JButton ok = new JButton(Resources.getString("OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				store();
				dispose();
			}
		});
		JButton cancel = new JButton(Resources.getString("CANCEL"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(ok);
		bottom.add(cancel);

		getContentPane().add(scrollpane, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(app);
		setVisible(true);
	}

	/**
	 * Stores the values of the table in the preferences and saves them.
	 */
	private void store() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			preferences.setString((String) model.getValueAt(i, 0), String.valueOf(model.getValueAt(i, 1)));
		}
		try {
			preferences.save();
		} catch (Exception error) {
			Logger.logException(error.getMessage(), error);
		}
	}
}
