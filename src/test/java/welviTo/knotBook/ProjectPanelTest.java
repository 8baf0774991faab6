/*
 * Works the knotBook panel as a user would, through the helpers in KnotBookApp, either in
 * application mode or in applet mode on a copied model folder. Each test starts from the Hopf link
 * of hopfplus.jkb with 8 vertices. The tests cover loading each file format, the input frame's
 * buttons, reset, saving, the view modes, the bounded int fields, and simplify and permutation.
 * Results are read from the labels and from the displayed geometries, and the tests that use the
 * input frame dispose it at the end.
 */
package welviTo.knotBook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;

public class ProjectPanelTest {

	/**
	 * Geometry 0 of the display is the knot, drawn as one polygon for each shown arc; geometry 1
	 * holds the pages.
	 */
	private static PgPolygonSet knot(PjKnotBook_IP ip) {
		return (PgPolygonSet) ip.dp.getGeometries()[0];
	}

	private static PgElementSet pages(PjKnotBook_IP ip) {
		return (PgElementSet) ip.dp.getGeometries()[1];
	}

	/**
	 * Component 1 of a field's info panel is its text field, which KnotBookApp.type also relies
	 * on.
	 */
	private static boolean enabled(jv.number.PuInteger field) {
		return ((TextField) field.getInfoPanel().getComponent(1)).isEnabled();
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	@Test
	public void chooseKnotReadsEachFormatAndKeepsOldKnotOnFailure() {
		PjKnotBook_IP ip = KnotBookApp.application();
		PjKnotBook dp = ip.dp;
		// Each reader returns whether the file was read and set; on success, the component count
		// and the file name switch to the new knot.
		assertTrue(dp.readAndSetGC("models/gc/", "trefoil.gc"));
		assertEquals(1, dp.getNumComponents());
		assertEquals("models/gc/trefoil.gc", dp.getCurrentKnotFileName());
		assertTrue(dp.readAndSet3D("models/poly3D/", "trefoil.txt"));
		assertEquals(1, dp.getNumComponents());
		assertTrue(dp.readAndSetJKB("models/jkb/", "hopfplus.jkb"));
		assertEquals(2, dp.getNumComponents());
		// Missing files, a wrong suffix and an unreadable file leave the Hopf link.
		assertFalse(dp.readAndSetGC("models/gc/", "missing.gc"));
		assertFalse(dp.readAndSet3D("models/gc/", "trefoil.gc"));
		assertFalse(dp.readAndSetJKB("models/gc/", "trefoil.jkb"));
		assertFalse(dp.readAndSetGC("models/poly3D/", "trefoil.txt"));
		// A failed read changes neither the book nor the file name; both are those of the last
		// successful read.
		assertEquals(8, dp.getNumVertices());
		assertEquals("models/jkb/hopfplus.jkb", dp.getCurrentKnotFileName());
	}

	@Test
	public void chooseKnotInAppletModeListsModelsByCategory() throws Exception {
		PjKnotBook_IP ip = KnotBookApp.applet();
		// The list comes from the copied folder, from which applet() deleted earlier saves, so it
		// holds just the three shipped models.
		assertArrayEquals(new String[] {"hopfplus.jkb", "trefoil.gc", "trefoil.txt"}, ip.dp.getKnotFileNames());
		// Choosing the gc category lists only the gc model, and picking it loads that model and
		// updates the model and component labels.
		String[] shown = KnotBookApp.pressAndPick(ip.butSelectModel, "gc", "trefoil.gc");
		assertArrayEquals(new String[] {"trefoil.gc"}, shown);
		assertEquals("trefoil.gc", ip.modelLabel.getText());
		assertEquals("Number of Components: 1", ip.numComponentsLabel.getText());
		KnotBookApp.pressAndPick(ip.butSelectModel, "txt", "trefoil.txt");
		assertEquals("trefoil.txt", ip.modelLabel.getText());
	}

	@Test
	public void gaussCodeOkDecodesNewKnotOrReportsFailure() {
		PjKnotBook_IP ip = KnotBookApp.application();
		KnotBookApp.press(ip.butInputKnot);
		assertTrue(ip.inputFrame.isVisible());
		// With the GC box chosen, Ok decodes the text area as a Gauss code.
		KnotBookApp.choose(ip, ip.knotGC);
		ip.inputArea.setText(KnotBookApp.TREFOIL);
		KnotBookApp.press(ip.decodeGcButton);
		// A typed knot is labelled New Knot, and the trefoil code gives 11 vertices.
		assertEquals("New Knot", ip.modelLabel.getText());
		assertEquals("Number of Vertices: 11", ip.numVerticesLabel.getText());
		assertEquals("Number of Components: 1", ip.numComponentsLabel.getText());
		// Each crossing in this code appears only once, so decoding fails; the status names the
		// reason and the trefoil stays.
		ip.inputArea.setText("+<1\n->2\n");
		KnotBookApp.press(ip.decodeGcButton);
		assertEquals("Status: Decoding Knot failed: incorrect gauss code", ip.processLabel.getText());
		assertEquals(11, ip.dp.getNumVertices());
		ip.inputFrame.dispose();
	}

	@Test
	public void polygonOkTurnsCoordinatesIntoGaussCode() throws Exception {
		PjKnotBook_IP ip = KnotBookApp.application();
		KnotBookApp.choose(ip, ip.knot3D);
		// Text that is not three numbers per line is refused, and both the text and the 3D choice
		// stay as they were.
		ip.inputArea.setText("1 2 x\n");
		KnotBookApp.press(ip.decodeGcButton);
		assertEquals("1 2 x\n", ip.inputArea.getText());
		assertTrue(ip.knot3D.getState());
		ip.inputArea.setText(read("models/poly3D/trefoil.txt"));
		// Valid coordinates only become Gauss code in the text area and switch the choice to GC.
		// The 8-vertex Hopf link stays the model until a second Ok decodes that code.
		KnotBookApp.press(ip.decodeGcButton);
		assertTrue(ip.knotGC.getState());
		assertEquals(8, ip.dp.getNumVertices());
		KnotBookApp.press(ip.decodeGcButton);
		assertEquals("Number of Components: 1", ip.numComponentsLabel.getText());
		ip.inputFrame.dispose();
	}

	@Test
	public void loadAndSaveInAppletModeUseTheModelFolders() throws Exception {
		PjKnotBook_IP ip = KnotBookApp.applet();
		// In applet mode, load and save use the model subfolder of the chosen format: gc for Gauss
		// code and poly3D for coordinates.
		KnotBookApp.choose(ip, ip.knotGC);
		assertArrayEquals(new String[] {"trefoil.gc"}, KnotBookApp.pressAndPick(ip.loadGcButton, "gc", "trefoil.gc"));
		assertEquals(KnotBookApp.TREFOIL, ip.inputArea.getText());
		ip.inputArea.setText(KnotBookApp.HOPF);
		KnotBookApp.press(ip.saveGcButton);
		assertEquals(KnotBookApp.HOPF, read("target/test-models/gc/*.gc"));
		KnotBookApp.choose(ip, ip.knot3D);
		KnotBookApp.pressAndPick(ip.loadGcButton, "txt", "trefoil.txt");
		assertEquals(read("models/poly3D/trefoil.txt"), ip.inputArea.getText());
		KnotBookApp.press(ip.saveGcButton);
		assertEquals(read("models/poly3D/trefoil.txt"), read("target/test-models/poly3D/*.txt"));
		ip.inputFrame.dispose();
	}

	@Test
	public void clearCancelAndClosingTheInputFrame() {
		PjKnotBook_IP ip = KnotBookApp.application();
		KnotBookApp.press(ip.butInputKnot);
		ip.inputArea.setText("+<1");
		// Clear empties the text area; Cancel and the window's close event both hide the frame.
		KnotBookApp.press(ip.clearButton);
		assertEquals("", ip.inputArea.getText());
		KnotBookApp.press(ip.canscelButton);
		assertFalse(ip.inputFrame.isVisible());
		KnotBookApp.press(ip.butInputKnot);
		ip.inputFrame.dispatchEvent(new WindowEvent(ip.inputFrame, WindowEvent.WINDOW_CLOSING));
		assertFalse(ip.inputFrame.isVisible());
		ip.inputFrame.dispose();
	}

	@Test
	public void resetReadsTheFileOrTheTextAgain() {
		PjKnotBook_IP ip = KnotBookApp.application();
		// Simplify shrinks the Hopf link from 8 to 6 vertices, and Reset reads hopfplus.jkb again.
		KnotBookApp.press(ip.butSimplify);
		assertEquals("Number of Vertices: 6", ip.numVerticesLabel.getText());
		KnotBookApp.press(ip.butReset);
		assertEquals("Number of Vertices: 8", ip.numVerticesLabel.getText());
		KnotBookApp.choose(ip, ip.knotGC);
		ip.inputArea.setText(KnotBookApp.TREFOIL);
		KnotBookApp.press(ip.decodeGcButton);
		KnotBookApp.press(ip.butSimplify);
		// Once a typed knot has been decoded, Reset decodes that text again instead of the file,
		// giving the trefoil's 11 vertices rather than 8.
		KnotBookApp.press(ip.butReset);
		assertEquals("Number of Vertices: 11", ip.numVerticesLabel.getText());
		ip.inputFrame.dispose();
	}

	@Test
	public void savePresentKnotWritesJkbThatLoadsAgain() throws Exception {
		PjKnotBook_IP ip = KnotBookApp.applet();
		ip.dp.readAndSetGC("models/gc/", "trefoil.gc");
		KnotBookApp.press(ip.butSaveJKB);
		assertTrue(read("target/test-models/jkb/*.jkb").contains("<knotBook"));
		assertTrue(ip.dp.readAndSetJKB("target/test-models/jkb/", "*.jkb"));
		assertEquals(11, ip.dp.getNumVertices());
		assertEquals(1, ip.dp.getNumComponents());
	}

	@Test
	public void viewModesSwitchViewAndPageFields() throws Exception {
		PjKnotBook_IP ip = KnotBookApp.application();
		// The 3D view draws one polygon for each of the 8 arcs and leaves the page fields
		// disabled.
		assertEquals(8, knot(ip).getNumPolygons());
		assertFalse(enabled(ip.upPageIndex));
		KnotBookApp.choose(ip, ip.view2D);
		assertTrue(enabled(ip.upPageIndex) && enabled(ip.downPageIndex));
		// The Hopf link has 3 arcs on page 0 and 2 on page 2.
		assertEquals(5, knot(ip).getNumPolygons());
		KnotBookApp.choose(ip, ip.viewFree3D);
		assertFalse(enabled(ip.upPageIndex) || enabled(ip.downPageIndex));
		assertEquals(8, knot(ip).getNumPolygons());
		// Free 3D hides the page edges that the 3D view shows, and the 3D view draws its 3 pages
		// as elements.
		assertFalse(pages(ip).isShowingEdges());
		KnotBookApp.choose(ip, ip.view3D);
		assertTrue(pages(ip).isShowingEdges());
		assertEquals(3, pages(ip).getNumElements());
		// A book of four pages is drawn free as well.
		PgKnotBook four = new DecoderGC().decode(KnotBookApp.HOPF, "four");
		four.setNumPages(4);
		for (PgKnotArc arc : four.getArcs())
			arc.setPage(arc.getPage() == 1 ? 3 : arc.getPage());
		Files.write(Paths.get("target/four.jkb"), PsJkbLoader.write(four).getBytes());
		assertTrue(ip.dp.readAndSetJKB("target/", "four.jkb"));
		KnotBookApp.choose(ip, ip.viewFree3D);
		assertEquals(8, knot(ip).getNumPolygons());
	}

	@Test
	public void intFieldsRedrawWithinTheirBounds() {
		PjKnotBook_IP ip = KnotBookApp.application();
		// Arc discretisation is held between 2 and 30: 99 becomes 30, giving 8*30 = 240 polygon
		// vertices; 1 draws 2 points per arc; and text that is not a number shows 2 again.
		KnotBookApp.type(ip.arcDisc, "99");
		assertEquals("30", KnotBookApp.field(ip.arcDisc));
		assertEquals(8*30, knot(ip).getNumVertices());
		KnotBookApp.type(ip.arcDisc, "1");
		assertEquals(8*2, knot(ip).getNumVertices());
		KnotBookApp.type(ip.arcDisc, "four");
		assertEquals("2", KnotBookApp.field(ip.arcDisc));
		KnotBookApp.choose(ip, ip.view2D);
		// The counts fit pages 0, 1 and 2 holding 3, 3 and 2 arcs. With the lower page set to 1, 6
		// arcs show; an upper page of 7 is held to the last page, 2, which gives 3+2 = 5.
		KnotBookApp.type(ip.downPageIndex, "1");
		assertEquals(6, knot(ip).getNumPolygons());
		KnotBookApp.type(ip.upPageIndex, "7");
		assertEquals("2", KnotBookApp.field(ip.upPageIndex));
		assertEquals(5, knot(ip).getNumPolygons());
		// Equal pages show one page and its arcs only.
		KnotBookApp.type(ip.upPageIndex, "1");
		// Page 1 holds 3 arcs, and the pages geometry gets no element 1.
		assertEquals(3, knot(ip).getNumPolygons());
		assertNull(pages(ip).getElement(1));
	}

	@Test
	public void simplifyAndPermutationKeepTheLink() {
		PjKnotBook_IP ip = KnotBookApp.application();
		// Vertex 5 is the middle of the arc from vertex 0 to vertex 1, which moves.
		double before = knot(ip).getVertex(5)[0];
		KnotBookApp.press(ip.butPermutate);
		// Permutation reports no process and moves the arc midpoints as the vertices change
		// places, yet the link keeps 2 components.
		assertEquals("Status: no process", ip.processLabel.getText());
		assertNotEquals(before, knot(ip).getVertex(5)[0], 1e-9);
		assertEquals("Number of Components: 2", ip.numComponentsLabel.getText());
		// Simplifying the permuted link gives 6 vertices and 6 polygons, with both components
		// kept.
		KnotBookApp.press(ip.butSimplify);
		assertEquals("Number of Vertices: 6", ip.numVerticesLabel.getText());
		assertEquals("Number of Components: 2", ip.numComponentsLabel.getText());
		assertEquals(6, knot(ip).getNumPolygons());
	}
}
