package welviTo.knotBook;

import java.awt.Color;
import java.util.Date;

import jv.loader.PsXmlLoader;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;

/**
 * Class to read JKB files.
 * The loader uses the jv.loader.PsXmlLoader to parse XML files. 
 * Then XML tree is interpreted for creation of the geometry structure.
 *
 * @see		  jv.loader.PsXmlLoader
 * @see		  jv.rsrc.PsXmlSrc
 * @see		  jv.rsrc.PsXmlNode
 */
public class PsJkbLoader {

    /////////////////////////////////////////////////////////////
	// File readers
    /////////////////////////////////////////////////////////////
	/** 
	 * Reads JKB-file as geometry.
	 */
	public static PgKnotBook read(String fileName)	{
		// Returns null, with a warning, when the XML cannot be parsed or holds no usable knot
		// book.
		PsXmlSrc src = PsXmlLoader.read(fileName);
		if (src == null) {
			PsDebug.warning("failed to parse XML in file = " + fileName);
			return null;
		}

		PgKnotBook geom = parseRsrcTree(src);
		if (geom == null) {
			PsDebug.warning("failed to interpret content of JKB file = " + fileName);
			return null;
		}
		return geom;
	}

    /////////////////////////////////////////////////////////////
	// File writer
    /////////////////////////////////////////////////////////////
	/** 
	 * Writes geometry as JKB string.
	 */
	public static String write(PgKnotBook geom) {
		if(geom == null) {
			PsDebug.warning("missing geometries.");
			return null;
		}
		PsXmlSrc src = fillRsrcTree(null, geom);
		if(src == null) {
			PsDebug.warning("failed to generate XML tree");
			return null;
		}
		return PsXmlSrc.write(src);
	}

    /////////////////////////////////////////////////////////////
	// Interpreter
    /////////////////////////////////////////////////////////////
	/**
	 * Interpreter for XML tree, which creates JKB knotbook structure.
	 */
	protected static PgKnotBook parseRsrcTree(PsXmlSrc src) {
		PsXmlNode model = src.getRootNode();
		if (model == null) {
			PsDebug.warning("missing root model.");
			return null;
		}

		// A missing geometries node returns null without a warning.
		PsXmlNode geometries= PsXmlSrc.getRsrcNode(model, "geometries");
		String attr[] = {"tag"};
		if (geometries == null) {
			return null;
		}
		PsXmlNode geometry[] = PsXmlSrc.getRsrcNodes(geometries, "geometry");
		if (geometry == null || geometry.length == 0) {
			PsDebug.warning( "no geometry.");
			return null;
		}
		int i = 0;
		PgKnotBook geom;
		PsXmlNode knotBook;
		// The first geometry that holds a knotBook is read; the others are skipped.
		for (;i < geometry.length; i++)
		{
			knotBook = PsXmlSrc.getRsrcNode(geometry[i], "knotBook");
			if(knotBook == null) {
				continue;
			}

			geom = new PgKnotBook();
			// Set name.
			geom.setName(geometry[i].getAttribute("name"));
			
			PsXmlNode points = PsXmlSrc.getRsrcNode(knotBook, "points");
			if(points != null) {
				// Retrieve vertex coordinates.
				PdVector vertex[] = PsXmlLoader.parseDoubleList(points, "p", attr);
				if (vertex != null) {
					// The dimension of all vertices is taken from the first point.
					geom.setNumVertices(vertex.length, vertex[0].getSize());
					geom.setVertices(vertex);
				}

				// Retrieve global vertex size
				double d = PsXmlSrc.getRsrcAsDouble(points, "size");
				// A size of 0 is treated as absent, and the default is kept.
				if (d != 0) {
					geom.setGlobalVertexSize(d);
				}
				// Retrieve global vertex color
				Color c = PsXmlLoader.parseColorRGB(points, "color");
				if (c != null) {
					geom.setGlobalVertexColor(c);
				}
				// Retrieve global vertex labes color
				c = PsXmlLoader.parseColorRGB(points, "colorTag");
				if (c != null) {
					geom.setGlobalVertexTagColor(c);
				}
			}

			// Retrieve vertex colors.
			PsXmlNode colors = PsXmlSrc.getRsrcNode(knotBook, "colors");
			if (colors != null) {
				Color c[] = PsXmlLoader.parseColorList(colors, "c");
				if (c != null) {
					geom.setVertexColors(c);
				}
			}

			// Retrieve arcs.
			PsXmlNode arcs = PsXmlSrc.getRsrcNode(knotBook, "arcs");
			int index;
			if (arcs != null) {
				PsXmlNode arc[] = PsXmlSrc.getRsrcNodes(arcs, "arc");
				if (arc == null) {
					arc = new PsXmlNode[0];
				}
				// The arc count is set first so getArc(index) has an arc to fill.
				geom.setNumArcs(arc.length);
				for(index = 0; index < arc.length; index++) {
					// base 
					int base = PsXmlSrc.getRsrcAsInteger(arc[index], "base");
					// end
					int end = PsXmlSrc.getRsrcAsInteger(arc[index], "end");
					// on page
					int page = PsXmlSrc.getRsrcAsInteger(arc[index], "onpage");
					
					geom.getArc(index).set(base, end, page);

					// Retrieve arcs colors.
					Color c = PsXmlLoader.parseColorRGB(arc[index], "color");
					if (c != null) {
						geom.setArcColor(index, c);
					}
				}
				// Retrieve global arcs color.
				Color c = PsXmlLoader.parseColorRGB(arcs, "color");
				if (c != null) {
					geom.setGlobalArcColor(c);
				}
			}

			PsXmlNode pages = PsXmlSrc.getRsrcNode(knotBook, "pages");
			int pageIndex;

			if(pages != null) {
				PsXmlNode page[] = PsXmlSrc.getRsrcNodes(pages, "page");

				if(page != null && page.length > 0) {

					// Pages are allocated before their angles and colors are set by index.
					geom.setNumPages(page.length);
					
					for(pageIndex = 0; pageIndex < page.length; pageIndex++) {
					// angle of the page				
					double angle = PsXmlSrc.getRsrcAsDouble(page[pageIndex], "angle");

					geom.setPageAngle(pageIndex, angle);    
					 
					// Retrieve pages colors.
					Color c = PsXmlLoader.parseColorRGB(page[pageIndex], "color");
					if (c != null) {
						geom.setPageColor(pageIndex, c);
					}					
					}
				}
					// Retrieve global pages color.
				Color c = PsXmlLoader.parseColorRGB(pages, "color");
				if (c != null) {
					geom.setGlobalPageColor(c);
				}
					
			} 

			return geom;
		}
		return null;
	}

	/**
	 * Interpreter for JKB structure, which creates XML tree.
	 */
	protected static PsXmlSrc fillRsrcTree(PsXmlSrc src, PgKnotBook m_geom) {
		if(m_geom == null) {
			return null;
		}
		// Without a source a new tree is made. An existing root is reused, and the new children
		// are appended to it.
		if(src == null) {
			src = new PsXmlSrc();
		}
		PsXmlNode root = src.getRootNode();
		if(root == null) {
			root = new PsXmlNode("jkb-model");
			src.setRootNode(root);
		}
		
		// Create meta information.
		PsXmlNode[] meta = new PsXmlNode[2];
		meta[0] = root.addChild("meta");
		meta[0].addAttribute("generator", PsConfig.getProgram() + "v." + PsConfig.getVersion());
		meta[1] = root.addChild("meta");
		meta[1].addAttribute("date", (new Date()).toString());

		// Add title.
		if(m_geom.getName() != null) {
			root.addChild("title", m_geom.getName());
		}

		// Add geometry.
		PsXmlNode geometries = root.addChild("geometries");
		PsXmlNode geometry = geometries.addChild("geometry");
		if (m_geom.getName() != null) {
			geometry.addAttribute("name", m_geom.getName());
		}
		PsXmlNode knotBook = geometry.addChild("knotBook");

		knotBook.addAttribute("view", "3dbook");

		PsXmlNode points = knotBook.addChild("points");
		PdVector vertices[] = m_geom.getVertices();
		for(int i = 0; i < vertices.length; i++) {
			PsXmlNode p = points.addChild("p");
			// All coordinates of the vertex, separated by blanks.
			String coords = String.valueOf(vertices[i].getEntry(0));
			for(int k = 1; k < vertices[i].getSize(); k++) {
				coords += " " + vertices[i].getEntry(k);
			}
			p.setContent(coords);
		}

		PsXmlNode pages = knotBook.addChild("pages");
		int numPages = m_geom.getNumPages();
		for(int i = 0; i < numPages; i++) {
			PsXmlNode page = pages.addChild("page");
			// 4 pages give 0.0, 90.0, 180.0, 270.0. With no pages the loop never divides.
			page.setContent(String.valueOf(360.0 / numPages * i));
		}

		// Add arcs.
		PsXmlNode arcs = knotBook.addChild("arcs");
		PgKnotArc[] t_arcs = m_geom.getArcs();
		for(int i = 0; i < t_arcs.length; i++) {
			// The child names base, end and onpage match those parseRsrcTree reads.
			PsXmlNode arc = arcs.addChild("arc");
			PsXmlNode base = arc.addChild("base");
			base.setContent(String.valueOf(t_arcs[i].getBase()));
			PsXmlNode end = arc.addChild("end");
			end.setContent(String.valueOf(t_arcs[i].getEnd()));
			PsXmlNode onpage = arc.addChild("onpage");
			onpage.setContent(String.valueOf(t_arcs[i].getPage()));
		}
		
		return src;			
	}

}
