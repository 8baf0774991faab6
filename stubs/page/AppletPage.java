// Stand-in for the web page and the browser that run knotBook as an applet, written for this
// project: no browser here runs applets. Arguments name=value are the applet parameters, e.g.
// knotfile=hopfplus.jkb knotdir=models/; the code and document base are the working directory.
package page;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import welviTo.knotBook.knotBook;

public class AppletPage implements AppletStub {

	private Map<String, String> m_parameters = new HashMap<String, String>();

	public AppletPage(String[] args) {
		for (String arg : args)
			if (arg.indexOf('=') > 0)
				m_parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
	}

	public static void main(String[] args) {
		final knotBook applet = new knotBook();
		applet.setStub(new AppletPage(args));
		Frame frame = new Frame("knotBook applet page");
		frame.add(applet);
		frame.setSize(780, 550);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);
	}

	/**
	 * Always true here; in a browser only between start and stop.
	 */
	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	/** The working directory as a file: URL ending in '/'. */
	public URL getCodeBase() {
		try {
			return new File(System.getProperty("user.dir")).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getParameter(String name) {
		return m_parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
