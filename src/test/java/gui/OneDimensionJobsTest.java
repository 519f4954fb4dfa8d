/*
 * Drives the one dimensional view through GuiSupport, as a person would. The program starts once
 * for the class. Before each test, any run is stopped and both noise fields are cleared. Each test
 * sets the controls it depends on by their visible text. It then checks labels, dialogs, the state
 * of LogicController and the pixels drawn. Expected rows come from Simulator1DTest.sierpinski:
 * rule 90 grown from a single living cell among 640, so a row can be compared cell by cell with
 * the values or with one pixel row of the canvas.
 */
package gui;

import static gui.GuiSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import logic.LogicController;
import logic.Simulator1DTest;

/**
 * The jobs of the one dimensional view, done through the program's window.
 */
public class OneDimensionJobsTest {

	/**
	 * Width of the row in cells. The canvas draws cell i at pixel column i and generation g at
	 * pixel row g. Tests that change the cell count set it back to 640.
	 */
	private static final int CELLS = 640;

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
	}

	/**
	 * Each test starts from a stopped 1D view without noise.
	 */
	@Before
	public void stoppedWithoutNoise() throws Exception {
		stopWithoutNoise();
	}

	/**
	 * Rule 90 from a single cell among 640.
	 */
	private static byte[] sierpinski(int generation) {
		return Simulator1DTest.sierpinski(CELLS, generation);
	}

	/**
	 * Set the rule check boxes, the method, its probability and Single Cell as a person would.
	 */
	private static void settings(String method, String prob, boolean singleCell, String... rules) throws Exception {
		// The eight boxes are the three cell neighbourhoods. The boxes named in rules are turned
		// on and all others off. For example, 001, 011, 100 and 110 are bits 1, 3, 4 and 6, and 2
		// + 8 + 16 + 64 gives rule 90.
		for (String box : new String[] { "000", "001", "010", "011", "100", "101", "110", "111" }) {
			AbstractButton b = button(box);
			boolean wanted = Arrays.asList(rules).contains(box);
			// A click toggles the box, so pressing only on a mismatch leaves each box as wanted
			// whatever its state before.
			run(() -> {
				if (b.isSelected() != wanted)
					b.doClick(0);
			});
		}
		choose(method);
		// A null probability leaves the field alone, for methods such as Synchronous whose field
		// is hidden.
		if (prob != null)
			type("Update Probability", prob);
		AbstractButton single = button("Single Cell Only");
		// Set without a click, so no action event is fired.
		run(() -> single.setSelected(singleCell));
	}

	/**
	 * Start a run and pause it once it has drawn a few generations.
	 * @return the generation shown
	 */
	private static int runAndPause() throws Exception {
		click("Start New");
		// Waiting for three generations makes sure rows have been drawn. The check after the pause
		// makes the generation read next stable.
		waitFor(() -> LogicController.getInstance().getIteration() >= 3);
		click("Resume/Pause");
		assertFalse(edt(() -> GUIController.getInstance().isRunning()));
		return edt(() -> LogicController.getInstance().getIteration());
	}

	private static BufferedImage canvas() throws Exception {
		OneDimensionPanel panel = find(OneDimensionPanel.class, p -> true);
		// The image is read on the event thread, where the panel paints.
		return edt(() -> panel.getImage());
	}

	private static boolean isBlack(BufferedImage image, int x, int y) {
		// Masks out the alpha byte, so only pure black counts.
		return (image.getRGB(x, y) & 0xffffff) == 0;
	}

	@Test
	public void startOpensTheWindowWithItsPanelsAndPatterns() throws Exception {
		assertEquals("Cellular Automata Simulator", frame().getTitle());
		JTabbedPane tabs = find(JTabbedPane.class, t -> true);
		assertEquals("Settings", tabs.getTitleAt(0));
		assertEquals("Advanced", tabs.getTitleAt(1));
		for (String b : new String[] { "Move to 2D", "Start New", "Resume/Pause", "Clear", "Restart Current", "Next Generation" })
			assertNotNull(button(b));
		assertEquals(2, edt(() -> all(JMenu.class, m -> m.getText().equals("File") || m.getText().equals("Options")).size()).intValue());
		assertTrue(edt(() -> hasLabel("Generation:")));
		assertTrue(find(OneDimensionPanel.class, p -> true).isShowing());

		click("Move to 2D");
		// The pattern names are read while the 2D view shows, and the view goes back to 1D before
		// the assertion, so later tests find the 1D controls.
		List<Object> patterns = edt(() -> {
			JComboBox<Object> box = combo("Glider");
			Object[] items = new Object[box.getItemCount()];
			for (int i = 0; i < items.length; i++)
				items[i] = box.getItemAt(i);
			return Arrays.asList(items);
		});
		click("Move to 1D");
		// The fourteen patterns in alphabetical order.
		assertEquals(Arrays.asList("Acorn", "Aircraft Carrier", "B-Heptomino", "Bakery", "Beacon", "Beehive", "Blinker",
				"Block", "Boat", "Glider", "Gosper Glider Gun", "Loaf", "Pulsar", "Toad"), patterns);
	}

	@Test
	public void rule90FromASingleCellDrawsTheSierpinskiTriangle() throws Exception {
		// The four boxes of rule 90, synchronous, from a single cell.
		settings("Synchronous", null, true, "001", "011", "100", "110");
		assertTrue(edt(() -> hasLabel("Rule # 90")));
		click("Start New");
		assertTrue(edt(() -> hasLabel("Running")));
		assertEquals("Synchronous", valueAfter("Method:"));
		assertEquals("# 90", valueAfter("Rule:"));
		int generation = runAndPause();
		assertEquals(String.valueOf(generation), valueAfter("Generation:"));
		assertArrayEquals(sierpinski(generation), LogicController.getInstance().getValues());
		BufferedImage image = canvas();
		// Row g of the canvas must be black exactly where generation g has a living cell, for at
		// most 459 rows.
		for (int g = 1; g <= Math.min(generation, 459); g++) {
			byte[] row = sierpinski(g);
			for (int i = 0; i < CELLS; i++)
				assertEquals("row " + g + " cell " + i, row[i] == 1, isBlack(image, i, g));
		}
	}

	@Test
	public void settingsMistakesShowAnErrorAndStartNothing() throws Exception {
		// An empty probability with a method that uses one, and a cleared view, must be refused.
		settings("Unfair Sequential", "", false, "001");
		click("Clear");
		LogicController before = LogicController.getInstance();
		// Pressed without waiting because the error dialog blocks its event. dialogMessage reads
		// the dialog and presses OK.
		clickLater("Start New");
		assertEquals("Settings error\nInvalid probability", dialogMessage());
		type("Update Probability", "1.5");
		clickLater("Start New");
		assertEquals("Settings error\nInvalid probability", dialogMessage());
		choose("Synchronous");
		assertFalse(edt(() -> hasLabel("Update Probability")));
		JComboBox<Object> cells = combo("1280");
		// 19 is not accepted as a number of cells.
		run(() -> cells.setSelectedItem("19"));
		clickLater("Start New");
		assertEquals("Settings error\nInvalid number of cells", dialogMessage());
		run(() -> cells.setSelectedItem("640"));
		assertFalse(edt(() -> GUIController.getInstance().isRunning()));
		assertFalse(button("Next Generation").isEnabled() || button("Resume/Pause").isEnabled());
		// No new controller was made by any of the refused starts.
		assertSame(before, LogicController.getInstance());
	}

	@Test
	public void runControlPausesStepsClearsAndRestarts() throws Exception {
		// With probability 1.0 the compensatory method makes 1 / 1 = 1 pass with no remainder, so
		// each generation equals the synchronous rule 90 row.
		settings("Compensatory Asynchronous", "1.0", true, "001", "011", "100", "110");
		int generation = runAndPause();
		assertTrue(edt(() -> hasLabel("Stopped")));
		click("Next Generation");
		assertEquals(generation + 1, LogicController.getInstance().getIteration());
		assertArrayEquals(sierpinski(generation + 1), LogicController.getInstance().getValues());
		click("Resume/Pause");
		assertTrue(edt(() -> GUIController.getInstance().isRunning()));
		// Restart and pause happen in one event, so the iteration is still 0 when read.
		clickAndPause("Restart Current");
		assertEquals(0, LogicController.getInstance().getIteration());
		click("Next Generation");
		assertArrayEquals(sierpinski(1), LogicController.getInstance().getValues());
		click("Clear");
		assertTrue(edt(() -> hasLabel("Cleared")));
		assertFalse(button("Next Generation").isEnabled());
		BufferedImage image = canvas();
		// After Clear, the top rows are white at the middle column, where the single cell was
		// drawn.
		for (int y = 0; y < 5; y++)
			assertEquals(Color.WHITE.getRGB(), image.getRGB(CELLS / 2, y));
	}

	@Test
	public void noiseFlipsCellsAndBadValuesAreRefused() throws Exception {
		// No rule boxes at all, which is rule 0.
		settings("Synchronous", null, false);
		// A probability above 1 and a text that is not a number are each refused with their own
		// message.
		type("1 => 0 (On to Off)", "2");
		clickLater("Start New");
		assertEquals("Settings error\nInvalid 1 => 0 noise probability", dialogMessage());
		type("1 => 0 (On to Off)", "0.0");
		type("0 => 1 (Off to On)", "x");
		clickLater("Start New");
		assertEquals("Settings error\nInvalid 0 => 1 noise probability", dialogMessage());
		// rule 0 makes every cell dead, and noise of 1 turns each one living again
		type("0 => 1 (Off to On)", "1.0");
		runAndPause();
		byte[] all = new byte[CELLS];
		Arrays.fill(all, (byte) 1);
		assertArrayEquals(all, LogicController.getInstance().getValues());
	}

	@Test
	public void differencesArePaintedInTheirColours() throws Exception {
		// Noise Differences, on by default: rule 0 and noise, so every living cell was flipped by noise
		settings("Synchronous", null, false);
		// Noise Differences is on by default. Under rule 0 every living cell was turned on by
		// noise, so it is red, and every other cell is white.
		type("0 => 1 (Off to On)", "0.5");
		int generation = runAndPause();
		BufferedImage image = canvas();
		byte[] values = LogicController.getInstance().getValues();
		for (int i = 0; i < CELLS; i++)
			assertEquals("cell " + i, values[i] == 1 ? Color.RED.getRGB() : Color.WHITE.getRGB(), image.getRGB(i, generation));

		// Asynch Differences: with probability 0 nothing changes, so the cells the synchronous run changed differ
		click("Asynch Differences");
		assertFalse(button("Noise Differences").isSelected());
		type("0 => 1 (Off to On)", "0.0");
		// With probability 0.0 no cell is updated, so the row keeps its single middle cell. Each
		// cell where the synchronous rule 90 row would differ is painted blue.
		settings("Asynchronous", "0.0", true, "001", "011", "100", "110");
		generation = runAndPause();
		image = canvas();
		byte[] reference = sierpinski(generation);
		for (int i = 0; i < CELLS; i++) {
			int expected = i == CELLS / 2 ? Color.BLACK.getRGB() : Color.WHITE.getRGB();
			if (reference[i] != (i == CELLS / 2 ? 1 : 0))
				expected = Color.BLUE.getRGB();
			assertEquals("cell " + i, expected, image.getRGB(i, generation));
		}
		// The two difference modes exclude each other, and this brings back the default for later
		// tests.
		click("Noise Differences");
		assertFalse(button("Asynch Differences").isSelected());

		// clicking the colour already chosen keeps it, in the menu and in the run
		JMenu noiseColours = find(JMenu.class, m -> m.getText().equals("Noise Changes in: "));
		// The first item of the colour menu is red, as the last assertion shows.
		AbstractButton red = (AbstractButton) noiseColours.getMenuComponent(0);
		run(() -> red.doClick(0));
		assertTrue(red.isSelected());
		assertEquals(Color.RED, LogicController.getInstance().getNoiseColor());
	}

	@Test
	public void savedSettingsOpenBackIntoTheControls() throws Exception {
		settings("Asynchronous", "0.5", true, "001", "011", "100", "110");
		JComboBox<Object> cells = combo("1280");
		run(() -> cells.setSelectedItem("400"));
		type("1 => 0 (On to Off)", "0.1");
		type("0 => 1 (Off to On)", "0.2");
		runAndPause();
		// The starting row, to be compared with the values once the file is opened.
		byte[] firstRow = find(OneDimensionPanel.class, p -> true).getInitialValues();
		File file = File.createTempFile("cas", ".txt");
		run(() -> GUIController.getInstance().saveDataFile(file));
		// The file is written off the event thread, so the test waits until the noise lines are in
		// it.
		waitFor(() -> file.length() > 0 && read(file).contains("Off to On noise"));

		// Every saved setting is changed, so that opening the file must bring each one back.
		settings("Synchronous", null, false, "001");
		run(() -> cells.setSelectedItem("640"));
		type("1 => 0 (On to Off)", "0.0");
		type("0 => 1 (Off to On)", "0.0");
		run(() -> GUIController.getInstance().openFile(file));
		// the noise is the last thing the file sets
		waitFor(() -> "0.2".equals(field("0 => 1 (Off to On)").getText()));
		assertEquals("Asynchronous", combo("Asynchronous").getSelectedItem());
		assertTrue(hasLabel("Rule # 90"));

		assertEquals("0.5", field("Update Probability").getText());
		assertEquals("400", cells.getSelectedItem());
		assertTrue(button("Single Cell Only").isSelected());
		assertEquals("0.1", field("1 => 0 (On to Off)").getText());
		LogicController l = LogicController.getInstance();
		assertEquals("Asynchronous", l.getSimulationMethod());
		assertEquals(90, l.getRuleValue());
		assertArrayEquals(firstRow, l.getValues());
		// Brings back the default cell count for later tests.
		run(() -> cells.setSelectedItem("640"));

		// a file that fails leaves the run as it was
		Files.write(file.toPath(), read(file).replace("Update Probability", "Probability").getBytes());
		run(() -> GUIController.getInstance().openFile(file));
		assertEquals("Invalid or corrupted file, please choose another", dialogMessage());
		assertSame(l, LogicController.getInstance());
		// A file with no settings at all is refused with the same message.
		Files.write(file.toPath(), "no settings\nin this file\n".getBytes());
		run(() -> GUIController.getInstance().openFile(file));
		assertEquals("Invalid or corrupted file, please choose another", dialogMessage());
	}

	@Test
	public void savedImageHoldsTheLastImageHeightRows() throws Exception {
		settings("Synchronous", null, true, "001", "011", "100", "110");
		// An image 20 rows high, while the run goes past 25 generations.
		JComboBox<Object> height = combo("Fit to Window");
		run(() -> height.setSelectedItem("20"));
		click("Start New");
		waitFor(() -> LogicController.getInstance().getIteration() >= 25);
		click("Resume/Pause");
		// a restart draws from the top again while the image keeps its height
		clickAndPause("Restart Current");
		for (int g = 1; g <= 3; g++)
			click("Next Generation");
		int generation = LogicController.getInstance().getIteration();
		// Back to Fit to Window before saving. The saved image still has 20 rows, as asserted
		// below.
		run(() -> height.setSelectedItem("Fit to Window"));
		BufferedImage image = savedImage();
		assertEquals(CELLS, image.getWidth());
		assertEquals(20, image.getHeight());
		byte[] last = sierpinski(generation);
		// The last row of the saved image, row 19, holds the newest generation.
		for (int i = 0; i < CELLS; i++)
			assertEquals("cell " + i, last[i] == 1, isBlack(image, i, 19));
	}
}
