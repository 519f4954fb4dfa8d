package logic;

import java.util.Random;

/**
 * This class is reposnsible for creating cell states based on certain
 * probability.
 */
public class StageCreator {

	/**
	 * This variable generator explains the generation of probability number
	 */
	private Random generator = new Random();
	/**
	 * These variables livingCount and deadCount hold the number of living
	 * and dead cells respectively
	 */
	private int livingCount = 0, deadCount = 0;

	/**
	 * Creates cell states in an array when number of cells and
	 * livingprobabiliy is given. TC:O(n) n-> number of cells
	 */
	int[] create1D(double livingProb, int numberOfCells) {
		int states[] = new int[numberOfCells];

		livingCount = 0;
		deadCount = 0;

		for (int i = 0; i < numberOfCells; i++) {

			double prob = generator.nextDouble();

			// Because nextDouble() is below 1.0, a probability of 1 makes every cell living. The
			// inclusive check also lets a draw of exactly 0.0 live when the probability is 0.
			if (prob <= livingProb) {
				states[i] = 1;
				livingCount++;
			} else {
				states[i] = 0;
			}
		}
		// Dead cells are derived from the living count, so the two always add up to numberOfCells.
		deadCount = numberOfCells - livingCount;
		return states;
	}

	/**
	 * Getter for livingcellcount variable
	 * 
	 * @return livingCount
	 */
	int getInitialLivingCount() {
		return livingCount;
	}

	/**
	 * Getter for deadCellCount variable
	 * 
	 * @return deadCount
	 */
	int getInitialDeadCount() {
		return deadCount;
	}

	/**
	 * Creates cell states in 2d array given probability of living cell.
	 * TC:O(n*m)
	 * 
	 * @param livingProb
	 *            probablity for living cell
	 * @param shape
	 *            is the passed 2d array in which the cell states are written
	 * @return the filled shape array
	 */
	public byte[][] create2D(double livingProb, final byte[][] shape) {
		// Counts are reset on each call, so the getters report only the most recent creation.
		livingCount = 0;
		deadCount = 0;
		for (int i = 0; i < shape.length; i++) {
			// The width is taken from the first row, so rows are assumed to be the same length. An
			// empty shape is returned unchanged with both counts 0.
			for (int k = 0; k < shape[0].length; k++) {
				double prob = generator.nextDouble();

				if (prob <= livingProb) {
					shape[i][k] = 1;
					livingCount++;
				} else {
					shape[i][k] = 0;
					deadCount++;
				}
			}
		}

		return shape;
	}
}
