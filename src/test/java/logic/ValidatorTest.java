/*
 * Checks the edges of the setting validators on the shared LogicController: each accepted value
 * comes back parsed or derived, and each value just outside a range must throw
 * IllegalArgumentException.
 */
package logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The limits of the settings that Start New checks, at their edges.
 */
public class ValidatorTest {

	private final LogicController logic = LogicController.getInstance();

	/**
	 * Passes only when the check throws IllegalArgumentException; returning normally fails, and
	 * any other exception escapes and fails the test.
	 */
	private static void refused(Runnable check) {
		try {
			check.run();
			fail("accepted");
		} catch (IllegalArgumentException e) {
			// refused as it should be
		}
	}

	@Test
	public void rangesIncludeTheirEdgesOnly() {
		assertEquals(0.0, logic.validateProbability("0"), 0);
		assertEquals(1.0, logic.validateProbability("1"), 0);
		refused(() -> logic.validateProbability("-0.1"));
		refused(() -> logic.validateProbability("a"));

		assertEquals(20, logic.validateCells(-1, "20"));
		assertEquals(1280, logic.validateCells(5, "1280"));
		refused(() -> logic.validateCells(-1, "19"));

		// The named choice derives the height from the cell count passed last: 3/4 of 400 is 300.
		assertEquals(300, logic.validateHeight(0, "3/4 * Number Of Cells", 400));
		assertEquals(460, logic.validateHeight(3, "Fit to Window", 400));
		assertEquals(10, logic.validateHeight(-1, "10", 400));
		assertEquals(5000, logic.validateHeight(-1, "5000", 400));
		refused(() -> logic.validateHeight(-1, "9", 400));
		refused(() -> logic.validateHeight(-1, "5001", 400));

		assertEquals(3, logic.validateNeighSize("3"));
		refused(() -> logic.validateNeighSize("4"));
	}
}
