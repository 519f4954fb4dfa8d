package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.Timer;

import logic.LogicController;

/**
 * Represents the canvas that draws the current game of life simulation.
 * The canvas is used to represent the grid that contains the current life or death 
 * of the array cell during the simulation of an array of cells for every moment in time.
 */
class TwoDimensionPanel extends AbsSimulationPanel {

	/**
	 * Serial Utility - generated
	 */
	private static final long serialVersionUID = -1437789249184322235L;
	/**
	 * Static which relates the size of each cell in the grid
	 */
	private static final int AUTOMATA_SIZE = 10;
	/**
	 * Static which relates the Width Dimension of the grid
	 */
	private static final int WIDTH = 640;
	/**
	 * Static which relates the Height Dimension of the Grid
	 */
	private static final int HEIGHT = 460;
	/**
	 * Static used to relate position in x Dimension
	 */
	private static final int refX  = 32;
	/**
	 * Static used to relate position in y Dimension
	 */
	private static final int refY  = 23;

	/**
	 * Bitmap representing the color of each cell in the grid
	 */
	byte [][] gridColors;
	/**
	 * Bitmap representing the initial color of cells in the grid.
	 */
	private byte [][] originalValues;

	/**
	 *  Last cell pressed by the {@link MouseEvent}. in the x axis.
	 */
	private int xPressed;
	/**
	 * Last cell pressed by the {@link MouseEvent}. in the y axis.
	 */
	private int yPressed;
	/**
	 * The Milisecond delay between two moments of 
	 * time in the array of cells playing the game of life.
	 */
	private int delay = 500; //Miliseconds 
	/**
	 * The background color used when designing the empty grid. 
	 */
	private static Color backgroundColor;
	/**
	 * The color of each line representing each cell in the grid.
	 */
	private static Color lineColor;
	/**
	 * The color of a cell whose value is 0.
	 */
	private static Color falseColor;
	/**
	 * The color of a cell whose value is not 0.
	 */
	private static Color trueColor;

	/**
	 * Default Constructor
	 */
	TwoDimensionPanel () {

		super();
		setPreferredSize( new Dimension( WIDTH , HEIGHT ));
		canvas = new BufferedImage( WIDTH , HEIGHT , BufferedImage.TYPE_BYTE_INDEXED  );
		// The grid is indexed [x][y], 640/10 = 64 columns by 460/10 = 46 rows. refX and refY are
		// half of these and give the centre cell used by setFigure.
		gridColors = new byte [WIDTH / AUTOMATA_SIZE][HEIGHT / AUTOMATA_SIZE];
		initColors();
		// -1 marks that no cell is held by the mouse.
		xPressed= -1;
		yPressed = -1;
		initCanvas();
		addListeners();

	}
	/**
	 * Get the grid used to color all the cells
	 */
	byte [][] getEmptyShape() {
		// Returns the live grid, not a copy, so changes to it alter the panel's state.
		return gridColors;
	}
	/**
	 * Initialize the empty grid colors,
	 *  using the background color Light Gray, lines Black, cells Light Gray, cells true White;
	 */
	private void initColors() {
		backgroundColor = Color.LIGHT_GRAY;
		lineColor = Color.BLACK;
		falseColor = Color.LIGHT_GRAY;
		trueColor = Color.WHITE;
	}


	/**
	 * Interpret the state of the cell relative to the x Position and the y Position.
	 * @param x Position Dimension in the x Axis
	 * @param y Position Dimension in the y Axis
	 * @return In case the x and the y are already pressed
	 */
	private boolean cellIsPressed(int x, int y) {
		if ( (x == xPressed) && (y == yPressed) )
			return true;
		return false;
	}



	/**
	 * Register the {@link MouseAdapter} with the {@link addMouseListener()} method,
	 * Also register {@link MouseMotionAdapter} with the {@link addMouseMotionListener()} method
	 */
	private void addListeners() {
		addMouseListener(new MouseAdapter () {

			/**
			 * Obtain the x and the y points of the cell relative to the mouse position
			 */
			@Override
			public void mouseReleased(MouseEvent e) {
				// Rounded down, so positions left of or above the grid stay outside it.
				int x = Math.floorDiv(e.getX(), AUTOMATA_SIZE);
				int y = Math.floorDiv(e.getY(), AUTOMATA_SIZE);
				// A press already toggled its cell and a drag toggles each new cell once. The
				// release toggles only when it ends on a cell other than the last one touched, so
				// a plain click does not toggle twice.
				if (!cellIsPressed(x, y))
					fillCell(x, y);
				// Reset so the next press starts a fresh stroke.
				xPressed = -1;
				yPressed = -1;
			}

			/**
			 * Obtain the x and the y points of the cell relative to the mouse position
			 */
			@Override
			public void mousePressed(MouseEvent e) {
				xPressed = e.getX() / AUTOMATA_SIZE;
				yPressed = e.getY() / AUTOMATA_SIZE;
				fillCell(xPressed, yPressed);
			}
		});

		addMouseMotionListener( new MouseMotionAdapter() {

			/**
			 * Obtain the x and the y points of the cell relative to the mouse position
			 */
			@Override
			public void mouseDragged(MouseEvent e) {
				int x = Math.floorDiv(e.getX(), AUTOMATA_SIZE);
				int y = Math.floorDiv(e.getY(), AUTOMATA_SIZE);
				// Remembering the cell stops small moves inside one cell from toggling it again on
				// every drag event.
				if (!cellIsPressed(x, y)) {
					fillCell(x, y);
					xPressed = x;
					yPressed = y;
				}
			}
		});
	}

	/**
	 * Toggle the value of a single cell and paint it with the matching color.
	 * Positions outside the grid are ignored.
	 * @param x represent the x position of the cell in the grid relative to the mouse position
	 * @param y represent the y position of the cell in the grid relative to the mouse position
	 */
	private void fillCell (int x, int y) {

		int color;
		// Reading the cell first doubles as the bounds check, so presses or drags outside the
		// 64x46 grid end here without painting.
		try {
			color = gridColors[x][y];
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return;
		}
		Graphics g = canvas.createGraphics();
		if (color == 0) {
			g.setColor(trueColor);
			gridColors[x][y] = 1;
		}
		else {
			g.setColor(falseColor);
			gridColors[x][y] = 0;
		}
		x = (x * AUTOMATA_SIZE);
		y = (y * AUTOMATA_SIZE);

		// Only the 9x9 interior is painted. The cell at (3,2) fills from (31,21), which leaves the
		// grid lines at x=30 and y=20 intact.
		g.fillRect(x+1, y+1, AUTOMATA_SIZE-1, AUTOMATA_SIZE-1);
		g.dispose();
		repaint();
	}

	/* (non-Javadoc)
	 * @see AbsSimulationPanel#initCanvas()
	 */
	@Override
	protected void initCanvas() {

		Graphics g = canvas.createGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(lineColor);

		// Lines are drawn every 10 pixels; any past the canvas edge are clipped.
		for (int k=1; k<WIDTH; k++)
			g.drawLine(k*AUTOMATA_SIZE, 0, k*AUTOMATA_SIZE, HEIGHT-1);

		for (int i=1; i<HEIGHT; i++)
			g.drawLine(0, i*AUTOMATA_SIZE, WIDTH-1, i*AUTOMATA_SIZE);

		g.dispose();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// The whole component is the prepared canvas image; nothing else is drawn.
		g.drawImage(canvas, 0, 0, null);
	}

	/**
	 * Store the current grid as the original one and start the simulation without initial delay.
	 * @param flag Flag handed to the logic controller
	 */
	void start(boolean flag) {
		// Each column is copied, so later changes to the grid leave the original as it is.
		originalValues = copyOf(gridColors);
		start(0, flag);
	}

	/**
	 * Hand the grid to the logic controller, draw it and start the timer if there is none yet.
	 */
	void start(int initialMillisecondsDelay, boolean flag) {

		LogicController.getInstance().setGame(gridColors, flag);
		updateGame();

		// A running timer is reused; only the grid handed to the controller changes.
		if (timer == null) {

			timer = new Timer( delay , new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					next();
				}});
			// With 0 the timer keeps its default initial delay, which javax.swing.Timer sets equal
			// to the constructor delay. restart passes 1 so the first tick fires almost at once.
			if (initialMillisecondsDelay > 0)
				timer.setInitialDelay(initialMillisecondsDelay);
			timer.start();
		}
	}
	
	/**
	 * Set the next bit mapped grid generation in live or death
	 */
	@Override
	void next() {
		// The controller's result becomes the array backing the panel and replaces the previous
		// one.
		gridColors = LogicController.getInstance().nextShape();
		updateGame();
		GUIController.getInstance().setIteration(LogicController.getInstance().getGameIteration());
	}
	
	/**
	 * Obtain the current bit mapped grid, and its current underlying array of cells state.
	 * It updates the cell of the grid with the current life or death
	 */
	void updateGame() {

		for (int i=0; i<gridColors.length; i++) {
			// Assumes a rectangular grid with at least one column.
			for (int k=0; k<gridColors[0].length; k++)
				updateSingleCell(i, k, gridColors[i][k]);
		}
		validate();
		repaint();
	}

	/**
	 * Paint a single cell of the grid according to its value
	 * @param i Value in the x Axis
	 * @param k Value in the y Axis
	 * @param cellColor The value of the cell, 0 or not 0
	 */
	private void updateSingleCell(int i, int k, int cellColor) {
		Graphics g = canvas.createGraphics();

		if (cellColor == 0 )
			g.setColor(falseColor);
		else
			g.setColor(trueColor);

		g.fillRect( (i * AUTOMATA_SIZE) + 1, (k * AUTOMATA_SIZE) +1, AUTOMATA_SIZE -1, AUTOMATA_SIZE -1);
		g.dispose();
		repaint();
	}

	/**
	 * Stop the simulation if a timer exists, otherwise start it again
	 */
	@Override
	void restart() {
		if (timer != null)
			stop();
		else
			start(1, false);
	}

	/**
	 * Restart the simulation from the original given shape
	 */
	@Override
	void restartFromOriginal() {
		if (isRunning())
			stop();
		// Hands over a copy, so changes to the grid leave the stored original as it is.
		gridColors = copyOf(originalValues);
		start(0, true);
	}

	/**
	 * Copy a grid column by column
	 * @param grid The grid to copy
	 * @return A grid with the same values and its own columns
	 */
	private static byte [][] copyOf(byte [][] grid) {
		byte [][] copy = new byte [grid.length][];
		for (int i=0; i<grid.length; i++)
			copy[i] = grid[i].clone();
		return copy;
	}

	/**
	 * Clean all the changes made during the starting of the simulation
	 */
	@Override
	void clear() {
		if (isRunning())
			stop();
		for (int j=0; j<gridColors.length; j++) {
			for (int k=0; k<gridColors[0].length; k++) {
				gridColors[j][k] = 1; // fillCell toggles it back to 0
				fillCell(j, k);
			}
		}
	}

	/**
	 * Set the delay between two generations
	 * @param frameDelay Delay in seconds
	 */
	void setDelay(double frameDelay) {
		// Converts seconds to milliseconds, truncated, so 0.25 gives 250.
		delay = (int) (frameDelay * 1000);

		if (timer != null)
			timer.setDelay(delay);
	}
	
	/**
	 * Obtain the image of the current grid's bit mapped image
	 * @return Bit mapped image of the grid
	 */
	BufferedImage getImage () {
		return canvas;
	}
	
	/**
	 * Obtain a copy of the initial Bidimensional grid arrangement
	 * @return A bidimensional array of bits
	 */
	byte [][] getInitial2DValues () {
		// Only the outer array is copied and the rows are shared.
		return originalValues.clone();
	}
	
	/**
	 * Set the current grid with the given bidimensional array of bits
	 * @param matrix Represents the current grid cells state
	 */
	void setShape (byte[][] matrix) {

		// matrix, indexed [x][y], must not exceed 64 by 46, or the write throws.
		for (int i=0; i<matrix.length; i++)
			for (int k=0; k<matrix[0].length; k++) {
				gridColors[i][k] = matrix[i][k];
				updateSingleCell(i, k, matrix[i][k]);
			}
	}

	/**
	 * Set the initial grid with a predefined state
	 * @param matrix The initial bit array defining the grid cells state
	 */
	void setInitialShape (byte [][] matrix) {
		originalValues = matrix;
	}
	
	/**
	 * Clear the grid and draw the given figure centered in it
	 * @param figure The shape to be drawn, indexed by row and then column
	 */
	void setFigure(byte [][] figure) {

		clear();
		// figure is [row][column] while gridColors is [x][y], so the indices swap when copying. A
		// 3-row, 5-column figure starts at x = 32 - 2 = 30, y = 23 - 1 = 22. Figures wider than 64
		// or taller than 46 cells go out of bounds.
		int x = figure[0].length;
		int y = figure.length;
		int startingX = refX - x/2;
		int startingY = refY - y/2;
		for (int i=0; i<y; i++)
			for (int k=0; k<x; k++) {
				int tempX = startingX + k;
				int tempY = startingY + i;
				gridColors[tempX][tempY]= figure[i][k];
				updateSingleCell(tempX, tempY, figure[i][k]);
			}
		
	}
}
