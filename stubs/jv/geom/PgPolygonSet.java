// Stand-in for the jv.* viewer library, written for this project: polygons through the vertices
// of a point set, each with its colour.
package jv.geom;

import java.awt.Color;
import java.util.Vector;

import jv.vecmath.PiVector;

public class PgPolygonSet extends PgPointSet {

	private Vector<PiVector> m_polygon = new Vector<PiVector>();
	private Vector<Color> m_polygonColor = new Vector<Color>();
	private double m_globalPolygonSize = 1.;
	private boolean m_showPolygonColors, m_showPolygonEndArrow;

	public PgPolygonSet() {
	}

	/** The stand-in keeps every vertex in 3D, whatever the dimension. */
	public PgPolygonSet(int dim) {
	}

	public void setNumPolygons(int num) {
		m_polygon.setSize(num);
		m_polygonColor.setSize(num);
	}

	public int getNumPolygons() {
		return m_polygon.size();
	}

	public void setPolygon(int ind, PiVector polygon) {
		m_polygon.setElementAt(polygon, ind);
	}

	public PiVector getPolygon(int ind) {
		return m_polygon.elementAt(ind);
	}

	public void addPolygon(PiVector polygon) {
		m_polygon.addElement(polygon);
		m_polygonColor.addElement(null);
	}

	public void setPolygonColor(int ind, Color color) {
		m_polygonColor.setElementAt(color, ind);
	}

	/** The colour of a polygon, or null when it has none or colours are not shown. */
	public Color getPolygonColor(int ind) {
		return m_showPolygonColors ? m_polygonColor.elementAt(ind) : null;
	}

	public void setGlobalPolygonSize(double size) {
		m_globalPolygonSize = size;
	}

	public void showPolygonColors(boolean show) {
		m_showPolygonColors = show;
	}

	public void showPolygonEndArrow(boolean show) {
		m_showPolygonEndArrow = show;
	}
}
