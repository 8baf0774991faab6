package welviTo.knotBook;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

/**
 * KnotBook Applet.
 *
 * @see     jv.object.PsMainFrame
 */
 
public class knotBook extends Applet  {

    /////////////////////////////////////////////////////////////////
    //  Attributes
    /////////////////////////////////////////////////////////////////

	/**
	* frame containing applet: is null if running as applet
    */
	public Frame		m_frame		= null;

    /**
	* Viewer which handles most of the displays and the tabbed panel.
    */
	protected PvViewer	m_viewer;

    /////////////////////////////////////////////////////////////////
    //  Applet methods
    /////////////////////////////////////////////////////////////////

	/**
	* Provides Information about this applet. 
	*/
	public String getAppletInfo() {
		return "Name: " + getClass().getName() + "\r\n" +
			   "Authors: Alex Example, Sam Sample\r\n" +
			   "Version: " + "3.00" + "\r\n";
	}

	/** 
	* Initialization method for applet. 
	*/
	public void init() {
		// Create Viewer.
		m_viewer = new PvViewer(this, m_frame);

		// File to start with.
		String knotFileName;
		String fileDir;
		// m_frame is set only by main, before init, so null here means a browser run. In that case
		// file and directory come from the applet parameters, and knotdir is appended to the code
		// base as it stands.
		if( m_frame == null) {
			// Read parameters.
			knotFileName= getParameter("knotfile");
			fileDir= PsConfig.getCodeBase()+getParameter("knotdir");
		} else {
			// Use simple set of default settings when running as application.
			knotFileName= "hopfplus.jkb";
			fileDir= PsConfig.getCodeBase()+"models/";
		}

		// The project is added and selected before the display and panel are placed in the layout.
		PjKnotBook project = new PjKnotBook(fileDir, knotFileName);
		// add first project
		m_viewer.addProject(project);
		m_viewer.selectProject(project);

		// Take care of browser layout.
		setLayout(new BorderLayout());
		add("Center",(Component)m_viewer.getDisplay() );
		add("East",m_viewer.getPanel(10) );
		// Lays out the added components before the panel is switched.
		validate();
		// Set current panel to the project panel.
		m_viewer.showPanel(13);
	}

	/** 
	* Start method for applet. 
	*/
	public void start() {
		m_viewer.start();
	}

	/** 
	* Destruction of applet. 
	*/
	public void destroy() {
		m_viewer.destroy();
	}

	/** 
	* Stop method for applet. 
	*/
	public void stop(){
		m_viewer.stop();
    }

    /////////////////////////////////////////////////////////////////
    //  Main method (used when running as and application)
    /////////////////////////////////////////////////////////////////
	/**
	 * Main method used for running as application.
	 */
	public static void main(String args[]) {
		// Create applet.
		knotBook applet = new knotBook();
		// Show frame.
		Frame frame = new PsMainFrame(applet, "JavaView KnotBook", args);

		// Enter application field.
		applet.m_frame= frame;
		// Launch applet mode.
		applet.init();
		applet.start();
		// init and start run before the frame is sized and shown.
		frame.setBounds(new Rectangle(200, 5, 780, 550));
		frame.setVisible(true);
	}
}
