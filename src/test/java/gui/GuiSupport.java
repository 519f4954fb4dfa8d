package gui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a person would: starts it through its own main method, finds the
 * components shown in its window, presses them on the event thread and reads dialogs.
 */
final class GuiSupport {

	/**
	 * Title of the main window.
	 */
	static final String TITLE = "Cellular Automata Simulator";

	private GuiSupport() {
	}

	/**
	 * Start the program once in this JVM and wait for its window.
	 */
	static Frame start() throws Exception {
		if (frame() == null)
			GUIController.main(new String[0]);
		waitFor(() -> frame() != null && frame().isShowing());
		return frame();
	}

	/**
	 * Stop any run and clear both noise fields, so that a test starts from a known state.
	 */
	static void stopWithoutNoise() throws Exception {
		run(() -> GUIController.getInstance().stopSimulation());
		type("1 => 0 (On to Off)", "0.0");
		type("0 => 1 (Off to On)", "0.0");
	}

	/**
	 * The main window, or null while it is not there.
	 */
	static Frame frame() {
		for (Frame f : Frame.getFrames())
			if (TITLE.equals(f.getTitle()) && f.isDisplayable())
				return f;
		return null;
	}

	/**
	 * Run the given code on the event thread and return its result.
	 */
	static <T> T edt(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/**
	 * Run the given code on the event thread.
	 */
	static void run(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}

	/**
	 * Wait up to ten seconds for the condition.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!edt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached in time");
			Thread.sleep(20);
		}
	}

	/**
	 * All components of the main window, menus included, that pass the filter.
	 */
	static <T extends Component> List<T> all(Class<T> type, Predicate<T> filter) {
		List<T> found = new ArrayList<T>();
		collect(frame(), type, filter, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> filter, List<T> found) {
		if (type.isInstance(c) && filter.test(type.cast(c)))
			found.add(type.cast(c));
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children)
			collect(child, type, filter, found);
	}

	/**
	 * The one component of the main window that passes the filter.
	 */
	static <T extends Component> T find(Class<T> type, Predicate<T> filter) {
		List<T> found = all(type, filter);
		if (found.size() != 1)
			fail(found.size() + " components found of " + type.getSimpleName());
		return found.get(0);
	}

	/**
	 * The button or menu item with the given text.
	 */
	static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Press the button or menu item with the given text and wait for what it does.
	 */
	static void click(String text) throws Exception {
		AbstractButton b = button(text);
		run(() -> b.doClick(0));
	}

	/**
	 * Press the button with the given text and pause the run it starts, in one event, so that no
	 * generation is drawn in between.
	 */
	static void clickAndPause(String text) throws Exception {
		run(() -> {
			button(text).doClick(0);
			button("Resume/Pause").doClick(0);
		});
	}

	/**
	 * Save the image of the view shown through the program and read the PNG back.
	 */
	static BufferedImage savedImage() throws Exception {
		File file = File.createTempFile("cas", ".png");
		assertTrue(file.delete());
		run(() -> GUIController.getInstance().saveImage(file));
		waitFor(() -> file.length() > 0);
		// the queue thread may still be writing
		Thread.sleep(300);
		return ImageIO.read(file);
	}

	/**
	 * Press the button with the given text without waiting, for actions that open a dialog.
	 */
	static void clickLater(String text) throws Exception {
		AbstractButton b = button(text);
		SwingUtilities.invokeLater(() -> b.doClick(0));
	}

	/**
	 * The combo box that offers the given item.
	 */
	@SuppressWarnings("unchecked")
	static JComboBox<Object> combo(String item) {
		return find(JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++)
				if (item.equals(c.getItemAt(i)))
					return true;
			return false;
		});
	}

	/**
	 * Choose an item of a combo box as a person would.
	 */
	static void choose(String item) throws Exception {
		JComboBox<Object> box = combo(item);
		run(() -> box.setSelectedItem(item));
	}

	/**
	 * Whether the window holds a label with the given text, on any tab.
	 */
	static boolean hasLabel(String text) {
		return !all(JLabel.class, l -> text.equals(l.getText())).isEmpty();
	}

	/**
	 * The component placed right after the label with the given text.
	 */
	static Component after(String label) {
		JLabel l = find(JLabel.class, c -> label.equals(c.getText()));
		Container parent = l.getParent();
		for (int i = 0; i < parent.getComponentCount() - 1; i++)
			if (parent.getComponent(i) == l)
				return parent.getComponent(i + 1);
		return null;
	}

	/**
	 * The text field placed after the label with the given text, or inside the panel placed there.
	 */
	static JTextField field(String label) {
		Component c = after(label);
		return (JTextField) (c instanceof JTextField ? c : ((Container) c).getComponent(0));
	}

	/**
	 * Type a text into the field placed after the label with the given text.
	 */
	static void type(String label, String text) throws Exception {
		JTextField f = field(label);
		run(() -> f.setText(text));
	}

	/**
	 * The text of the label placed after the label with the given text.
	 */
	static String valueAfter(String label) {
		return ((JLabel) after(label)).getText();
	}

	/**
	 * The text of a file, empty while it cannot be read.
	 */
	static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Wait for a message dialog, read it, press its OK button and return its message.
	 */
	static String dialogMessage() throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					pane.set((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
			return pane.get() != null;
		});
		// a person reads before answering; closing at once can come before the dialog starts to wait
		Thread.sleep(300);
		List<JButton> ok = new ArrayList<JButton>();
		collect(pane.get(), JButton.class, b -> true, ok);
		run(() -> ok.get(0).doClick(0));
		waitFor(() -> !pane.get().isShowing());
		return String.valueOf(pane.get().getMessage());
	}
}
