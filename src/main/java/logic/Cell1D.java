package logic;

/**
 * Class that represents one cell of a 1D array of cells, each cell has its neighbors in the underlying array of cells structure.
 *
 */
class Cell1D implements CellOperations<int []>, Cloneable {

	/**
	 * Stage of the automata in this point. 
	 */
	private byte stage;
	/**
	 * Array relative to the neighborhood.
	 */
	private int [] neighbors;

	/**
	 * Constructor designed for a 1-Dimension Automata and instant initialization.
	 * @param neighborhoodSize
	 * @param initialStage
	 * @param pos
	 * @param populationSize
	 */
	Cell1D(byte initialStage, int pos, byte neighborhoodSize, int populationSize) {
		setStage(initialStage);
		generateNeighbors(pos, neighborhoodSize, populationSize);
	}

	/**
	 * Generate and attribute the neighbors to the current cell.
	 * @param pos
	 * Position of this cell.
	 * @param neighborhoodSize
	 * Amount of cells around.
	 * @param size
	 * Size of the array which this cell belongs.
	 */
	void generateNeighbors (int pos, byte neighborhoodSize, int size) {
		neighbors = new int[neighborhoodSize];
		// radius is the number of cells on each side: 3 gives 1, 5 gives 2. Only 2*radius+1 slots
		// are filled, so for an even size the last slot keeps 0.
		int radius = (neighborhoodSize-1)/2;
		// Java % keeps the sign of the dividend, so indices below zero are fixed by adding size.
		// With pos 0, radius 2 and size 10 the array is [8, 9, 0, 2, 1]: left neighbors ascending,
		// then the right ones from farthest to nearest.
		int downLimit = (pos - radius) % size;
		int upLimit =  ((pos + radius) % size);
	
		int current, index=0;

		for (int i=0; i<radius; i++) {
			
			current = downLimit+i;
			
			if (current < 0)
				current += size;
			
			neighbors[index]= current;
			index++;
		}

		neighbors[index] = pos;
		index++;

		for (int j=0; j<radius; j++) {

			current = upLimit-j;

			if (current < 0)
				current += size;
			
			neighbors[index]= current;
			index++;
		}

	}

	/**
	 * Set the new stage of the cell
	 * @see logic.CellOperations#setStage(byte)
	 */
	@Override
	public void setStage(byte stage) {
		this.stage = stage;
	}

	/*
	 * (non-Javadoc)
	 * @see logic.CellOperations#getStage()
	 */
	@Override
	public byte getStage() {
		return stage;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone () {

		try {
			Cell1D result;
			result = (Cell1D) super.clone();
			// super.clone shares the neighbors array, so it is copied to keep clones independent.
			result.neighbors = this.neighbors.clone();
			result.stage = this.stage;
			return result;
		} catch (CloneNotSupportedException e) {

			// This is not reached, since the class implements Cloneable.
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see logic.CellOperations#getNeighbors()
	 */
	@Override
	public int [] getNeighbors() {
		// Returns the internal array, not a copy.
		return neighbors;
	}

	/**
	 * Get a copy of the current cell with its neighbors regenerated for the given position
	 * @param index Position of the new cell
	 * @param population Underlying array of Cells Size
	 * @return the new Cell with the current cell state
	 */
	Cell1D copy(int index, int population) {
		return new Cell1D(stage, index, (byte) neighbors.length, population);
	}

}
