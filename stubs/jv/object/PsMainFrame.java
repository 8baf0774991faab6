// Stand-in for the jv.* viewer library, written for this project: the application's main frame.
package jv.object;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PsMainFrame extends Frame {

	/** Puts the applet in the centre; closing the window stops and destroys it, then exits. */
	public PsMainFrame(final Applet applet, String title, String[] args) {
		super(title);
		setLayout(new BorderLayout());
		add(applet, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
	}
}
