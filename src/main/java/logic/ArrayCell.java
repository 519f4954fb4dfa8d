package logic;

import java.util.Random;

/**
 * Simple class that represent a Array of 1D automata.
 * It contains the class for the logic operation and automata operations in themselves.
 */
public class ArrayCell implements Cloneable {

	/**
	 * The array of 1D Cells representing the complete array of cells.
	 */
	private Cell1D [] data;
	/**
	 * Number of cells in the array.
	 */
	private int population;
	/**
	 * Size of the neighborhood to be used when adding or updating cells
	 */
	private byte neighSize;

	/**
	 * Complete Constructor designed for a 1-Dimension Automata.
	 * @param population Number of cells
	 * @param values Initial stage of every cell
	 * @param neighborhoodSize Size of the neighborhood of every cell
	 */
	public ArrayCell(int population, byte[] values, byte neighborhoodSize) {
		// values must hold at least population entries; each cell builds its own neighbor indices
		// from its position.
		this.population = population;
		data = new Cell1D[this.population];
		this.neighSize = neighborhoodSize;

		for (int i = 0; i<this.population; i++)
			data[i] = new Cell1D( values[i], i, neighborhoodSize, population );
	}

	/**
	 * Auxiliary used in the clone method.
	 */
	ArrayCell(int population, Cell1D[] cell1d, byte neighborhood) {
		this.population = population;
		this.data = cell1d;
		this.neighSize = neighborhood;
	}

	/**
	 * Constructor for Generating randomized 1D array of automatas.
	 * @param population
	 * Size of the array
	 * @param neighborhoodSize
	 * neighborhoodSize of a automata
	 * @param singleCell
	 * If true, a single cell with true stage is used, also overrides the starting random method
	 */
	public ArrayCell(int population, byte neighborhoodSize, boolean singleCell) {
		this.population = population;
		this.neighSize = neighborhoodSize;

		Random r = new Random();

		if (!singleCell) {
			data = new Cell1D[this.population];

			for (int i = 0; i<this.population; i++) {
				// nextDouble is in [0,1), so rounding gives 0 or 1 with about equal odds.
				byte d = (byte) Math.round(r.nextDouble());
				data[i] =  new Cell1D( d, i, neighborhoodSize, population );
			}
		}
		else
			data = generateSingleStructure();
	}

	/**
	 * Constructor that generate a 1D random array of cells
	 * @param cells Size of the arrays of cells
	 * @param stages Size of the neighborhood
	 * @param isSingleCell True with singleCell
	 * @param initialLivingProb Probability of each cell starting alive
	 */
	public ArrayCell(int cells, byte stages, boolean isSingleCell, double initialLivingProb) {
		this.population = cells;
		this.neighSize = stages;

		byte d;
		Random r = new Random();

		if (!isSingleCell) {
			data = new Cell1D[population];
			for (int i = 0; i<this.population; i++) {
				// A probability of 0 or less leaves every cell dead, and 1 or more makes every
				// cell alive.
				if (r.nextDouble() < initialLivingProb )
					d = 1;
				else
					d = 0;
				data[i] =  new Cell1D( d, i, neighSize,  population );
			}
		}
		else
			data = generateSingleStructure();
	}

	/**
	 * Generate a structure where only the middle cell is alive
	 * @return Data containing the single structure
	 */
	private Cell1D[] generateSingleStructure() {

		byte[] values = new byte[population];
		// The middle is population/2, which is index 50 for both 100 and 101 cells. A population
		// of 0 throws here.
		values[population/2] = 1;
		Cell1D [] aux = new Cell1D[population];
		for (int i = 0; i<population; i++)
			aux[i] = new Cell1D( values[i], i, neighSize, population); 
		return aux;
	}

	/**
	 * Clean it.
	 */
	void clear() {

		// Slots are emptied but the array keeps its length, so add() later refills from index 0 up
		// to that length.
		for (int i = 0; i<population; i++) {
			data[i] = null;
		}
		population = 0;
	}

	/**
	 * Size of the array of cells
	 */
	int size() {
		return population;
	}

	/**
	 * Adds a Automata at the end of the array.
	 * @param cell
	 * Cell to be added.
	 */
	void add(Cell1D cell) {
		add(cell, size());
	}

	/**
	 * Adds a automata at the given index of the array.
	 * @param cell
	 * Cell to be added.
	 */
	private void add(Cell1D cell, int index) {
		// There is no resize, so an index at or beyond data.length throws.
		data[index] = cell;
		population ++; 
	}

	/**
	 * This method is not responsible for resize the array.
	 * @param cell
	 * Cell to be stored.
	 */
	void set(Cell1D cell , int index) {
		data[index] = cell;
	}

	/**
	 * Sets the stage of the cell at the given index.
	 * @param index
	 * Index of the remade automata.
	 */
	void setValue(int index, byte stage) {
		data[index].setStage(stage);
	}


	/**
	 * Get the current data automata reference.
	 * @param index
	 * @return
	 * the current data automata reference.
	 */
	Cell1D getAutomata(int index) {
		// Checks against population, which after clear() or add() can differ from data.length.
		if (index < 0 || index >= population)
			throw new ArrayIndexOutOfBoundsException("Index errado: "+index);
		return data[index];
	}

	/**
	 * Gets the value of a specific automata in a specific index.
	 * @param index
	 * @return
	 * Value of a specific automata in a specific index.
	 */
	byte getValue(int index) {

		if (index < 0 || index >= population)
			throw new ArrayIndexOutOfBoundsException("Index errado: "+index);
		return data[index].getStage();
	}

	/**
	 * Gets the index of a specific neighborhoodSize automata in a relation to the selected automata.
	 * @param index
	 * Current Automata index
	 * @return
	 * Array of the neighbors positions, with the central automata position in the middle of the array.
	 */
	int[] getNeighbors (int index) {

		if (index < 0 || index >= population)
			throw new ArrayIndexOutOfBoundsException("Index errado: "+index);

		return data[index].getNeighbors();
	}

	/**
	 * Get the values of the current neighborhoodSize automata as a big automata.
	 * @param index
	 * Index of the automata.
	 * @return
	 * String of values of the neighborhoodSize automata.
	 */
	String getNeighborsValue( int index ) {

		int[] positions = getNeighbors(index);
		String temp="";
		int size = positions.length;

		// Stages are joined in neighbor-array order; stages 1, 0, 1 give "101".
		for (int i=0; i<size; i++)
			temp = temp + data[positions[i]].getStage();
		return temp;

	}

	/**
	 * Get a deep copy of this Array cell.
	 * @return
	 * The new copy of this Array cell.
	 */
	@Override
	public Object clone () {

		// Each cell is cloned with its own neighbor array, so the copy shares no state with this
		// one.
		Cell1D [] temp = new Cell1D[population];
		for (int i=0; i<population; i++)
			temp[i] = (Cell1D) data[i].clone();
		return new ArrayCell (population, temp, neighSize);
	}

	/**
	 * Obtain all the data in the current grid
	 * @return All the data in the current grid
	 */
	public byte[] getAll () {
		
		// Reads data.length slots, so every slot must hold a cell.
		int size = data.length;
		byte [] result = new byte [size];
		for (int i=0; i<size; i++)
			result[i] = data[i].getStage();
			
		return result;
	}
	/**
	 * Create a new Array of Cells defining the current state
	 * @return The new clean Array of Cells
	 */
	public ArrayCell copy() {
		
		// Unlike clone, this regenerates neighbors for each index, and it assumes population
		// equals data.length.
		Cell1D [] cell = new Cell1D [population];
		
		for (int i=0; i<data.length; i++)
			{
				cell[i] = data[i].copy(i, data.length);
			}
		
		return new ArrayCell(population, cell, neighSize);
	}
}
