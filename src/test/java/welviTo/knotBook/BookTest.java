/*
 * Checks the knot book model and the code around it: component counting on a hand-built book, the
 * cyclic vertex shift, simplification through the three-page link form, JKB writing and reading,
 * and the flat two-page view. Most books are decoded with DecoderGC from the Hopf link and trefoil
 * codes kept in KnotBookApp.
 */
package welviTo.knotBook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.vecmath.PdVector;

public class BookTest {

	/**
	 * The name passed here is what getName returns afterwards, as the JKB round trip checks with
	 * "knot".
	 */
	private static PgKnotBook decode(String code) {
		return new DecoderGC().decode(code, "knot");
	}

	/**
	 * Only entry 0, the place on the binding line, is collected for each vertex.
	 */
	private static double[] positions(PgKnotBook kb) {
		double[] p = new double[kb.getNumVertices()];
		for (int i = 0; i < p.length; i++)
			p[i] = kb.getVertices()[i].getEntry(0);
		return p;
	}

	/**
	 * The book is put into three-page link form, simplified there and returned as a new book; the
	 * result is null for books that form cannot hold, as the refusal test shows.
	 */
	private static PgKnotBook simplify(PgKnotBook kb) {
		ThreePageLink tpl = new ThreePageLink();
		tpl.kb_to_3P(kb);
		tpl.kNotSimplyFire();
		return tpl.back_to_kb();
	}

	@Test
	public void componentsFollowTheArcCycles() {
		PgKnotBook kb = new PgKnotBook();
		kb.setNumVertices(5, 1);
		kb.setNumArcs(5);
		// Read as base and end, arcs 0 and 2 close the cycle 0→2→0, and arcs 1, 4 and 3 close the
		// cycle 3→4→1→3, so the components are numbered 0 and 1 in the order of their first arc.
		int[][] arcs = {{0, 2, 0}, {3, 4, 1}, {2, 0, 1}, {1, 3, 2}, {4, 1, 0}};
		for (int i = 0; i < arcs.length; i++)
			kb.getArc(i).set(arcs[i][0], arcs[i][1], arcs[i][2]);
		assertArrayEquals(new int[] {0, 1, 0, 1, 1}, kb.getComponents());
		assertEquals(2, kb.getNumComponents());
	}

	@Test
	public void permutationShiftsVerticesCyclically() {
		PgKnotBook hopf = decode(KnotBookApp.HOPF);
		hopf.permutateVertices();
		// The decoded Hopf vertices sit at 0 to 7; the one at 0 moves to 7 and every other one to
		// the place just below its own, so positions change while the arcs stay as they were.
		assertArrayEquals(new double[] {7, 0, 1, 2, 3, 4, 5, 6}, positions(hopf), 0);
		assertEquals(2, hopf.getNumComponents());
		PgKnotBook simple = simplify(hopf);
		assertNotNull(simple);
		assertEquals(2, simple.getNumComponents());
	}

	@Test
	public void simplifyKeepsComponents() {
		// The decoded trefoil has 11 vertices; simplifying leaves 8 and keeps the single
		// component.
		PgKnotBook trefoil = simplify(decode(KnotBookApp.TREFOIL));
		assertEquals(8, trefoil.getNumVertices());
		assertEquals(1, trefoil.getNumComponents());
		// A component that becomes a loop of two arcs is moved aside, not lost.
		PgKnotBook link = simplify(decode(DecodingTest.THREE_COMPONENTS));
		assertNotNull(link);
		assertEquals(3, link.getNumComponents());
	}

	@Test
	public void simplifyRefusesBooksThatAreNotThreePageLinks() {
		PgKnotBook kb = decode(KnotBookApp.TREFOIL);
		// There are three ways to break a three-page link here: a fourth page, ten new arcs in
		// place of all the decoded ones, and an arc on page 3 of a book whose pages are 0 to 2.
		kb.setNumPages(4);
		assertNull(simplify(kb));
		kb = decode(KnotBookApp.TREFOIL);
		kb.setNumArcs(10);
		assertNull(simplify(kb));
		kb = decode(KnotBookApp.TREFOIL);
		kb.getArc(0).setPage(3);
		assertNull(simplify(kb));
	}

	@Test
	public void jkbWrittenLoadsAgain() throws Exception {
		PgKnotBook hopf = decode(KnotBookApp.HOPF);
		Path file = Files.createTempFile("knot", ".jkb");
		Files.write(file, PsJkbLoader.write(hopf).getBytes("UTF-8"));
		PgKnotBook read = PsJkbLoader.read(file.toString());
		// The name written is the one given to decode.
		assertEquals("knot", read.getName());
		assertArrayEquals(positions(hopf), positions(read), 0);
		assertEquals(3, read.getNumPages());
		for (int i = 0; i < hopf.getNumArcs(); i++) {
			assertEquals(hopf.getArc(i).getBase(), read.getArc(i).getBase());
			assertEquals(hopf.getArc(i).getEnd(), read.getArc(i).getEnd());
			assertEquals(hopf.getArc(i).getPage(), read.getArc(i).getPage());
		}
		// Every coordinate of a vertex is written.
		hopf.setVertex(0, new PdVector(0.5, 2));
		Files.write(file, PsJkbLoader.write(hopf).getBytes("UTF-8"));
		assertEquals(2., PsJkbLoader.read(file.toString()).getVertices()[0].getEntry(1), 0);
		// A model without a book and a cut-off file both read as null.
		Files.write(file, "<jkb-model><title>no book</title></jkb-model>".getBytes("UTF-8"));
		assertNull(PsJkbLoader.read(file.toString()));
		Files.write(file, "<jkb-model>".getBytes("UTF-8"));
		assertNull(PsJkbLoader.read(file.toString()));
		assertNull(PsJkbLoader.write(null));
	}

	@Test
	public void twoDimensionalViewShowsUpperAndLowerPagesOnly() {
		PgKnotBook hopf = decode(KnotBookApp.HOPF);
		BooknotView view = new BooknotView();
		PgPolygonSet knot = new PgPolygonSet();
		PgElementSet pages = new PgElementSet();
		// Page 1 is drawn above the binding line and page 2 below it; arcs on page 0 are on
		// neither of them and give no polygon.
		view.setUpPage(1);
		view.setDownPage(2);
		view.compute2DView(hopf, knot, pages);
		int shown = 0;
		for (PgKnotArc arc : hopf.getArcs())
			shown += (arc.getPage() == 0) ? 0 : 1;
		assertEquals(shown, knot.getNumPolygons());
		// Upper page arcs are drawn above the binding line, lower page arcs below it.
		for (int i = 0, a = 0; i < hopf.getNumArcs(); i++) {
			PgKnotArc arc = hopf.getArc(i);
			if (arc.getPage() == 0)
				continue;
			// Index getArcDisc()/2 picks the middle point of an arc's polygon, and the sign of its
			// y coordinate tells which side of the line the arc was drawn on.
			double y = knot.getVertex(knot.getPolygon(a++).getEntry(view.getArcDisc()/2))[1];
			assertEquals(arc.getPage() == 1, y > 0);
		}
	}
}
