// Stand-in for the jv.* viewer library, written for this project: elements (faces) through the
// vertices of a point set; the stand-in display draws their outlines while edges are shown.
package jv.geom;

import jv.vecmath.PiVector;

public class PgElementSet extends PgPointSet {

	private PiVector[] m_element = new PiVector[0];
	private boolean m_showElements = true, m_showEdges = true;

	/** Elements that are never set stay empty and are not drawn. */
	public void setNumElements(int num) {
		m_element = new PiVector[num];
	}

	public int getNumElements() {
		return m_element.length;
	}

	public void setElement(int ind, PiVector element) {
		m_element[ind] = element;
	}

	/** The element, or null when it was never set. */
	public PiVector getElement(int ind) {
		return m_element[ind];
	}

	public void showElements(boolean show) {
		m_showElements = show;
	}

	public void showEdges(boolean show) {
		m_showEdges = show;
	}

	public boolean isShowingEdges() {
		return m_showEdges;
	}

	/** The stand-in display draws no shading, so no normals are kept. */
	public void makeVertexNormals() {
	}

	/** The stand-in display draws no shading, so no neighbours are kept. */
	public void makeNeighbour() {
	}
}
