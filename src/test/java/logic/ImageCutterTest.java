package logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Runs the pattern picture tool as the README does, from a project root of its own.
 */
public class ImageCutterTest {

	@Test
	public void writesOnePicturePerShape() throws Exception {
		File root = Files.createTempDirectory("cas").toFile();
		File figures = new File(root, "src/figures");
		assertTrue(figures.mkdirs());
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "logic.ImageCutter").directory(root).inheritIO().start();
		assertEquals(0, p.waitFor());

		ShapeCollection shapes = new ShapeCollection();
		assertEquals(14, figures.list().length);
		for (String name : shapes.keySet())
			assertTrue(name, new File(figures, name + ".jpg").isFile());
		// the glider is drawn with 14 pixel cells and a one cell border: its top cell is at column 1
		BufferedImage glider = ImageIO.read(new File(figures, "Glider.jpg"));
		assertEquals(70, glider.getWidth());
		assertEquals(70, glider.getHeight());
		assertTrue((glider.getRGB(2 * 14 + 7, 1 * 14 + 7) & 0xff) > 230);
		assertTrue((glider.getRGB(1 * 14 + 7, 1 * 14 + 7) & 0xff) < 215);
	}
}
