package logic;

import gui.GUIController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Utility that renders every shape of the {@link ShapeCollection} to a JPG image.
 */
public class ImageCutter {
	/**
	 * Static used to identify the background color in the current grid
	 */
	private static Color backgroundColor = Color.LIGHT_GRAY;
	/**
	 * Static used to identify the line color in the current grid
	 */
	private static Color lineColor = Color.BLACK;
	/**
	 * Static used to identify the false color in the current grid
	 */
	private static Color falseColor = Color.LIGHT_GRAY;
	/**
	 * Static used to identify the true color in the current grid
	 */
	private static Color trueColor = Color.WHITE;
	/**
	 * Static used to identify the width of the grid
	 */
	private static int width;
	/**
	 * Static used to identify the height of the grid
	 */
	private static int height;
	/**
	 * Static used to identify the automata size in the grid
	 */
	private static int AUTOMATA_SIZE = 5;
	/**
	 * Static used to identify the figures of that grid
	 */
	private static byte[][] figure;
	/**
	 * Static used to identify the canvas
	 */
	static BufferedImage canvas;

	/**
	 * Draw each shape with a one cell border and save it as an image.
	 */
	public static void main (String [] args) {

		ShapeCollection c = new ShapeCollection();
		Set <String> keys = c.keySet();

		for (String key: keys) {
			figure = c.get(key);

			// pick the smallest cell size that makes the image wide or tall enough
			for (int i = 0; i<50; i++) {
				// The first i that reaches 370 pixels wide or 70 tall wins, and setting i to 50
				// ends the loop. For a 3-row, 5-column figure, 7*i >= 370 needs 53 and 5*i >= 70
				// needs 14, so the size is 14. If no i below 50 works, the size from the previous
				// shape stays.
				if (((figure[0].length + 2) * i  >= 370) ||
						((figure.length + 2) * i >= 70) ) {
					AUTOMATA_SIZE = i;
					i = 50;
				}
			}

			// The +2 adds a one-cell border, so the 3x5 example gives 98 by 70 pixels. width,
			// height and AUTOMATA_SIZE are statics read by initCanvas and updateSingleCell, so
			// they must be set before those calls.
			width = (figure[0].length + 2) * AUTOMATA_SIZE;
			height = (figure.length + 2) * AUTOMATA_SIZE;
			canvas  = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
			initCanvas(canvas);

			int x = figure[0].length;
			int y = figure.length;
			// The one-cell offset leaves the border empty, so figure[i][k] lands at column k+1,
			// row i+1.
			int startingX = 1;
			int startingY = 1;
			for (int i=0; i<y; i++)
				for (int k=0; k<x; k++) {
					int tempX = startingX + k;
					int tempY = startingY + i;
					updateSingleCell(tempX, tempY, figure[i][k]);
				}

			saveImage(key);
		}
	}


	/**
	 * Save the canvas as a JPG file named after the shape
	 * @param key Name of the shape
	 */
	private static void saveImage(String key) {

		// The path is relative to the working directory, and a file with the same name is
		// overwritten.
		File file = new File("src/figures/"+key+".jpg");

		try {
			ImageIO.write(canvas, "JPG", file);
		}
		catch (Exception e) {
			// Errors are shown in the GUI dialog, and the loop moves on to the next shape.
			GUIController.getInstance().showErrorMessage("Error:\n"+e.getMessage());
		}
	}

	/**
	 * Initiate the graphical aspect of the canvas
	 * @param canvas
	 */
	private static void initCanvas(BufferedImage canvas) {

		Graphics g = canvas.createGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, width, height);
		g.setColor(lineColor);

		for (int k=1; k<width; k++)
			g.drawLine(k*AUTOMATA_SIZE, 0, k*AUTOMATA_SIZE, height-1);

		for (int i=1; i<height; i++)
			g.drawLine(0, i*AUTOMATA_SIZE, width-1, i*AUTOMATA_SIZE);

		g.dispose();
	}

	/**
	 * Update a specific cell
	 * @param i cell x coordinate
	 * @param k cell Y coordinate
	 * @param cellColor color to be painted
	 */
	private static void updateSingleCell(int i, int k, int cellColor) {
		Graphics g = canvas.createGraphics();

		if (cellColor == 0 )
			g.setColor(falseColor);
		else
			g.setColor(trueColor);

		g.fillRect( (i * AUTOMATA_SIZE) + 1, (k * AUTOMATA_SIZE) +1, AUTOMATA_SIZE -1, AUTOMATA_SIZE -1);
		g.dispose();
	}
}
