// Stand-in for the jv.* viewer library, written for this project: saves text and geometries.
package jv.loader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PiVector;

public class PgLoader {

	/** Writes the text to the file; false when the text or the name is null or the write fails. */
	public boolean saveString(String text, String fileName) {
		if (text == null || fileName == null)
			return false;
		try (Writer out = new FileWriter(fileName)) {
			out.write(text);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the vertices of point sets, and the polygons of polygon sets, as XML. */
	public boolean saveGeometry(PgGeometry[] geom, String fileName) {
		PsXmlNode root = new PsXmlNode("geometries");
		for (int i = 0; i < geom.length; i++) {
			if (geom[i] == null)
				return false;
			PsXmlNode geometry = root.addChild("geometry");
			if (geom[i].getName() != null)
				geometry.addAttribute("name", geom[i].getName());
			if (geom[i] instanceof PgPointSet) {
				PgPointSet ps = (PgPointSet) geom[i];
				PsXmlNode points = geometry.addChild("points");
				for (int j = 0; j < ps.getNumVertices(); j++) {
					double[] v = ps.getVertex(j);
					points.addChild("p", v[0] + " " + v[1] + " " + v[2]);
				}
			}
			if (geom[i] instanceof PgPolygonSet) {
				PgPolygonSet pg = (PgPolygonSet) geom[i];
				PsXmlNode polygons = geometry.addChild("polygons");
				for (int j = 0; j < pg.getNumPolygons(); j++) {
					PiVector p = pg.getPolygon(j);
					StringBuilder s = new StringBuilder();
					for (int k = 0; k < p.getSize(); k++)
						s.append(k == 0 ? "" : " ").append(p.getEntry(k));
					polygons.addChild("p", s.toString());
				}
			}
		}
		PsXmlSrc src = new PsXmlSrc();
		src.setRootNode(root);
		return saveString(PsXmlSrc.write(src), fileName);
	}
}
