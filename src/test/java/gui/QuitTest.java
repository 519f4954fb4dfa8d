package gui;

import static gui.GuiSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Quit CAS during a run, in a program of its own, and see that its process ends.
 */
public class QuitTest {

	/**
	 * The program, started as a person starts it, with a 1D or 2D run going when Quit CAS is chosen.
	 */
	public static class Quitting {

		public static void main(String[] args) throws Exception {
			start();
			if (args[0].equals("2D")) {
				click("Move to 2D");
				choose("Glider");
			}
			click("Start New");
			waitFor(() -> GUIController.getInstance().isRunning());
			Thread.sleep(300);
			click("Quit CAS");
		}
	}

	private static void quitDuring(String dimension) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), Quitting.class.getName(), dimension).inheritIO().start();
		boolean ended = p.waitFor(15, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		assertTrue(dimension + " run: the process is still alive", ended);
		assertEquals(0, p.exitValue());
	}

	@Test
	public void quitDuringARunEndsTheProcess() throws Exception {
		quitDuring("1D");
		quitDuring("2D");
	}
}
