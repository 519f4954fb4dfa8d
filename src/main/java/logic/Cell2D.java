package logic;

/**
 * This class aims to be a abstraction representing one state of a single cell in a given bidimensional grid.
 */
class Cell2D implements CellOperations<short [][]> {
	/**
	 * Stage of the automata in this cell.
	 */
	private byte stage;
	/**
	 * Represent the current row in a grid which rely on this cells state.
	 */
	private short row;
	/**
	 * Represent the current column in a bidimensional grid which rely on this cell state.
	 */
	private short column;
	/**
	 * Rows (index 0) and columns (index 1) of the eight neighbors.
	 */
	private short [][] neighbors;

	/**
	 * Constructor designated to create a new bidimensional cell abstraction.
	 * @param row Represent the value of the row coordinate
	 * @param column Represent the value of the column coordinate
	 * @param stage Represent the value of the cell state
	 * @param maxRow Max.restraint for the row
	 * @param maxColumn Max.restraint for the column
	 */
	Cell2D (short row, short column,byte stage, short maxRow, short maxColumn) {
		this.row = row;
		this.column = column;
		this.stage = stage;
		generateNeighbors(row, column, maxRow, maxColumn);
	}
	
	/**
	 * Method that generates the current neighborhood of a given cell in a bidimensional grid
	 * @param row The current cell row
	 * @param column The current cell column
	 * @param maxRow Max row restraint
	 * @param maxColumn Max column restraint
	 */
	private void generateNeighbors(short row, short column, short maxRow, short maxColumn) {
		
		// There are eight slots: the 3x3 block around the cell minus the cell itself.
		neighbors = new short[2][8];
		short [] rows = generateRows (row, maxRow);
		short [] columns = generateColumn (column, maxColumn);
	
		int index =0;
		// This is a row-major walk with the centre skipped. For (0,0) in a 10x10 grid the order is
		// (9,9), (9,0), (9,1), (0,9), (0,1), (1,9), (1,0), (1,1). Eight distinct neighbors need at
		// least 3 rows and 3 columns; on smaller grids the wrapped indices coincide and repeat.
		for (int k=0; k<rows.length; k++) {
			for (int l=0; l<columns.length; l++) {
				if (rows[k] != row || columns[l] != column) {
					neighbors[0][index] = rows[k];
					neighbors[1][index] = columns[l];
					index++;
				}		
			}
		}
	}

	/**
	 * Generate the neighbor columns of the cell, wrapping around the grid
	 * @param column The current column of the cell
	 * @param maxColumn Max column restraint
	 * @return The previous, the current and the next column
	 */
	private short [] generateColumn(short column, short maxColumn) {
		// Both sides wrap: column 0 gets maxColumn-1 before it, and maxColumn-1 gets 0 after it.
		short upperColumn= (short) (column -1);
		short lowerColumn = (short) ((column+1) % maxColumn);
		
	    if (upperColumn < 0)
	    	upperColumn+= maxColumn;

		return new short []{upperColumn, column, lowerColumn};
	}

	/**
	 * Method used to generate the neighboring rows of the current cell, wrapping around the grid
	 * @param row Current row of the cell
	 * @param maxRow Max row restraint
	 * @return The previous, the current and the next row
	 */
	private short [] generateRows(short row, short maxRow) {
		short upperRow= (short) (row -1);
		short lowerRow = (short) ((row+1) % maxRow);
		
		if (upperRow < 0)
			upperRow+= maxRow;
		
		return new short[] {upperRow, row, lowerRow};
	}

	/**
	 * Get the current coordinates of the cell, row and column
	 * @return Coordinates of the cell
	 */
	short [] getCoordinates() {
		// Returns a new array on each call, unlike getNeighbors.
		return new short []{row, column};
	}
	/*
	 * (non-Javadoc)
	 * @see logic.CellOperations#setStage(byte)
	 */
	@Override
	public void setStage(byte newStage) {
		stage = newStage;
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
	 * @see logic.CellOperations#getNeighbors()
	 */
	@Override
	public short [][] getNeighbors() {
		return neighbors;
	}
}
