// Stand-in for the jv.* viewer library, written for this project: the applet, frame and code base
// of the running program, recorded by the PvViewer constructor.
package jv.object;

import java.applet.Applet;
import java.awt.Frame;

public class PsConfig {

	private static Applet m_applet;
	private static Frame m_frame;

	/** Records the applet and its frame; the frame is null in applet mode. */
	public static void init(Applet applet, Frame frame) {
		m_applet = applet;
		m_frame = frame;
	}

	/** The working directory in application mode, the applet's code base URL in applet mode. */
	public static String getCodeBase() {
		String base = (m_frame == null && m_applet != null) ?
			m_applet.getCodeBase().toString() : System.getProperty("user.dir");
		return base.endsWith("/") ? base : base + "/";
	}

	public static Frame getFrame() {
		return m_frame;
	}

	public static String getProgram() {
		return "jv stand-in ";
	}

	public static String getVersion() {
		return "1.0";
	}
}
