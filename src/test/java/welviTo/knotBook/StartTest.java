/*
 * Starts knotBook both as an application through main and on an applet page, and checks that each
 * one shows the Hopf link from hopfplus.jkb with its labels.
 */
package welviTo.knotBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Frame;

import org.junit.Test;

import page.AppletPage;

public class StartTest {

	private static void assertFirstView(PjKnotBook_IP ip) {
		assertEquals("hopfplus.jkb", ip.modelLabel.getText());
		assertEquals("Number of Vertices: 8", ip.numVerticesLabel.getText());
		assertEquals("Number of Components: 2", ip.numComponentsLabel.getText());
		assertEquals("Status: no process.", ip.processLabel.getText());
	}

	@Test
	public void applicationShowsHopfLinkIn3D() {
		// main shows the frame, which is found by title among the showing frames and disposed in
		// finally, so it cannot stay up for later tests.
		knotBook.main(new String[0]);
		Frame frame = KnotBookApp.frame("JavaView KnotBook");
		assertNotNull(frame);
		try {
			assertEquals(780, frame.getWidth());
			PjKnotBook_IP ip = KnotBookApp.panel(frame);
			assertFirstView(ip);
			assertEquals(PjKnotBook.VIEW_3D, ip.dp.m_viewMode);
			assertNotNull(ip.dp.getViewer().getFrame());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void appletPageShowsHopfLinkWithoutFrame() {
		AppletPage.main(new String[] {"knotfile=hopfplus.jkb", "knotdir=models/"});
		Frame frame = KnotBookApp.frame("knotBook applet page");
		assertNotNull(frame);
		try {
			PjKnotBook_IP ip = KnotBookApp.panel(frame);
			assertFirstView(ip);
			// On the applet page, the viewer has no frame of its own.
			assertNull(ip.dp.getViewer().getFrame());
		} finally {
			frame.dispose();
		}
	}
}
