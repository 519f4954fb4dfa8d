package logic;

/**
 * General interface designated to provide methods to advance in a singular simulation of generations in a simulation.
 * Obtaining the variations of this method differ in the implementation of each class for 2D and 1D grids, also their conditions.
 * @param <E> Represents the bitmap grid values where the verification of the underlying alive cells is done
 */
interface Generation<E> {
	/**
	 * Generic for moving one generation ahead in a simulation
	 * @return The nextGeneration representation in a bitmap grid
	 */
	E nextGeneration ();
	/**
	 * Generates the next generation updating all the automatas at once.
	 * @return The next generation according to a synchronous simulation method
	 */
	E nextSynchronous();
	/**
	 * Generates the next generation updating the automatas one after another.
	 * @return The sequential simulation of the current generation
	 */
	E nextSequential();
	/**
	 * Generates the next generation according to an unfair sequential simulation method.
	 * @return The next generation according to a unfair sequential simulation
	 */
	E nextUnfairSequential();
	/**
	 * Generates the next generation according to an asynchronous simulation method.
	 * @return The next generation according to an asynchronous simulation method
	 * @see Generation#nextSequential()
	 */
	E nextAsynchronous();
	/**
	 * Generates the next generation according to a random sequential simulation method
	 * @return The next generation according to a random sequential simulation method
	 */
	E nextRandomSequential();
	/**
	 * Generates the next generation according to an initial random sequential simulation method
	 * @return The next generation according to an initial random sequential simulation method
	 */
	E nextInitialRandomSequential();
	/**
	 * Generates the next generation according to a 
	 * compensatory asynchronous simulation method
	 * @return The next generation according to a 
	 * compensatory asynchronous simulation method
	 */
	E nextCompensatoryAsynchronous();
}
