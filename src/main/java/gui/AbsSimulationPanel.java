package gui;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class represents a simulation panel, which indicates a panel where the simulation is 
 * running and indicating the states of the cell. Here we save common functionality of this kind
 * of panel.
 *
 */
abstract class AbsSimulationPanel extends JPanel {
	private static final long serialVersionUID = 3796613794536957732L;
	/**
	 * The timer for this panel.
	 */
	protected Timer timer;
	/**
	 * The amount of milliseconds to wait between timer events.
	 */
	protected short delay;
	/**
	 * The canvas's image
	 */
	protected BufferedImage canvas;
	/**
	 * If we create timer then we're running the simulation.
	 * @return
	 *  true iff we are running
	 */
	boolean isRunning() {
		// Running means a timer exists, so subclasses must create the timer only when they start
		// and rely on stop() to clear it.
		if(this.timer != null)
			return true;
		else return false;
	}


	/**
	 * Stops the timer for periodic update of the canvas.
	 */
	void stop(){
		if(timer != null){
			timer.stop();
			// Clearing the reference is what makes isRunning() false. Calling stop() again does
			// nothing.
			timer = null;
		}
	}
	
	/**
	 * Initiates the canvas.
	 */
	protected abstract void initCanvas();


	/**
	 * Advances the simulation by one step.
	 */
	abstract void next();

	/**
	 * Clears the simulation.
	 */
	abstract void clear();

	/**
	 * Restarts the simulation from the original values.
	 */
	abstract void restartFromOriginal();

	/**
	 * Restarts the simulation.
	 */
	abstract void restart();

	

}
