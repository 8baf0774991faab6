// Stand-in for the jv.* viewer library, written for this project: a dialog that records which
// bottom button closed it.
package jv.object;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PsDialog extends Dialog {

	/** Bit of the Cancel button. */
	private static final int CANCEL = 1;
	/** Bit of the Ok button. */
	private static final int OK = 4;

	private int m_userAction = 0;

	public PsDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_userAction = 0;
				dispose();
			}
		});
	}

	/** A panel with one button per bit: 4 is Ok and 1 is Cancel. */
	public Panel getBottomButtons(int bits) {
		Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
		if ((bits & OK) != 0)
			panel.add(makeButton("Ok", OK));
		if ((bits & CANCEL) != 0)
			panel.add(makeButton("Cancel", CANCEL));
		return panel;
	}

	private Button makeButton(String label, final int bit) {
		Button button = new Button(label);
		button.addActionListener(e -> {
			m_userAction = bit;
			dispose();
		});
		return button;
	}

	/** The bit of the button that closed the dialog, or 0 when the window was closed. */
	public int getUserAction() {
		return m_userAction;
	}
}
