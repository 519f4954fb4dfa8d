package logic;

import java.util.TreeMap;

/**
 * Collection of the predefined two dimensional patterns, kept in name order.
 * Each pattern maps to its cells indexed by row and then column, 1 alive and 0 dead.
 * The names are those of the pattern pictures, so one name finds both.
 */
class ShapeCollection extends TreeMap<String, byte[][]> {

	/**
	 * Serial Utility - generated
	 */
	private static final long serialVersionUID = 2370414923817232853L;

	/**
	 * Constructor filling the collection with the standard Life patterns.
	 */
	ShapeCollection() {
		add("Acorn", ".#.....", "...#...", "##..###");
		add("Aircraft Carrier", "##..", "#..#", "..##");
		add("B-Heptomino", "#.##", "###.", ".#..");
		add("Bakery", "....##....", "...#..#...", "...#.#....", ".##.#...#.", "#..#...#.#",
				"#.#...#..#", ".#...#.##.", "....#.#...", "...#..#...", "....##....");
		add("Beacon", "##..", "##..", "..##", "..##");
		add("Beehive", ".##.", "#..#", ".##.");
		add("Blinker", "###");
		add("Block", "##", "##");
		add("Boat", "##.", "#.#", ".#.");
		add("Glider", ".#.", "..#", "###");
		add("Gosper Glider Gun", "........................#...........",
				"......................#.#...........", "............##......##............##",
				"...........#...#....##............##", "##........#.....#...##..............",
				"##........#...#.##....#.#...........", "..........#.....#.......#...........",
				"...........#...#....................", "............##......................");
		add("Loaf", ".##.", "#..#", ".#.#", "..#.");
		add("Pulsar", "..###...###..", ".............", "#....#.#....#", "#....#.#....#",
				"#....#.#....#", "..###...###..", ".............", "..###...###..", "#....#.#....#",
				"#....#.#....#", "#....#.#....#", ".............", "..###...###..");
		add("Toad", ".###", "###.");
	}

	/**
	 * Store a pattern drawn as text rows, '#' for a living cell.
	 * @param name Name of the pattern
	 * @param rows The rows of the pattern, top to bottom
	 */
	private void add(String name, String... rows) {
		byte[][] shape = new byte[rows.length][rows[0].length()];
		for (int i = 0; i < rows.length; i++)
			for (int k = 0; k < rows[i].length(); k++)
				shape[i][k] = (byte) (rows[i].charAt(k) == '#' ? 1 : 0);
		put(name, shape);
	}
}
