// Stand-in for the jv.* viewer library, written for this project: one display and one panel for
// the current project.
package jv.viewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;

import jv.object.PsConfig;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

public class PvViewer {

	private Frame m_frame;
	private PvDisplay m_display = new PvDisplay();
	private PjProject m_project;
	private Panel m_panel;

	/** Records the applet and the frame in PsConfig; the frame is null in applet mode. */
	public PvViewer(Applet applet, Frame frame) {
		m_frame = frame;
		PsConfig.init(applet, frame);
	}

	public void addProject(PjProject project) {
		project.setViewer(this);
	}

	/** Makes the project the current one and fits the display to its geometries. */
	public void selectProject(PjProject project) {
		m_project = project;
		m_display.setProject(project);
		m_display.fit();
	}

	public PvDisplayIf getDisplay() {
		return m_display;
	}

	/** A panel with the current project's info panel; the stand-in has only this one panel. */
	public Panel getPanel(int which) {
		if (m_panel == null) {
			m_panel = new Panel(new BorderLayout());
			if (m_project != null && m_project.getInfoPanel() != null)
				m_panel.add(m_project.getInfoPanel(), BorderLayout.CENTER);
		}
		return m_panel;
	}

	public void showPanel(int which) {
		getPanel(which).setVisible(true);
		getPanel(which).validate();
	}

	public void start() {
		if (m_project != null)
			m_project.start();
	}

	public void stop() {
	}

	public void destroy() {
	}

	public Frame getFrame() {
		return m_frame;
	}
}
