package logic;

import java.util.Random;

/**
 * 
 * Class declared as super class for simulators. Class responsible for applying
 * transmission noise to cell stages according to the given probabilities.
 *
 */
public class NoiseInducter {
	
	/**
	 * Code set when nothing happened to that cell rather than noisy output.
	 * @see {@link #NOISY}
	 */
	public final static byte UNCHANGED = -2;
	/**
	 * Code set when that cell produced a noisy output.
	 * @see {@link #UNCHANGED}
	 */
	public final static byte NOISY = -1;
	
	/**Array used to track how stages were affected or not by noise.*/
	private byte[] noiseData;
	
	/**
	 * Object responsible for providing the pseudo-random values
	 * compared against the noise probabilities.
	 */
	private Random probGen = new Random();
	/**
	 * Flip probabilities compared against nextDouble, whose range is [0, 1).
	 */
	private double onToOff;
	private double offToOn;
	
	
	/**
	 * Constructor which defines probabilities used to apply noise.
	 *  
	 * @param onToOff probability of noise from 1 to 0.
	 * @param offToOn probability of noise from 0 to 1.
	 */
	NoiseInducter(double onToOff, double offToOn)
	{
		this.offToOn = offToOn;
		this.onToOff = onToOff;
	}
	
	/**
	 * Method used to verify if the subject of this method was affected by transmission noise.
	 * @param stage current stage of the cell.
	 * @param id index of the cell.
	 * @return stage after noise was applied.
	 */
	byte subjectToNoise(byte stage, int id)
	{
		// With both probabilities at zero, no random number is drawn and noiseData is never
		// touched, so it may still be null.
		if (offToOn == 0 && onToOff == 0) return stage;
		
		double prob = probGen.nextDouble();
		
		switch(stage)
		{
		case 0:
			// A probability of 0 never fires and 1 always does. With 0.25, about a quarter of
			// draws flip the cell.
			if (offToOn > prob) 
			{
				stage = 1;
				// resetNoiseData must already have sized noiseData past id.
				noiseData[id] = NOISY;
			}
			break;
		case 1:
			if (onToOff > prob)
			{
				stage = 0;
				noiseData[id] = NOISY;
			}
			break;
		}
		// Stages other than 0 and 1 come back unchanged, but they still use up a random draw.
		return stage;
	}
	
	
	/**
	 * Method used to reset noise data.
	 * @param size different cell setting.
	 */
	public void resetNoiseData(int size) {
		// Every entry starts as UNCHANGED. Only the cells noise actually flips are set to NOISY.
		noiseData = new byte[size];
		for (int i = 0; i < noiseData.length; i++)	noiseData[i] = UNCHANGED;
	}

	
	public byte[] getNoiseData() {
		return noiseData;
	}
	
}
