// Stand-in for the jv.* viewer library, written for this project: a project holds geometries, and
// the viewer shows them in its display and the project's info panel beside it.
package jv.project;

import java.awt.Component;
import java.util.Vector;

import jv.object.PsObject;
import jv.viewer.PvViewer;

public class PjProject extends PsObject {

	private Vector<PgGeometry> m_geometries = new Vector<PgGeometry>();
	private PvViewer m_viewer;
	private PjProject_IP m_infoPanel;

	public PjProject(String name) {
		setName(name);
	}

	/** Hook for subclasses; does nothing here. */
	public void start() {
	}

	/** Repaints the display. */
	public boolean update(Object event) {
		if (getDisplay() != null)
			((Component) getDisplay()).repaint();
		return true;
	}

	public void addGeometry(PgGeometry geom) {
		m_geometries.addElement(geom);
	}

	/** The geometries the display draws. */
	public PgGeometry[] getGeometries() {
		return m_geometries.toArray(new PgGeometry[0]);
	}

	/** Called by PvViewer.addProject. */
	public void setViewer(PvViewer viewer) {
		m_viewer = viewer;
	}

	public PvViewer getViewer() {
		return m_viewer;
	}

	public PvDisplayIf getDisplay() {
		return (m_viewer == null) ? null : m_viewer.getDisplay();
	}

	/**
	 * The panel of the class named after this project's class plus "_IP", made on the first call
	 * with this project as its parent; null when there is no such class.
	 */
	public PjProject_IP getInfoPanel() {
		if (m_infoPanel == null) {
			try {
				m_infoPanel = (PjProject_IP) Class.forName(getClass().getName() + "_IP")
					.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				return null;
			}
			m_infoPanel.setParent(this);
		}
		return m_infoPanel;
	}
}
