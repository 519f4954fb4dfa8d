package logic;

import java.util.Arrays;
import java.util.Random;

/**
 * Implementation of the Two Dimensional Cellular Automata simulator, for the Life-like variants.
 * Each call of nextGeneration computes one generation with the selected update method,
 * on a grid of cells that wraps at its edges.
 */
class ShapeDeveloper2D implements Generation<byte[][]> {

	/**
	 * Birth (index 0) and survival (index 1) neighbor counts of each life variant,
	 * in the order of LogicController.getLifeVariants().
	 */
	private static final String[][] VARIANT_RULES = { { "3", "23" }, { "3678", "34678" }, { "36", "23" },
			{ "3", "012345678" }, { "2", "" } };

	/**
	 * Noise applied to every developer, including those created later.
	 */
	private static NoiseInducter noisy = new NoiseInducter(0, 0);

	/**
	 * Probabilities of noise from 1 to 0 and from 0 to 1.
	 */
	private static double onToOff, offToOn;

	/**
	 * The cells of the grid, indexed [x][y].
	 */
	private Cell2D[][] cells;

	/**
	 * Number of cells in the y axis.
	 */
	private int height;

	/**
	 * Activation probability, used by the unfair sequential and asynchronous methods.
	 */
	private double actProb;

	/**
	 * Index of the update method in LogicController.getAllSimulationMethods(), -1 if none is selected.
	 */
	private int methodIndex = -1;

	/**
	 * Birth and survival neighbor counts of the selected life variant.
	 */
	private String[] rule;

	/**
	 * Order of the cells drawn once for initial random sequential.
	 */
	private int[] firstTimeOrder;

	/**
	 * Generator of the activation probabilities and random orders.
	 */
	private Random actProbGenerator = new Random();

	/**
	 * Constructor which builds the cells from a copy of the given grid.
	 * @param gridColors The grid, indexed [x][y], 1 alive and 0 dead
	 */
	ShapeDeveloper2D(byte[][] gridColors) {
		short width = (short) gridColors.length;
		height = gridColors[0].length;
		cells = new Cell2D[width][height];
		for (short x = 0; x < width; x++)
			for (short y = 0; y < height; y++)
				cells[x][y] = new Cell2D(x, y, gridColors[x][y], width, (short) height);
	}

	/**
	 * Set the activation probability.
	 * @param actProb probability between 0 and 1
	 */
	void setActProb(double actProb) {
		this.actProb = actProb;
	}

	/**
	 * Set the update method by its name.
	 * @param method One of LogicController.getAllSimulationMethods()
	 */
	void setSimulationMethod(String method) {
		methodIndex = Arrays.asList(LogicController.getAllSimulationMethods()).indexOf(method);
	}

	/**
	 * Set the life variant by its name.
	 * @param lifeVariant One of LogicController.getLifeVariants()
	 */
	void setLifeVariant(String lifeVariant) {
		rule = VARIANT_RULES[Arrays.asList(LogicController.getLifeVariants()).indexOf(lifeVariant)];
	}

	/**
	 * Set the noise probabilities of every developer.
	 * @param onToOff probability of noise from 1 to 0
	 * @param offToOn probability of noise from 0 to 1
	 */
	static void setNoiseProb(double onToOff, double offToOn) {
		ShapeDeveloper2D.onToOff = onToOff;
		ShapeDeveloper2D.offToOn = offToOn;
		noisy = new NoiseInducter(onToOff, offToOn);
	}

	/**
	 * Get the noise probabilities.
	 * @return on to off and off to on probabilities
	 */
	double[] getNoiseProbs() {
		return new double[] { onToOff, offToOn };
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextGeneration()
	 */
	@Override
	public byte[][] nextGeneration() {
		noisy.resetNoiseData(cells.length * height);
		// Cases follow the order of LogicController.getAllSimulationMethods().
		switch (methodIndex) {
		case 0:
			return nextSynchronous();
		case 1:
			return nextSequential();
		case 2:
			return nextUnfairSequential();
		case 3:
			return nextAsynchronous();
		case 4:
			return nextCompensatoryAsynchronous();
		case 5:
			return nextRandomSequential();
		case 6:
			return nextInitialRandomSequential();
		default:
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextSynchronous()
	 */
	@Override
	public byte[][] nextSynchronous() {
		byte[][] previous = getStages();
		for (int i = 0; i < cells.length * height; i++)
			update(i, previous);
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextSequential()
	 */
	@Override
	public byte[][] nextSequential() {
		for (int i = 0; i < cells.length * height; i++)
			update(i, null);
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextUnfairSequential()
	 */
	@Override
	public byte[][] nextUnfairSequential() {
		for (int i = 0; i < cells.length * height; i++)
			if (actProbGenerator.nextDouble() <= actProb)
				update(i, null);
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextAsynchronous()
	 */
	@Override
	public byte[][] nextAsynchronous() {
		byte[][] previous = getStages();
		for (int i = 0; i < cells.length * height; i++)
			if (actProbGenerator.nextDouble() <= actProb)
				update(i, previous);
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextCompensatoryAsynchronous()
	 */
	@Override
	public byte[][] nextCompensatoryAsynchronous() {
		// 1 / actProb passes, and one more with the chance of the remainder, as in Simulator1D.
		int iterations = actProb > 0 ? (int) (1 / actProb) : 1;
		if (actProbGenerator.nextDouble() < (actProb > 0 ? 1 / actProb - iterations : 0))
			iterations++;
		for (int k = 0; k < iterations; k++)
			nextAsynchronous();
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextRandomSequential()
	 */
	@Override
	public byte[][] nextRandomSequential() {
		for (int i : randomOrder())
			update(i, null);
		return getStages();
	}

	/*
	 * (non-Javadoc)
	 * @see logic.Generation#nextInitialRandomSequential()
	 */
	@Override
	public byte[][] nextInitialRandomSequential() {
		if (firstTimeOrder == null)
			firstTimeOrder = randomOrder();
		for (int i : firstTimeOrder)
			update(i, null);
		return getStages();
	}

	/**
	 * Apply the life variant and the noise to one cell.
	 * @param index Index of the cell, x * height + y
	 * @param previous Stages the neighbors are read from, or null to read the cells as updated so far
	 */
	private void update(int index, byte[][] previous) {
		Cell2D cell = cells[index / height][index % height];
		short[][] neighbors = cell.getNeighbors();
		int living = 0;
		for (int n = 0; n < neighbors[0].length; n++) {
			short x = neighbors[0][n], y = neighbors[1][n];
			living += (previous == null) ? cells[x][y].getStage() : previous[x][y];
		}
		// Survival counts apply to a living cell and birth counts to a dead one.
		String counts = rule[cell.getStage() == 1 ? 1 : 0];
		byte stage = (byte) (counts.indexOf(Character.forDigit(living, 10)) >= 0 ? 1 : 0);
		cell.setStage(noisy.subjectToNoise(stage, index));
	}

	/**
	 * Draw a new random order in which every cell appears once.
	 * @return The indexes of the cells in random order
	 */
	private int[] randomOrder() {
		int[] order = new int[cells.length * height];
		for (int i = 0; i < order.length; i++) {
			int j = actProbGenerator.nextInt(i + 1);
			order[i] = order[j];
			order[j] = i;
		}
		return order;
	}

	/**
	 * Get the stages of all the cells in a new grid.
	 * @return The grid, indexed [x][y]
	 */
	private byte[][] getStages() {
		byte[][] stages = new byte[cells.length][height];
		for (int x = 0; x < cells.length; x++)
			for (int y = 0; y < height; y++)
				stages[x][y] = cells[x][y].getStage();
		return stages;
	}
}
