package logic;

/**
 * General interface for the cell abstractions.
 * Contains the operations for the current state of one cell,
 *  also the cell state itself, also it keeps the current neighborhood despite their bidimensional or unidimensional arrangement
 *
 * @param <E> Bidimensional neighborhood or unidimensional
 */
interface CellOperations<E> {
	/**
	 * Obtain the current state of one cell
	 * @return The current state of the cell
	 */
	byte getStage();
	/**
	 * Set a new current state to the cell
	 * @param newStage The current new stae of the cell
	 */
	public void setStage(byte newStage);
	/**
	 * Get the underlying collection that represents this cells neighbors
	 * @return The cells neighbors
	 */
	public E getNeighbors();
}
