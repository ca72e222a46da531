package edu.pelvono.cs.jvito.gui;

import edu.pelvono.cs.jvito.util.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box: the program's name and version and an OK button. The caller shows it.
 *
 */
public class AboutDialog extends JDialog {

	/**
	 * Creates the modal About box over the main window.
	 *
	 * @param owner the main window
	 */
	public AboutDialog(Application owner) {
		super(owner, Resources.getString("ABOUT_TITLE"), true);
		JLabel text = new JLabel("<html><center><b>" + Resources.getString("APPLICATION_TITLE") + "</b><br>"
			+ Resources.getString("ABOUT_VERSION") + "<br><br>" + Resources.getString("ABOUT_TEXT")
			+ "</center></html>", JLabel.CENTER);
		text.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		JButton ok = new JButton(Resources.getString("OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel bottom = new JPanel();
		bottom.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}
}
