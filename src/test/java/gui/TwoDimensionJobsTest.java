/*
 * Drives the two dimensional view through GuiSupport. The grid is 64 by 46 cells, read from
 * TwoDimensionPanel.gridColors on the event thread and indexed [x][y]. Cells are drawn ten pixels
 * square: the saved image is 640 by 460, and the mouse point 55,55 falls in cell 5,5. Mouse events
 * are dispatched straight to the panel at pixel coordinates. The tests check pattern drawing,
 * editing, Generate, runs under a life variant, saving and opening files, and the saved image.
 */
package gui;

import static gui.GuiSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import logic.LogicController;

/**
 * The jobs of the two dimensional view, done through the program's window.
 */
public class TwoDimensionJobsTest {

	/**
	 * Cells of the glider as the Patterns box draws it, centred on the 64 x 46 grid.
	 */
	private static final int[][] GLIDER = { { 32, 22 }, { 33, 23 }, { 31, 24 }, { 32, 24 }, { 33, 24 } };

	@BeforeClass
	public static void startProgram() throws Exception {
		start();
	}

	/**
	 * Each test starts in the stopped 2D view without noise.
	 */
	@Before
	public void stoppedTwoDimensionView() throws Exception {
		// Moves to 2D only when no 2D panel is shown. find needs exactly one button, and Move to
		// 2D exists only in the 1D view.
		if (all(TwoDimensionPanel.class, p -> true).isEmpty())
			click("Move to 2D");
		stopWithoutNoise();
	}

	private static TwoDimensionPanel panel() {
		return find(TwoDimensionPanel.class, p -> true);
	}

	/**
	 * The grid with only the given cells living.
	 */
	private static byte[][] grid(int[][] cells, int dx, int dy) {
		// 64 × 46 = 2944 cells, the count Generate reports.
		byte[][] grid = new byte[64][46];
		for (int[] c : cells)
			grid[c[0] + dx][c[1] + dy] = 1;
		return grid;
	}

	private static void assertGrid(byte[][] expected) throws Exception {
		byte[][] actual = edt(() -> panel().gridColors);
		for (int x = 0; x < 64; x++)
			assertArrayEquals("x=" + x, expected[x], actual[x]);
	}

	private static void mouse(int id, int x, int y) throws Exception {
		TwoDimensionPanel p = panel();
		// A left button event with a click count of 1, at pixel coordinates of the panel.
		run(() -> p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void dimensionSwitchSwapsSettingsAndCanvas() throws Exception {
		assertTrue(panel().isShowing());
		assertTrue(edt(() -> hasLabel("Life Variant") && hasLabel("Life Variant:")));
		choose("One-Dimension");
		assertTrue(find(OneDimensionPanel.class, p -> true).isShowing());
		assertTrue(all(TwoDimensionPanel.class, p -> true).isEmpty());
		assertNotNull(button("Move to 2D"));
		assertTrue(edt(() -> hasLabel("Rule:") && hasLabel("Number of Cells")));
		click("Move to 2D");
		assertTrue(panel().isShowing());
	}

	@Test
	public void patternIsDrawnCentredWithItsPictureAndTheMouseTogglesCells() throws Exception {
		choose("Glider");
		assertGrid(grid(GLIDER, 0, 0));
		// the glider's picture is 70 x 70
		JLabel picture = find(JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() == 70);
		assertEquals(70, picture.getIcon().getIconHeight());

		// The drag from 55 to 65 covers cells 5,5 and 6,5, so both become living.
		mouse(MouseEvent.MOUSE_PRESSED, 55, 55);
		mouse(MouseEvent.MOUSE_DRAGGED, 65, 55);
		mouse(MouseEvent.MOUSE_RELEASED, 65, 55);
		byte[][] expected = grid(GLIDER, 0, 0);
		expected[5][5] = 1;
		expected[6][5] = 1;
		assertGrid(expected);
		// A press and release on a living cell turns it dead again.
		mouse(MouseEvent.MOUSE_PRESSED, 55, 55);
		mouse(MouseEvent.MOUSE_RELEASED, 55, 55);
		expected[5][5] = 0;
		assertGrid(expected);
	}

	@Test
	public void generateFillsTheGridWithTheLivingProbability() throws Exception {
		// Generate in the 1D view only shows a note.
		choose("One-Dimension");
		click("Generate");
		assertTrue(edt(() -> hasLabel("Only applies to 2D automata")));
		click("Move to 2D");
		// A living probability of 1.0 makes every cell living.
		type("Living Probability", "1.0");
		click("Generate");
		assertTrue(edt(() -> hasLabel("2944 living cells") && hasLabel("0 dead cells")));
		byte[][] full = new byte[64][46];
		for (byte[] column : full)
			Arrays.fill(column, (byte) 1);
		assertGrid(full);
		type("Living Probability", "2");
		clickLater("Generate");
		assertEquals("Settings error\nInvalid Living Probability", dialogMessage());
	}

	@Test
	public void gliderRunsUnderGameOfLife() throws Exception {
		choose("Glider");
		choose("Game Of Life");
		choose("Synchronous");
		clickAndPause("Start New");
		assertEquals("Synchronous", valueAfter("Method:"));
		assertEquals("Game Of Life", valueAfter("Life Variant:"));
		// Four synchronous Game Of Life generations move the glider one cell right and one cell
		// down.
		for (int g = 1; g <= 4; g++)
			click("Next Generation");
		assertEquals("4", valueAfter("Generation:"));
		assertGrid(grid(GLIDER, 1, 1));

		JSlider slider = find(JSlider.class, s -> true);
		// The slider counts steps of 10 ms, so 5 gives 0.05 seconds and a timer delay of 50.
		run(() -> slider.setValue(5));
		assertTrue(edt(() -> hasLabel("0.05 seconds")));
		click("Resume/Pause");
		assertEquals(50, panel().timer.getDelay());
		waitFor(() -> LogicController.getInstance().getGameIteration() >= 12);
		click("Resume/Pause");
		// The glider keeps its five living cells while it moves.
		assertEquals(5, edt(() -> {
			int living = 0;
			for (byte[] column : panel().gridColors)
				for (byte cell : column)
					living += cell;
			return living;
		}).intValue());

		clickAndPause("Restart Current");
		assertGrid(grid(GLIDER, 0, 0));
		// a cell changed after Start New or Restart Current leaves the starting grid as it was
		for (String first : new String[] { "Start New", "Restart Current" }) {
			clickAndPause(first);
			mouse(MouseEvent.MOUSE_PRESSED, 55, 55);
			mouse(MouseEvent.MOUSE_RELEASED, 55, 55);
			clickAndPause("Restart Current");
			assertGrid(grid(GLIDER, 0, 0));
		}
		// Brings back the slider value that the later tests run with.
		run(() -> slider.setValue(50));
	}

	@Test
	public void savedSettingsOpenBackWithTheGrid() throws Exception {
		choose("Glider");
		choose("Highlife");
		choose("Asynchronous");
		type("Update Probability", "0.5");
		type("1 => 0 (On to Off)", "0.1");
		// Saved while paused, with a variant, method, probability and noise that differ from the
		// defaults.
		clickAndPause("Start New");
		File file = File.createTempFile("cas", ".txt");
		run(() -> GUIController.getInstance().saveDataFile(file));
		waitFor(() -> read(file).contains("Off to On noise"));

		click("Clear");
		choose("Game Of Life");
		choose("Synchronous");
		type("1 => 0 (On to Off)", "0.0");
		assertGrid(new byte[64][46]);
		run(() -> GUIController.getInstance().openFile(file));
		// the variant and the probability are the last things the file sets
		waitFor(() -> "Highlife".equals(combo("Highlife").getSelectedItem()) && "0.5".equals(field("Update Probability").getText()));
		assertGrid(grid(GLIDER, 0, 0));
		assertEquals("Asynchronous", combo("Asynchronous").getSelectedItem());
		assertEquals("0.1", field("1 => 0 (On to Off)").getText());

		// a probability belongs to the methods that use one
		Files.write(file.toPath(), read(file).replace("= Asynchronous", "= Synchronous").getBytes());
		run(() -> GUIController.getInstance().openFile(file));
		assertEquals("Invalid or corrupted file, please choose another", dialogMessage());
		choose("Synchronous");
	}

	@Test
	public void savedImageShowsTheGrid() throws Exception {
		choose("Glider");
		click("Start New");
		click("Resume/Pause");
		BufferedImage image = savedImage();
		assertEquals(640, image.getWidth());
		assertEquals(460, image.getHeight());
		byte[][] grid = edt(() -> panel().gridColors);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 46; y++)
				assertEquals(x + "," + y, grid[x][y] == 1 ? Color.WHITE.getRGB() : Color.LIGHT_GRAY.getRGB(), image.getRGB(x * 10 + 5, y * 10 + 5));
		assertFalse(edt(() -> GUIController.getInstance().isRunning()));
	}
}
