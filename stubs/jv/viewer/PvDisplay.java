// Stand-in for the jv.* viewer library, written for this project: a plain display that draws the
// current project's polygon sets as polylines and its element sets as outlines, without shading.
package jv.viewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.vecmath.PiVector;

public class PvDisplay extends Canvas implements PvDisplayIf {

	private PjProject m_project;
	private int m_camera = 0;
	private int m_majorMode = 0;
	/** The framed part of the screen plane: min x, max x, min y, max y. */
	private double[] m_frame = {-1, 1, -1, 1};

	public PvDisplay() {
		setBackground(Color.white);
	}

	void setProject(PjProject project) {
		m_project = project;
	}

	/** Camera 0 is an oblique view of 3D, camera 1 the flat x-y view. */
	public void selectCamera(int camera) {
		m_camera = camera;
	}

	/** Kept only: the stand-in has no mouse modes. */
	public void setMajorMode(int mode) {
		m_majorMode = mode;
	}

	/** Screen plane coordinates of a vertex in the current camera. */
	private double[] project(double[] v) {
		return (m_camera == 1) ? new double[] {v[0], v[1]}
			: new double[] {v[0] + 0.5*v[2], v[1] + 0.3*v[2]};
	}

	/** Frames the current geometries; the framing stays until the next fit. */
	public void fit() {
		double[] f = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		PgGeometry[] geom = (m_project == null) ? new PgGeometry[0] : m_project.getGeometries();
		for (int g = 0; g < geom.length; g++) {
			if (!(geom[g] instanceof PgPointSet))
				continue;
			PgPointSet ps = (PgPointSet) geom[g];
			for (int i = 0; i < ps.getNumVertices(); i++) {
				double[] p = project(ps.getVertex(i));
				f[0] = Math.min(f[0], p[0]);
				f[1] = Math.max(f[1], p[0]);
				f[2] = Math.min(f[2], p[1]);
				f[3] = Math.max(f[3], p[1]);
			}
		}
		if (f[0] <= f[1])
			m_frame = f;
		repaint();
	}

	public void paint(Graphics g) {
		if (m_project == null)
			return;
		PgGeometry[] geom = m_project.getGeometries();
		for (int k = 0; k < geom.length; k++) {
			g.setColor(Color.black);
			if (geom[k] instanceof PgPolygonSet) {
				PgPolygonSet ps = (PgPolygonSet) geom[k];
				for (int i = 0; i < ps.getNumPolygons(); i++) {
					Color c = ps.getPolygonColor(i);
					g.setColor(c == null ? Color.black : c);
					drawPolygon(g, ps, ps.getPolygon(i), false);
				}
			} else if (geom[k] instanceof PgElementSet && ((PgElementSet) geom[k]).isShowingEdges()) {
				PgElementSet es = (PgElementSet) geom[k];
				g.setColor(Color.gray);
				for (int i = 0; i < es.getNumElements(); i++)
					drawPolygon(g, es, es.getElement(i), true);
			}
		}
	}

	private void drawPolygon(Graphics g, PgPointSet ps, PiVector poly, boolean closed) {
		if (poly == null || poly.getSize() == 0)
			return;
		int n = poly.getSize();
		int[] x = new int[n], y = new int[n];
		// The framed part fills the canvas, less a margin, at one scale for both axes. The y axis
		// points up.
		double w = m_frame[1] - m_frame[0], h = m_frame[3] - m_frame[2];
		double scale = 0.9 * Math.min(getWidth()/Math.max(w, 1e-9), getHeight()/Math.max(h, 1e-9));
		for (int i = 0; i < n; i++) {
			double[] p = project(ps.getVertex(poly.getEntry(i)));
			x[i] = (int) Math.round(getWidth()/2. + (p[0] - (m_frame[0] + m_frame[1])/2) * scale);
			y[i] = (int) Math.round(getHeight()/2. - (p[1] - (m_frame[2] + m_frame[3])/2) * scale);
		}
		if (closed)
			g.drawPolygon(x, y, n);
		else
			g.drawPolyline(x, y, n);
	}
}
