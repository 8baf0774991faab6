package welviTo.knotBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import jv.geom.PgPolygonSet;

public class DecodingTest {

	/** The 3-component link of a user's report, as typed. */
	static final String THREE_COMPONENTS = "+<0\n+>3\n+<2\n+>1\nComponent\n->0\n->5\n+<4\n-<1\n+>6\n-<7\n->9\n+<8\n"
		+ "->10\n-<11\nComponent\n+<10\n->8\n-<6\n->2\n->4\n+<5\n-<3\n+>7\n+<9\n+>11\n";

	/**
	 * The code must fail to decode before its status message is read.
	 */
	private static String status(String code) {
		DecoderGC decoder = new DecoderGC();
		assertNull(decoder.decode(code, "bad"));
		return decoder.getStatus();
	}

	@Test
	public void decodesKnotsAndLinks() {
		PgKnotBook trefoil = new DecoderGC().decode("+<1 ->2 +<3 ->1 +<2 ->3", "trefoil");
		assertEquals(11, trefoil.getNumVertices());
		assertEquals(11, trefoil.getNumArcs());
		assertEquals(3, trefoil.getNumPages());
		assertEquals(1, trefoil.getNumComponents());
		assertEquals("trefoil", trefoil.getName());
		assertEquals(2, new DecoderGC().decode(KnotBookApp.HOPF, "hopf").getNumComponents());
		// The words "Trivial Knot" decode to a two-vertex book.
		assertEquals(2, new DecoderGC().decode("Trivial Knot", "o").getNumVertices());
	}

	@Test
	public void componentWithoutStartDecodes() {
		PgKnotBook link = new DecoderGC().decode(THREE_COMPONENTS, "link");
		assertEquals(32, link.getNumVertices());
		assertEquals(3, link.getNumComponents());
		// A blank component line, as the polygon parser writes for a component without crossings.
		assertEquals(1, new DecoderGC().decode("Component\nComponent\n" + KnotBookApp.TREFOIL, "t").getNumComponents());
	}

	@Test
	public void rejectsBadCodes() {
		// An entry cut short is a format error; an unpaired crossing, an unmatched pair or an
		// unknown sign is a gauss code error.
		assertEquals("incorrect data format", status("+<1 ->"));
		assertEquals("incorrect gauss code", status("+<1 ->2"));
		assertEquals("incorrect gauss code", status("+<1 +>1"));
		assertEquals("incorrect gauss code", status("*<1 ->1"));
		assertEquals("incorrect gauss code", status("+<1 ->1 +>1"));
		// A well-formed code can still be refused, with a message starting with "genus".
		assertTrue(status("+<1 +<2 ->1 ->2").startsWith("genus"));
	}

	@Test
	public void polygonsBecomeGaussCodes() throws Exception {
		String gc = new PlaneParser(new String(Files.readAllBytes(Paths.get("models/poly3D/trefoil.txt")))).getGC();
		assertEquals("-<0 +>1 -<2 +>0 -<1 +>2", gc.trim().replace('\n', ' '));
		// A Hopf link of two squares, with segments parallel to the x and y axes.
		gc = new PlaneParser("0 0 0\n2 0 0\n2 2 0\n0 2 0\n\n1 1 -1\n3 1.2 -1\n3 1.2 1\n1 1 1\n").getGC();
		assertEquals(2, new DecoderGC().decode(gc, "h").getNumComponents());
		// Two squares lie over the bottom and the left side of a third, each crossing it twice, the
		// crossing found first being the later one along the side: both are put in order, again
		// on a second call.
		PlaneParser pp = new PlaneParser("0 0 0\n10 0 0\n10 10 0\n0 10 0\n\n8 -1 1\n8 1 1\n2 1 1\n2 -1 1\n\n"
			+ "-1 2 1\n1 2 1\n1 8 1\n-1 8 1\n");
		gc = "->1\n-<0\n->3\n-<2\nComponent\n+>0\n+<1\nComponent\n+>2\n+<3\n";
		assertEquals(gc, pp.getGC());
		// A second call must give the same code, so the reordering does not pile up.
		assertEquals(gc, pp.getGC());
		assertFalse(new PlaneParser("1 2 3 4").getDataCorrectness());
		assertFalse(new PlaneParser("1 2 z").getDataCorrectness());
		PjKnotBook_IP ip = KnotBookApp.application();
		// Coordinate text that cannot be read gives an empty code and sets the status label.
		assertEquals("", ip.dp.getGCfrom3D("1 2 3\n4 5"));
		assertEquals("Status: Generating GC failed, no process", ip.processLabel.getText());
	}

	@Test
	public void torusKnotCodesDecode() {
		// m and n each run over 1 and 2; every such code must decode to one component.
		for (int m = 1; m < 3; m++)
			for (int n = 1; n < 3; n++)
				assertEquals(1, new DecoderGC().decode(GoeritzMaker.make(m, n), "torus").getNumComponents());
	}

	@Test
	public void textBecomesClosedPolygons() {
		PgPolygonSet set = JvxMaker.make("0 0 0\n1 0 0\n0 1 0\n\n5 5 5\n6 5 5\n5 6 5\n5 5 6\n");
		assertNotNull(set);
		assertEquals(7, set.getNumVertices());
		assertEquals(2, set.getNumPolygons());
		// Each polygon is closed by repeating its first vertex index: 3 vertices, 4 entries. The
		// second starts at vertex 3, so 3 + 4 = 7 vertices.
		assertEquals(4, set.getPolygon(0).getSize());
		assertEquals(0, set.getPolygon(0).getEntry(3));
		assertEquals(3, set.getPolygon(1).getEntry(0));
		assertEquals(3, set.getPolygon(1).getEntry(4));
		assertEquals(6., set.getVertex(4)[0], 0);
		// One line with two numbers makes the whole text fail.
		assertNull(JvxMaker.make("0 0 0\n1 0\n\n5 5 5\n"));
	}
}
