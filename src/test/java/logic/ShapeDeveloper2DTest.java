package logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/**
 * Two dimensional runs through LogicController, as TwoDimensionPanel drives them.
 */
public class ShapeDeveloper2DTest {

	private static final int WIDTH = 64, HEIGHT = 46;

	/**
	 * Birth and survival counts of each variant, as the job list gives them.
	 */
	private static final String[][] VARIANTS = { { "Game Of Life", "3", "23" }, { "Day & Night", "3678", "34678" },
			{ "Highlife", "36", "23" }, { "Life Without Death", "3", "012345678" }, { "Seeds", "2", "" } };

	/**
	 * Clears the noise shared by every developer.
	 */
	@After
	public void noNoise() {
		LogicController.getInstance().setNoiseValues(0, 0, 2);
	}

	/**
	 * A new game as ControlPanel.updateLogic and TwoDimensionPanel.start set it up.
	 */
	private static LogicController game(byte[][] grid, String method, String variant, double prob) {
		LogicController l = LogicController.getInstance();
		l.set2DMethod(method);
		l.set2DVariant(variant);
		l.setGameProb(prob);
		l.setGame(grid, true);
		return l;
	}

	/**
	 * A random grid with about a third of the cells living.
	 */
	private static byte[][] randomGrid(long seed) {
		Random r = new Random(seed);
		byte[][] grid = new byte[WIDTH][HEIGHT];
		for (byte[] column : grid)
			for (int y = 0; y < HEIGHT; y++)
				column[y] = (byte) (r.nextInt(3) == 0 ? 1 : 0);
		return grid;
	}

	private static byte[][] copy(byte[][] grid) {
		byte[][] result = new byte[grid.length][];
		for (int x = 0; x < grid.length; x++)
			result[x] = grid[x].clone();
		return result;
	}

	/**
	 * One generation computed independently, every cell from the given grid or, in place, from the
	 * cells as updated so far in x then y order.
	 */
	private static byte[][] step(byte[][] grid, String birth, String survival, boolean inPlace) {
		byte[][] next = copy(grid);
		byte[][] from = inPlace ? next : grid;
		for (int x = 0; x < WIDTH; x++)
			for (int y = 0; y < HEIGHT; y++) {
				int living = 0;
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++)
						if (dx != 0 || dy != 0)
							living += from[(x + dx + WIDTH) % WIDTH][(y + dy + HEIGHT) % HEIGHT];
				String counts = from[x][y] == 1 ? survival : birth;
				next[x][y] = (byte) (counts.contains(String.valueOf(living)) ? 1 : 0);
			}
		return next;
	}

	private static void assertGrid(String message, byte[][] expected, byte[][] actual) {
		for (int x = 0; x < WIDTH; x++)
			assertArrayEquals(message + " x=" + x, expected[x], actual[x]);
	}

	@Test
	public void gliderMovesOneCellDiagonallyEveryFourGenerations() {
		byte[][] grid = new byte[WIDTH][HEIGHT];
		int[][] glider = { { 1, 0 }, { 2, 1 }, { 0, 2 }, { 1, 2 }, { 2, 2 } };
		for (int[] c : glider)
			grid[31 + c[0]][22 + c[1]] = 1;
		byte[][] start = copy(grid);
		LogicController l = game(grid, "Synchronous", "Game Of Life", 0);
		byte[][] result = null;
		for (int g = 0; g < 4; g++)
			result = l.nextShape();
		assertEquals(4, l.getGameIteration());
		byte[][] expected = new byte[WIDTH][HEIGHT];
		for (int[] c : glider)
			expected[32 + c[0]][23 + c[1]] = 1;
		assertGrid("moved glider", expected, result);
		assertGrid("grid handed in", start, grid);
	}

	@Test
	public void variantsFollowTheirBirthAndSurvivalCountsAcrossTheEdges() {
		byte[][] grid = randomGrid(7);
		for (String[] variant : VARIANTS) {
			LogicController l = game(grid, "Synchronous", variant[0], 0);
			byte[][] expected = step(grid, variant[1], variant[2], false);
			assertGrid(variant[0], expected, l.nextShape());
			assertGrid(variant[0] + " second generation", step(expected, variant[1], variant[2], false), l.nextShape());
		}
	}

	@Test(timeout = 20000)
	public void updateMethodsReadTheCellsTheyShould() {
		byte[][] grid = randomGrid(11);
		byte[][] synchronous = step(grid, "3", "23", false);
		byte[][] sequential = step(grid, "3", "23", true);
		assertGrid("Fair Sequential", sequential, game(grid, "Fair Sequential", "Game Of Life", 0).nextShape());
		assertGrid("Unfair Sequential 1", sequential, game(grid, "Unfair Sequential", "Game Of Life", 1).nextShape());
		assertGrid("Unfair Sequential 0", grid, game(grid, "Unfair Sequential", "Game Of Life", 0).nextShape());
		assertGrid("Asynchronous 1", synchronous, game(grid, "Asynchronous", "Game Of Life", 1).nextShape());
		assertGrid("Asynchronous 0", grid, game(grid, "Asynchronous", "Game Of Life", 0).nextShape());
		assertGrid("Compensatory 1", synchronous, game(grid, "Compensatory Asynchronous", "Game Of Life", 1).nextShape());
		assertGrid("Compensatory 0", grid, game(grid, "Compensatory Asynchronous", "Game Of Life", 0).nextShape());
		// with Seeds every living cell dies when it is updated: all die when each cell is updated once
		byte[][] full = new byte[WIDTH][HEIGHT];
		for (byte[] column : full)
			Arrays.fill(column, (byte) 1);
		for (String method : new String[] { "Random Sequential", "Initial Random Sequential" }) {
			LogicController l = game(full, method, "Seeds", 0);
			assertGrid(method, new byte[WIDTH][HEIGHT], l.nextShape());
		}
	}

	@Test
	public void noiseFlipsComputedCellsForEveryDeveloper() throws Exception {
		byte[][] grid = randomGrid(3);
		LogicController l = game(grid, "Synchronous", "Life Without Death", 0);
		// set after the game is made: on to off noise of 1 kills every cell the rule keeps alive
		l.setNoiseValues(0, 1, 2);
		byte[][] rule = step(grid, "3", "012345678", false);
		assertGrid("all flipped", new byte[WIDTH][HEIGHT], l.nextShape());
		// the marks of the noise that every developer shares
		Field noise = ShapeDeveloper2D.class.getDeclaredField("noisy");
		noise.setAccessible(true);
		byte[] marks = ((NoiseInducter) noise.get(null)).getNoiseData();
		for (int x = 0; x < WIDTH; x++)
			for (int y = 0; y < HEIGHT; y++)
				assertEquals(rule[x][y] == 1 ? NoiseInducter.NOISY : NoiseInducter.UNCHANGED, marks[x * HEIGHT + y]);
	}
}
