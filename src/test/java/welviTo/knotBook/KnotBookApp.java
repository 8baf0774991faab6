package welviTo.knotBook;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import jv.object.PsDialog;
import page.AppletPage;

/**
 * Starts knotBook as the program does, and works its panel as a user would.
 */
class KnotBookApp {

	/**
	 * Two components of two entries each, sharing crossings 1 and 2.
	 */
	static final String HOPF = "Component\n+<1\n->2\nComponent\n->1\n+<2\n";
	static final String TREFOIL = "+<1\n->2\n+<3\n->1\n+<2\n->3\n";

	/** Application mode, as knotBook.main joins it, without showing the frame. */
	static PjKnotBook_IP application() {
		// m_frame is set before init, as in application mode; the frame is never shown.
		knotBook applet = new knotBook();
		applet.m_frame = new Frame();
		applet.init();
		applet.start();
		return panel(applet);
	}

	/** Applet mode on a copy of models/ in target/test-models/, so that saves stay in target/. */
	static PjKnotBook_IP applet() throws IOException {
		Path models = Paths.get("models"), copy = Paths.get("target/test-models");
		try (Stream<Path> files = Files.walk(models)) {
			// Files.walk lists a folder before its contents, so each folder exists before its
			// files are copied.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = copy.resolve(models.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Saves write files literally named *.jkb, *.gc and *.txt; they are removed so every run
		// starts without them.
		for (String saved : new String[] {"jkb/*.jkb", "gc/*.gc", "poly3D/*.txt"})
			Files.deleteIfExists(copy.resolve(saved));
		knotBook applet = new knotBook();
		applet.setStub(new AppletPage(new String[] {"knotfile=hopfplus.jkb", "knotdir=target/test-models/"}));
		applet.init();
		applet.start();
		return panel(applet);
	}

	static PjKnotBook_IP panel(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof PjKnotBook_IP)
				return (PjKnotBook_IP) child;
			// Depth first; null when no panel is found.
			if (child instanceof Container && panel((Container) child) != null)
				return panel((Container) child);
		}
		return null;
	}

	static Frame frame(String title) {
		// Only frames that are showing count, and the title must match exactly.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && title.equals(f.getTitle()))
				return f;
		return null;
	}

	static void press(Button b) {
		// Dispatched straight to the button, so its listeners run on the calling thread and have
		// finished on return.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static void choose(PjKnotBook_IP ip, java.awt.Checkbox box) {
		box.setState(true);
		// The state is set before the handler is called directly.
		ip.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
	}

	/** Types text into an int field of the panel and presses Enter. */
	static void type(jv.number.PuInteger field, String text) {
		// Component 1 of the info panel is taken to be the text field.
		TextField tf = (TextField) field.getInfoPanel().getComponent(1);
		tf.setText(text);
		tf.dispatchEvent(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, text));
	}

	static String field(jv.number.PuInteger field) {
		return ((TextField) field.getInfoPanel().getComponent(1)).getText();
	}

	/**
	 * Presses a button that opens the modal model list, and answers it: the category, then the
	 * entry, then Ok. Returns the entries the list showed for the category.
	 */
	static String[] pressAndPick(Button button, String category, String entry) throws Exception {
		// press blocks while the modal list is open, so a second thread answers it, polling up to
		// 200 times 50 ms, about ten seconds; when no dialog shows, null is returned.
		String[][] shown = new String[1][];
		Thread answer = new Thread(() -> {
			for (int i = 0; i < 200 && shown[0] == null; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof PsDialog && w.isShowing()) {
						try {
							// The dialog is worked on the event thread.
							EventQueue.invokeAndWait(() -> shown[0] = pick((PsDialog) w, category, entry));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
				// An interrupt ends the polling.
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		answer.start();
		press(button);
		answer.join();
		return shown[0];
	}

	private static String[] pick(PsDialog dialog, String category, String entry) {
		Choice choice = (Choice) find(dialog, Choice.class);
		choice.select(category);
		choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, category, ItemEvent.SELECTED));
		List list = (List) find(dialog, List.class);
		String[] items = list.getItems();
		// An entry not in the list leaves nothing selected before Ok.
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(entry))
				list.select(i);
		press((Button) find(dialog, Button.class));
		return items;
	}

	/** The first component of that class, depth first; Ok is the first button. */
	private static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}
}
