// Stand-in for the jv.* viewer library, written for this project: a set of 3D vertices.
package jv.geom;

import jv.project.PgGeometry;

public class PgPointSet extends PgGeometry {

	private double[][] m_vertex = new double[0][];
	private boolean m_showVertices = true;

	public void setNumVertices(int num) {
		m_vertex = new double[num][3];
	}

	public int getNumVertices() {
		return m_vertex.length;
	}

	public void setVertex(int ind, double x, double y, double z) {
		m_vertex[ind] = new double[] {x, y, z};
	}

	/** The coordinates x, y, z of a vertex. */
	public double[] getVertex(int ind) {
		return m_vertex[ind];
	}

	public void showVertices(boolean show) {
		m_showVertices = show;
	}
}
