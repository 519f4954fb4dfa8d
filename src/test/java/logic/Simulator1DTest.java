package logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * One dimensional runs through LogicController, stepped as OneDimensionPanel steps them.
 */
public class Simulator1DTest {

	private static final int CELLS = 41;

	/**
	 * Restores the shared difference flags.
	 */
	@After
	public void restoreFlags() {
		LogicController l = LogicController.getInstance();
		l.setAsynchDifferences(false);
		l.setNoiseDifferences(true);
	}

	/**
	 * Rule 90 from a single cell, computed independently: each cell is the XOR of its two neighbors.
	 */
	public static byte[] sierpinski(int cells, int generation) {
		byte[] row = new byte[cells];
		row[cells / 2] = 1;
		for (int g = 0; g < generation; g++) {
			byte[] next = new byte[cells];
			for (int i = 0; i < cells; i++)
				next[i] = (byte) (row[(i + cells - 1) % cells] ^ row[(i + 1) % cells]);
			row = next;
		}
		return row;
	}

	private static byte[] sierpinski(int generation) {
		return sierpinski(CELLS, generation);
	}

	/**
	 * Start a new run as ControlPanel.updateLogic does and return the controller that runs it.
	 */
	private static LogicController start(String method, int rule, boolean singleCell, double prob) {
		LogicController.getInstance().updateLogic(method, (short) rule, (byte) 3, (byte) 2, (short) CELLS, singleCell, 460);
		LogicController l = LogicController.getInstance();
		l.setUpdateProb(prob);
		l.setNoiseValues(0, 0, 1);
		return l;
	}

	@Test
	public void rule90FromASingleCellDrawsEachSierpinskiRowOnce() {
		LogicController l = start("Synchronous", 90, true, 0);
		for (int g = 1; g <= 18; g++) {
			assertEquals(g, l.nextIteration());
			assertArrayEquals("generation " + g, sierpinski(g), l.getValues());
		}
	}

	@Test
	public void asynchronousMethodsWithProbabilityOneMatchSynchronous() {
		for (String method : new String[] { "Asynchronous", "Compensatory Asynchronous" }) {
			LogicController l = start(method, 90, true, 1.0);
			for (int g = 1; g <= 12; g++) {
				l.nextIteration();
				assertArrayEquals(method + " generation " + g, sierpinski(g), l.getValues());
			}
		}
	}

	@Test
	public void referenceRunForAsynchDifferencesStepsSynchronously() {
		LogicController l = start("Asynchronous", 90, true, 0.0);
		l.setAsynchDifferences(true);
		for (int g = 1; g <= 8; g++) {
			l.nextIteration();
			assertArrayEquals("reference generation " + g, sierpinski(g), l.getReferenceData());
			// with probability 0 no cell is updated
			assertArrayEquals(sierpinski(0), l.getValues());
		}
		// new values, as a restart sets them, are where the reference run starts again
		l.setValues(sierpinski(3));
		l.nextIteration();
		assertArrayEquals(sierpinski(4), l.getReferenceData());
	}

	@Test(timeout = 20000)
	public void compensatoryAsynchronousWithProbabilityZeroLeavesTheCells() {
		LogicController l = start("Compensatory Asynchronous", 90, true, 0.0);
		l.nextIteration();
		assertArrayEquals(sierpinski(0), l.getValues());
	}

	@Test
	public void noiseMarksTheCellsNoiseFlipped() {
		// rule 204 keeps every cell as it is, so only the noise changes living cells to dead
		for (String method : LogicController.getAllSimulationMethods()) {
			LogicController l = start(method, 204, false, 1.0);
			l.setNoiseValues(0, 1, 1);
			byte[] before = l.getValues();
			l.nextIteration();
			byte[] marks = l.getNoiseData();
			for (int i = 0; i < CELLS; i++) {
				assertEquals(method + " cell " + i, 0, l.getValues()[i]);
				assertEquals(method + " mark " + i, before[i] == 1 ? NoiseInducter.NOISY : NoiseInducter.UNCHANGED, marks[i]);
			}
		}
		// a second simulator sizing its own marks leaves those of the first as they are
		NoiseInducter first = new NoiseInducter(0, 1), second = new NoiseInducter(0, 1);
		first.resetNoiseData(CELLS);
		second.resetNoiseData(5);
		first.subjectToNoise((byte) 0, CELLS - 1);
		assertEquals(NoiseInducter.NOISY, first.getNoiseData()[CELLS - 1]);
	}
}
