/* A stand-in for the yale data-mining library, written from this program's calls. */
package edu.pelvono.cs.yale;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Global access to the library's services.
 */
public class Yale {

	private static InputHandler inputHandler = new InputHandler();

	/** Returns the handler that asks the user for input. */
	public static InputHandler getInputHandler() {
		return inputHandler;
	}

	/**
	 * Asks the user for input in dialogs.
	 */
	public static class InputHandler {

		/** Asks for a password in a dialog; returns the text, or null if the user cancels. */
		public String inputPassword(final String prompt) {
			final String[] password = new String[1];
			Runnable ask = new Runnable() {
				public void run() {
					JPasswordField field = new JPasswordField(20);
					int answer = JOptionPane.showConfirmDialog(null, new Object[] { prompt, field }, "Password",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (answer == JOptionPane.OK_OPTION) password[0] = new String(field.getPassword());
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				ask.run();
			} else {
				try {
					SwingUtilities.invokeAndWait(ask);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
			return password[0];
		}
	}
}
