package logic;

import communication.Operation;
import communication.OperationHandler;

import gui.GUIController;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * Class to act as application front end for the entire Logic Package.
 * As a singleton, it holds references to all delegates instances 
 * and sits between the GUI Package and underlying Logic structure.
 * All requests are forwarded to one of its delegates and their responses 
 * are sent back to GUI as necessary.
 *  
 * @see Simulator1D
 * @see ShapeDeveloper2D
 * @see ShapeCollection
 * @see ArrayCell
 * @see Validator
 * @see StageCreator
 * @see OperationHandler
 * 
 */
public class LogicController 
{
	//For one dimensional automata.
	private byte neighborhoodSize,numberOfStates;
	private short numberOfCells;
	private short ruleValue;
	private ArrayCell current;
	private Simulator1D simulator;
	private String simulationMethod;
	private boolean singleCell;
	private static LogicController instance;
	
	//for 2D simulator and shape collection
	private ShapeDeveloper2D shapeDeveloper;
	private int iteration, iteration2D;
	private String simulationMethod2D;
	private double actProb2D;
	
	//Other variables
	private static Validator validator = new Validator();
	private int finalImageHeight;
	private LinkedList<byte[]> imageData;
	private String lifeVariant;
	private static StageCreator creator = new StageCreator();
	private static OperationHandler handler = new OperationHandler();
	
	//Asynch Differences and Noise Differences
	private static boolean markNoiseDifferences = true;
	private static boolean markAsynchDifferences = false;
	private static Color asynchDiffsColor = Color.BLUE;
	private static Color noiseDiffsColor = Color.RED;
	
	//All smulation methods.
	private static String[] simulationMethods = { "Synchronous", "Fair Sequential",
						"Unfair Sequential", "Asynchronous",
						"Compensatory Asynchronous", "Random Sequential",
						"Initial Random Sequential" };
	private static ShapeCollection shapeCollection = new ShapeCollection();
	
	//Reference simulator and difference data
	private Simulator1D reference;
	private final String REFERENCE_METHOD = "Synchronous";
	private byte[] referenceData;
	private byte[] noiseData;
	/**
	 * This code is distinct from NoiseInducter's UNCHANGED (-2) and NOISY (-1).
	 */
	public static final byte ASYNCH = -3;
	
	/**
	 * Method used to get single instance of this singleton class. 
	 * Singleton ensures that all future requests will reference
	 * single entry/exit point for sending commands to logic mechanism.  
	 * @return Instance of LogicController
	 */
	public static LogicController getInstance()
	{
		// The first object built here is only used to call updateLogicByDefault, which replaces
		// the singleton, so the configured instance is the one returned.
		if (instance == null)
		{
			instance = new LogicController();
			instance.updateLogicByDefault();
		}
		return instance;
	}
		
	private LogicController()
	{}
	
	/** Method used to update the settings used by LogicController class
	 *  to create and reposition a number of ArrayCell objects with new values.
	 * @param selectedMethod new simulation method for this automata.
	 * @param ruleValue new Wolfram code.
	 * @param neighborhoodSize new neighborhood size.
	 * @param numberOfStates new number of living stages.
	 * @param numberOfCells number of contiguous ArrayCell objects.
	 * @param singleCell flags automata as having single cell at its middle.
	 * @param finalImageHeight final height of exported png image.
	 */
	public void updateLogic(String selectedMethod, short ruleValue, byte neighborhoodSize, byte numberOfStates, short numberOfCells, 
						boolean singleCell, int finalImageHeight)
	{	
		// This swaps the singleton and leaves the receiving object unchanged, so callers holding
		// an older reference keep its state. Static settings (difference flags, colours, handler,
		// shape collection) carry over. The 2D settings, the 2D counter and the image rows start
		// over.
		instance = new LogicController(selectedMethod, ruleValue, neighborhoodSize, numberOfStates, numberOfCells, singleCell, finalImageHeight);
	}
	
	public void updateLogicByDefault()
	{
		// Defaults are rule 22, neighborhood 3, 2 states, 640 cells, no single centre cell and an
		// image height of 460.
		instance =  new LogicController("Synchronous", (short)22, (byte)3,(byte)2, (short)640, false, 460);
	}
	
	private LogicController(String selectedMethod, short ruleValue, byte neighborhoodSize, byte numberOfStates, short numberOfCells, 
			boolean singleCell, int finalImageHeight)
	{
		this.neighborhoodSize = neighborhoodSize;
		this.numberOfStates = numberOfStates;
		this.numberOfCells = numberOfCells;
		this.simulationMethod = selectedMethod;
		// This only stores the value; the simulators get the rule through setRule further down.
		setRuleValue(ruleValue);
		this.singleCell = singleCell;
		this.simulator = new Simulator1D(false);
		this.simulator.setNoiseProb(0,0);
		this.simulator.setMethod(simulationMethod);
		
		current = new ArrayCell(numberOfCells, neighborhoodSize, singleCell);	
		
		//Synchronous reference simulator for non-synchronous methods
		if (!simulationMethod.equalsIgnoreCase(REFERENCE_METHOD))
		{
			reference = new Simulator1D(true);
			reference.setNoiseProb(0,0);
			reference.setMethod(REFERENCE_METHOD);
			reference.setRule(ruleValue);
			// The reference works on a copy, so stepping it never touches the cells of the main
			// simulator.
			reference.setCurrent(current.copy());
		}
		
		simulator.setRule(ruleValue);
		
		this.finalImageHeight = finalImageHeight;
		imageData = new LinkedList<byte[]>();
	}
	
	/**
	 * Method used to compute next iteration through the Wolfram simulation.
	 * @return new Iteration index.
	 */
	public synchronized int nextIteration()
	{
		// The noise marks are cleared before each step, so getNoiseData only shows cells flipped
		// during this iteration.
		simulator.resetNoiseData(current.size());
		byte[] result = simulator.applyRule(current);
		
		if (reference != null)
		{
			if (markAsynchDifferences)
			{
				byte[] referenceResult = reference.applyRule(reference.getCurrent().copy());
				setReferenceData(referenceResult);
			}
			if (markNoiseDifferences) setNoiseData(simulator.getNoiseData());
		}
		
		// This keeps a sliding window for the exported image. With height 460, the 461st row stored
		// drops the oldest row before it is added.
		if (imageData.size() >= finalImageHeight)
			imageData.removeFirst();
		
		imageData.add(result);
		iteration++;
		return iteration;
	}
	
	private void setNoiseData(byte[] noiseData) { this.noiseData = noiseData; }
	private void setReferenceData(byte[] referenceResult) {this.referenceData = referenceResult; }
	
	
	/**Accessor and mutator methods*/
	public int getNeighborhoodSize(){
		return neighborhoodSize;
	}
	
	public int getNumberOfStates(){
		return numberOfStates;
	}
	
	public int getNumberOfCells(){
		 return numberOfCells;
	}
	
	public void setValues(byte[] newValues){
		// newValues needs at least current.size() entries or indexing fails. Extra entries are
		// ignored.
		iteration = 0;
		int size = current.size();
		for(int i = 0; i < size; i++)
			this.current.setValue(i, newValues[i]);
		// The reference run starts again from the new values.
		if (reference != null)
		{
			reference.setCurrent(current.copy());
			reference.resetPrevious();
		}
	}
	
	public byte[] getValues()
	{
		// A copy is returned, so callers cannot change the cells through it.
		return current.getAll().clone();
	}
	
	
	public int getIteration(){ return iteration; }
	
	public void initializeIteration(){iteration = 0;}

	public void setRuleValue(short ruleValue){
		this.ruleValue = ruleValue;
	}
	
	public short getRuleValue(){return ruleValue;}

	public String getSimulationMethod() { return simulationMethod; }
	
	public boolean isSingleCell() { return singleCell; }
	
	/**Method used to reset the previous state held by the simulator.*/
	public void resetPrevious()
	{
		simulator.resetPrevious();
	}
	
	
	/**
	 * Method used to update logic from any other LogicController.
	 * @param controller
	 */
	public void updateController(LogicController controller)
	{
		// This replaces the singleton, the same way updateLogic does.
		instance = controller;
	}
	
	//Unfair and asynch
	public void setUpdateProb(double actProbability) { simulator.setUnfairProb(actProbability); }
	
	
	
	//2D methods
	public void setGame(byte[][] gridColors, boolean flag)
	{
		if (flag) iteration2D = 0;
		
		// A new developer takes the 2D method, probability and variant stored so far. Calls to the
		// 2D setters after this one only reach the next game.
		shapeDeveloper = new ShapeDeveloper2D(gridColors);
		shapeDeveloper.setActProb(actProb2D);
		shapeDeveloper.setSimulationMethod(simulationMethod2D);
		shapeDeveloper.setLifeVariant(lifeVariant);
	}
	/**
	 * Method to set simulation method for 2D games
	 * @param method method descriptor
	 */
	public void set2DMethod(String method) {
		 this.simulationMethod2D = method; 
	}
	
	public void setGameProb(double prob) { this.actProb2D = prob; }
	
	/**Method used to set the life variant for 2D games.*/
	public void set2DVariant(String variant2d)
	{
		this.lifeVariant = variant2d;
	}

	public byte[][] nextShape()
	{
		// setGame must have been called first, or shapeDeveloper is null.
		iteration2D++;
		return shapeDeveloper.nextGeneration();
	}

	public int getGameIteration() { return iteration2D; }

	/**
	 * Method used to get all existing simulation methods.
	 * Methods are manually created, and this is the method 
	 * used to determine their identity.
	 * @return - String array of all simulation methods.
	 */
	public static String[] getAllSimulationMethods() {
		// This hands out the shared static array itself, so changes to it affect every caller.
		return simulationMethods;
	}
	
	//Validator methods
	/** Method used to validate a list of JCheckBox components used to define
	 * respective Wolfram rules. Derived from input checked JCheckBoxes.
	 * @param rulesArray array of components used to delineate Wolfram code.
	 * @return decimal value of respective Wolfram byte code.
	 * @throws Exception if an exception occurs.
	 */
	public short[] validateRules(ArrayList<JCheckBox> rulesArray) throws Exception {
		return validator.validateRules(rulesArray);
	}

		
	/**
	 * Method used to validate activation probability. Should
	 * be between 0 and 1.
	 * @param prob probability in String.
	 * @return double value for probability.
	 */
	public double validateProbability(String prob){
		return validator.validateProbability(prob);
	}

	/**
	 * Method used to return valid number of cells.
	 * @param selectedIndex selected index for a JList.
	 * @param item value of this index.
	 * @return valid cell number. -1 if cell number is not valid.
	 */
	public int validateCells(int selectedIndex, String item) { return validator.validateCells(selectedIndex, item); }
	
	
	/**
	 * Method used to validate neighborhood and return its size.
	 * @param neigh neighborhood in String.
	 * @return value for respective neighborhood. 0 if text is incorrect. 
	 * index by one to get actual size.
	 */
	public int validateNeighSize(String neigh) { return validator.validateNeighSize(neigh); }


	/**
	 * Method used to validate the final height of the exported 
	 * png image. 
	 * @param selectedIndex selected index for respective JList.
	 * @param selectedItem value of respective selected index.
	 * @return chosen height for image. -1 if it is not valid.
	 */
	public int validateHeight(int selectedIndex, String selectedItem, int cellsNumber){
		return validator.validateHeight(selectedIndex, selectedItem, cellsNumber);
	}
	

	/**
	 * Method used to get final height of the exported image. 
	 * @return png image final height. 
	 */
	public int getImageHeight() {
		return finalImageHeight;
	}


	//SAVING data and initrial condition values
	/**
	 * Method used to save one dimensional automata as an image. It assumes
	 * that image has been successfully validated and that <code>nextIteration</code>
	 * was called properly for every iteration.
	 * @param selectedFile respective file to store data.
	 * @param bufferedImage image of the two dimensional grid, saved as it is; null for one dimensional automata.
	 */
	public void saveImage(File selectedFile, BufferedImage bufferedImage) {		
		if (bufferedImage != null)
		{
			addToQueue(new Operation(Operation.OP_SAVE_IMAGE, bufferedImage, "PNG", selectedFile));
			return;
		}
		//Creating
		int width = imageData.get(0).length;
		BufferedImage b = new BufferedImage(width, imageData.size(), BufferedImage.TYPE_BYTE_INDEXED);
		
		//Creating image
		int size = imageData.size();
		Graphics g = b.getGraphics();
		byte[] vec; 
		
		for(int i = 0; i < size; i++)
		{
			vec = imageData.get(i);
			for(int k = 0; k < vec.length; k++)
			{
				// Only states 0 and 1 pick a colour. Any other value is drawn with whichever
				// colour was set last.
				switch (vec[k])
				{
				case 0:
					g.setColor(Color.WHITE); break;
				case 1:
					g.setColor(Color.BLACK); break;
				}
				g.fillRect(k, i, 1, 1);
			}
		}
		
		// The PNG is written later by the handler's queue, not before this method returns.
		addToQueue(new Operation(Operation.OP_SAVE_IMAGE, b, "PNG", selectedFile));
	}

	/**
	 * Method used to save current settings as a text file. 
	 * @param selectedFile file to save information into.
	 * @param values values contained in first row.
	 * @throws Exception if an exception occurs.
	 */
	public void save1DDataFile(File selectedFile,  byte[] values) throws Exception {
		
		Operation msg = new Operation(Operation.OP_SAVE_SETTINGS);
		msg.add("CAS Settings File @"+(new Date()));
		msg.add("Automata Dimension = One-Dimension");
		String method = getSimulationMethod();
		msg.add("Simulation Method = "+ method);
		
		// getSimulationMethod returns simulationMethod, so both names test the same value. Only
		// these three methods store an update probability.
		if (method.equals("Unfair Sequential") || method.equals("Asynchronous") || simulationMethod.equals("Compensatory Asynchronous"))
			msg.add("Update Probability = "+ simulator.getActProb());

		msg.add("Neighborhood Size = " + getNeighborhoodSize());
		msg.add("Number Of Stages = " + getNumberOfStates());
		msg.add("Number Of Cells = " + getNumberOfCells());
		msg.add("SingleCell = " + isSingleCell());
		msg.add("Rule Value = " + this.ruleValue);
		
		String acum = "Initial Values = ";
		int liveCount = 0;
		for(int j = 0,size = values.length; j<size; j++) 
		{
			// Only the value 1 counts as living. Every other state is counted as dead below.
			if (values[j] == 1) liveCount++;
			acum += String.valueOf(values[j]);
		}
		msg.add(acum);
		msg.add("Living Cells = "+liveCount);
		msg.add("Dead Cells = "+(values.length-liveCount));
		
		addNoise(msg, 1);
		
		msg.setSelectedFile(selectedFile);
		addToQueue(msg);
	}
	
	private void addNoise(Operation msg, int dim) throws Exception
	{
		double[] probs;
		
		// Before any 2D game exists, the noise values come from the GUI.
		if(dim == 2 && shapeDeveloper == null) probs = GUIController.getInstance().getNoise();
		else probs = (dim == 1 ? simulator.getNoise() : shapeDeveloper.getNoiseProbs());
		
		msg.add("On to Off noise = "+probs[0]);
		msg.add("Off to On noise = "+probs[1]);
	}

	/**
	 * Method used to save current settings as a text file. 
	 * @param selectedFile file to save information into.
	 * @throws Exception 
	 */
	public void save2DDataFile(File selectedFile) throws Exception {

		Operation msg = new Operation(Operation.OP_SAVE_SETTINGS);
		msg.add("CAS Settings File @"+(new Date()));
		msg.add("Automata Dimension = Two-Dimension");
		//Getting life variant
		if (lifeVariant == null) lifeVariant = GUIController.getInstance().getLifeVariant();
		msg.add("Life Variant = "+ lifeVariant);
		//Getting simulation method
		if(simulationMethod2D == null) simulationMethod2D = GUIController.getInstance().get2DMethod();
		msg.add("Simulation Method = "+ simulationMethod2D);
		
		if (simulationMethod2D.equals("Unfair Sequential") || simulationMethod2D.equals("Asynchronous") || 
					simulationMethod2D.equals("Compensatory Asynchronous")) 
			msg.add("Update Probability = "+ actProb2D);
		
		
		// The grid is taken as rectangular and non-empty, since every row is measured by
		// values[0].
		byte[][] values = getInitial2DValues();
		String s = "";
		int liveCount = 0;
		
		// Written row by row, 64 cells per row, as FileManager reads them back.
		for(int k = 0; k < values[0].length ; k++)
			for(int i = 0; i<values.length; i++)
			{
				if (values[i][k] == 1) liveCount++;
				s += values[i][k];
			}
		msg.add("Initial Values = "+ s);
		msg.add("Living Cells = "+ liveCount);
		msg.add("Dead Cells = "+ (values.length*values[0].length-liveCount));
		
		addNoise(msg, 2);
		
		msg.setSelectedFile(selectedFile);
		addToQueue(msg);
	}
	
	private byte[][] getInitial2DValues() { return GUIController.getInstance().getInitial2DValues(); }

	private void addToQueue(final Operation message)
	{
		// The handler is reached on the Swing event thread. invokeLater keeps the operations in
		// the order they were submitted.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				handler.addToQueue(message);				
			}
		});
		
	}

	public void terminate(){ handler.terminate(); }
	
	/**
	 * Method called by GUI Package when a process is selected
	 * by user. Method queues the file for processing.
	 * @param selectedFile file to process.
	 */
	public void processFile(File selectedFile) {
		addToQueue(new Operation(Operation.OP_LOAD_FILE, selectedFile));
	}
	

	//Shape related issues
	public byte[][] getShape(String selectedItem) {
		return shapeCollection.get(selectedItem);
	}

	public Object[] getShapesDescription() {
		return shapeCollection.keySet().toArray();
		
	}

	public void refreshNumberGenerator() {
		simulator.refreshNumberGenerator();
	}

	
	/**Method used to validate noise applied to simulator.
	 * @param probField noise probability displayed to user.
	 * @param probIndex noiseProb text type descriptor.
	 * @return appropriate probability.
	 * @throws Exception if text is not appropriate.
	 */
	public double validateNoise(String probField, int probIndex) throws Exception {
		double d = 0;
		// The validator's own exception is dropped and replaced by a message naming which noise
		// field failed.
		try { d = validator.validateProbability(probField); }
		catch (Exception e) 
		{
			String message ="";
			switch (probIndex)
			{
			case 0: 
				message += "Invalid 0 => 1 noise probability"; break;
			case 1:
				message += "Invalid 1 => 0 noise probability"; break;
				default:
					message += "Invalid noise probability"; break;
			} 
			throw new Exception(message);
		}
		return d;
	}



	/**Method used to set noise values for the respective dimension.
	 * @param offToOnProb	probability of noise from 0 to 1
	 * @param onToOffProb	probability of noise from 1 to 0.
	 * @param automataDim	automata dimension, 1 or 2.
	 */
	public void setNoiseValues(double offToOnProb, double onToOffProb, int automataDim) {
		switch (automataDim)
		{
		case 1: 
			// The arguments are passed as on-to-off first, the same order NoiseInducter's
			// constructor takes.
			simulator.setNoiseProb(onToOffProb, offToOnProb); 
			
			//Synchronous reference simulator for noisy synchronous runs
			if (simulationMethod.equalsIgnoreCase(REFERENCE_METHOD) && (onToOffProb > 0 || offToOnProb > 0))
			{
				reference = new Simulator1D(true);
				reference.setNoiseProb(0,0);
				reference.setMethod(REFERENCE_METHOD);
				reference.setRule(ruleValue);
				reference.setCurrent(current.copy());
			}
			break;
		case 2: 
			// This is a static setter, so it applies to every 2D developer, including ones not yet
			// created. Dimensions other than 1 and 2 are ignored.
			ShapeDeveloper2D.setNoiseProb(onToOffProb, offToOnProb);
			break;
		}
	}
	
	
	public byte[][] generateInitial2DValues(double livingProb, byte[][] shape){
		return creator.create2D( livingProb, shape);
	}
	
	public int[] getRandomLivingCount(){ 
		return new int[]{creator.getInitialLivingCount(), creator.getInitialDeadCount()};
	}


	/**Method used to give all different life variants.
	 * @return array with life variants descriptions
	 */
	public static String[] getLifeVariants(){
		return new String[] {"Game Of Life", "Day & Night", "Highlife", "Life Without Death", "Seeds"};
	}
	

	/**Method used to set whether or not differences caused by asynchronous simulation
	 * will be marked by the application.
	 * @param asynchDifferences true if these diffs are meant to be marked; false otherwise
	 */
	public void setAsynchDifferences(boolean asynchDifferences) { markAsynchDifferences = asynchDifferences; }
	/**
	 * Method used to set whether or not differences caused by noise 
	 * will be marked by the application.
	 * @param noiseDifferences true if these diffs are meant to be marked; false otherwise
	 */
	public void setNoiseDifferences(boolean noiseDifferences) { markNoiseDifferences = noiseDifferences; }


	public void SetNoiseColor(String string) { noiseDiffsColor = processColor(string);	}
	public void SetAsynchColor(String string) { asynchDiffsColor = processColor(string); }


	/**Method used to parse colors from their string equivalent.
	 * @param string string equivalent for color.
	 * @return color
	 */
	private Color processColor(String string) {
		// Unknown names give null, so the colour getters can return null.
		if 		(string.equalsIgnoreCase("blue")) return Color.blue;
		else if (string.equalsIgnoreCase("red")) return Color.RED;
		else if (string.equalsIgnoreCase("yellow")) return Color.YELLOW;
		else if (string.equalsIgnoreCase("green")) return Color.GREEN;
		else return null;
	}

	public boolean noiseDiffsEnabled() { return markNoiseDifferences; }
	public boolean asynchDiffsEnabled() {	return markAsynchDifferences; }

	/**method used to return color for noise differences.
	 * @return noise color differences.
	 */
	public Color getNoiseColor() { return noiseDiffsColor; }
	/**
	 * Method used to return color for asynchronous differences.
	 * @return asynch color differences.
	 */
	public Color getAsynchColor() { return asynchDiffsColor; }
	
	
	/**
	 * Method used to return data of the cells that are subject to noise.
	 * @return noise data.
	 */
	public byte[] getNoiseData() { return noiseData; }
	
	/**
	 * Method used to return data generated by the reference simulator,
	 * an entirely synchronous simulator not subject to noise.
	 * @return reference data.
	 */
	public byte[] getReferenceData() {	return referenceData; }

	public byte[] getAsynchData() {
		// This always returns null.
		return null;
	}
}
