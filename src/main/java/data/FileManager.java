package data;

import gui.GUIController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import logic.LogicController;

/**
 * this class is responsible to load settings files. <br>
 * the file format is as follows: <br>
 * 1. the first line is ignored. <br>
 * 2. the second line is the automata dimension. <br>
 * 3. after it come all the automatas settings, in the format namingOfSetting =
 * valueOfSetting newLine. <br>
 * 
 * Accepted settings for 1D automata: Simulation Method(Synch, Unfair seq,
 * Asynch, Compen), Rule Value, Neighborhood Size, Number of stages, Number of
 * cells, Update Probability(if one of the properties is used), Initial value. <br>
 * Accepted settings for 2D automata: Simulation Method(Synch, Unfair seq,
 * Asynch, Compensatory), Life Variant, Initial value. <br>
 * this class is responsible of translating the Map(which defines the settings)
 * read from the file into the settings of the CAS.
 * 
 */
class FileManager {
	/**
	 * Main method for reading a file. This is the only method for users of the
	 * class. We read the file settings which can be either for 1D or 2D automata
	 * and process it.
	 * 
	 * @param selectedFile
	 *            - the file to read from
	 * @throws Exception
	 *             - in case we encountered a problem with the file.
	 */
	void processFile(ArrayList<String> op, File selectedFile) throws Exception {
		// build a scanner to read the file's contents, closed once they are read
		Map<String, String> map;
		try (Scanner sc = new Scanner(selectedFile)) {
			// take out all the relevant file details
			map = readFile(sc);
		}
		// find which type of automata the map describes and process it
		// accordingly
		String autDim = map.get("Automata Dimension");
		// readFile checked the dimension line, but a later "Automata Dimension = ..." line in the
		// file overwrites that entry, so another value can still reach the throw below.
		if (autDim.equals("One-Dimension")) {
			// process 1D map
			process1DFile(map);
		} else if (autDim.equals("Two-Dimension")) {
			process2DFile(map);
		} else {
			throw new Exception();
		}

	}

	/**
	 * This methods reads the file's data and returns a map describing all the
	 * automata's settings.
	 * 
	 * @param sc
	 *            - the scanner to read the file from
	 * @return Map containing all the settings of the automata
	 */
	private Map<String, String> readFile(Scanner sc) throws Exception {
		// initialize the map.
		Map<String, String> map = new HashMap<String, String>();
		// first line which is irrelevant
		sc.nextLine();
		// read the automata dimension line
		String type = sc.nextLine();
		// split the data into the name and value
		String[] tempArray = type.split(" = ");
		// checks for correctness
		if (!tempArray[1].equals("One-Dimension")
				&& !tempArray[1].equals("Two-Dimension"))
			throw new Exception();
		// save dimension in the map under Automata Dimension
		map.put("Automata Dimension", tempArray[1]);
		// read the rest of the file. Each data line is treated.
		while (sc.hasNextLine()) {
			// read line
			String line = sc.nextLine();
			// split to name and value
			tempArray = line.split(" = ");
			// put in map
			map.put(tempArray[0], tempArray[1]);
		}
		// Format rules: an empty or one-line file fails on nextLine(). A line without " = ", even
		// a blank one, fails on tempArray[1]. A repeated key keeps its last value, and text after
		// a second " = " is dropped. Every failure ends in DataController's single error message.
		return map;
	}

	/**
	 * This method processes a map describing 2D automata settings.
	 * 
	 * @param map
	 *            - the map defining the 2D automata settings
	 * @throws Exception
	 *             - in case there was a problem with the map.
	 */
	private void process2DFile(Map<String, String> map) throws Exception {
		// flag for error
		boolean errorFlag = false;
		// field which will contain the 2D Values
		byte[][] init = new byte[64][46];
		// the currently set probability value. 0 by default.
		double actProb = 0;
		// whether we have update probability to set for this map.
		boolean hasProb = false;

		String lifeVariant = map.get("Life Variant");
		// A missing value only raises errorFlag here. A null method still reaches method.equals()
		// further down, which throws before the flag is checked. Either way the load fails.
		if (lifeVariant == null) {
			// there is no life variant defined
			errorFlag = true;
		}
		String method = map.get("Simulation Method");
		if (method == null) {
			// there is no method defined
			errorFlag = true;
		}

		// now we want to check if the life variant is one of the possible life
		// variants.
		String[] variant = LogicController.getLifeVariants();
		String[] methods = LogicController.getAllSimulationMethods();
		boolean found = false; // flag to save whether we find a matching life
								// variant

		for (String item : variant) {
			// equals() with a null argument is false, so a missing variant leaves found false.
			if (item.equals(lifeVariant))
				found = true;
		}
		if (!found)
			errorFlag = true;

		found = false; // now checks simulation method to be correct
		for (String item : methods) {
			if (item.equals(method))
				found = true;
		}
		if (!found)
			errorFlag = true;

		// at this point all the basic data has been checked.
		// we move on to check for the update probability to see whether we got
		// one
		// if method is synchronous, we won't set the probability however we
		// still got one,
		// so it will be an error.
		String prob = map.get("Update Probability");
		if (prob != null) {
			// Text that is not a number throws NumberFormatException here rather than setting
			// errorFlag.
			actProb = Double.parseDouble(prob);
			hasProb = true;
		}

		// at this point, we still need to take care of the initial values.
		// the data is a string with one digit (0 or 1) per cell, 64 cells per
		// row.
		String values = map.get("Initial Values");
		// The grid is 64 columns by 46 rows, exactly 2944 characters, read row by row and stored
		// as init[column][row]. For example, i = 200 gives row 3, column 8. A missing key throws
		// on length().
		if (values.length() == 64 * 46) {
			// this means we need to parse the data properly
			for (int i = 0; i < values.length(); i++) {
				// gets position of the cell
				int row = i / 64;
				int column = i % 64;
				// sets in array
				init[column][row] = Byte.parseByte("" + values.charAt(i));
				// A non-digit character throws in parseByte. Digits 2 to 9 set errorFlag, and
				// moving i to the end stops the scan.
				if (init[column][row] != 0 && init[column][row] != 1) {
					i = values.length();
					errorFlag = true;
				}
			}
		} else {
			// means something happened to the data and it's not right
			errorFlag = true;
		}

		/*
		 * At this point all the data has been gathered. After validating it,
		 * we send the data to GUIController to update what we need.
		 */

		/*
		 * Unfair Sequential, Asynchronous and Compensatory Asynchronous need a
		 * probability, and any other method which has one is rejected.
		 */
		if ((method.equals("Unfair Sequential") || method.equals("Asynchronous")
				|| method.equals("Compensatory Asynchronous")) != hasProb) {
			errorFlag = true;
		}

		// get noise probabilities for update.
		double[] probs = this.loadNoiseProbs(map);
		// Both noise keys are required, since Double.parseDouble(null) throws
		// NullPointerException. Only negative values are rejected.
		double onToOff = probs[0];
		double offToOn = probs[1];

		if (onToOff < 0 || offToOn < 0)
			errorFlag = true;
		// in case of an error, user will be shown a popUp message and nothing
		// changes.
		if (errorFlag)
			throw new Exception();

		// now passes what we got to the GUIController in order to update
		// whatever needed.
		GUIController g = GUIController.getInstance();
		// changes to two dimension.
		g.changeToTwoDim();
		// Updates noise
		g.setNoise(onToOff, offToOn);
		// updates initial values
		g.set2DValues(init);
		// updates the rest of the data
		g.update2DData(method, lifeVariant, actProb, hasProb);
	}

	/**
	 * This methods receives a map describing the settings for 1 Dimensional
	 * automata and processes it. It then passes what is necessary to
	 * GUIController to actually update the settings.
	 * 
	 * @param map
	 *            - the map describing the settings.
	 * @exception - when we got a corrupted or invalid file.
	 */
	private void process1DFile(Map<String, String> map) throws Exception {
		// initializes to defaults that at least make sense.
		String method = null;
		int rule = 0;
		int neighSize = 0;
		int states = 0;
		int cells = 0;
		byte[] initialValues = null;

		// initializes the probability to a default value that also makes sense.
		double actProb = 0;
		boolean singleCell = false;
		boolean hasProb = false;
		/*
		 * error flag. If during the process we encounter errors, we will set
		 * this flag to true.
		 */
		boolean errorFlag = false;

		// simulation method to be used.
		method = map.get("Simulation Method");
		if (method == null) {
			errorFlag = true;
		}
		// A missing key or non-integer text throws NumberFormatException here instead of setting
		// errorFlag.
		rule = Integer.parseInt(map.get("Rule Value"));
		neighSize = Integer.parseInt(map.get("Neighborhood Size"));
		states = Integer.parseInt(map.get("Number Of Stages"));
		cells = Integer.parseInt(map.get("Number Of Cells"));
		// if there is a probability left, then we parse, otherwise when there
		// is no probability
		// the default ones will work.
		String prob = map.get("Update Probability");
		// The key's presence, not its value, sets hasProb. Below, Unfair Sequential, Asynchronous
		// and Compensatory Asynchronous require it, and every other method must lack it.
		if (prob != null) {
			actProb = Double.parseDouble(prob);
			hasProb = true;
		}
		// for single cell option
		singleCell = Boolean.parseBoolean(map.get("SingleCell"));
		// a string with one digit per cell
		String values = map.get("Initial Values");
		// One cell per character, in order. A non-digit throws NumberFormatException.
		int size = values.length(); // the number of initial values
		initialValues = new byte[size];
		for (int i = 0; i < size; i++)
			initialValues[i] = Byte.valueOf("" + values.charAt(i));
		// we have now processed all the data to the initialValues.
		// now go through the setters we have to see what we need.

		// will update all the general settings.
		// sets the default display size
		int displaySize = 460;
		// now update probability should be taken care of. If the map did not
		// have one,
		// there we will remain with the default value, that is zero.
		// this can be zero if the method is not asynchronous related.
		if (method.equals("Unfair Sequential") || method.equals("Asynchronous")
				|| method.equals("Compensatory Asynchronous")) {
			/*
			 * if we might need a probability value we check if one is available.
			 */
			if (!hasProb) {
				// means we need probability but don't have it.
				errorFlag = true;
			}
		} else {
			// if we reach here, we don't need a probability, so we check if
			// there's one
			if (hasProb)
				errorFlag = true;
		}
		// get noise probabilities for update.
		double[] probs = this.loadNoiseProbs(map);
		double onToOff = probs[0];
		double offToOn = probs[1];

		if (onToOff < 0 || offToOn < 0)
			errorFlag = true;

		// A null method has already thrown at method.equals() above, so here only an unknown name
		// raises errorFlag.
		String[] methods = LogicController.getAllSimulationMethods();
		boolean found = false; // flag to save whether we find a matching
								// simulation method

		for (String item : methods) {
			if (item.equals(method))
				found = true;
		}
		if (!found)
			errorFlag = true;
		// setValues below reads one value for every cell.
		if (size < cells)
			errorFlag = true;
		/*
		 * This means data has been corrupted.
		 */
		if (errorFlag)
			throw new Exception();

		// The logic is only changed once the whole file is found valid.
		// The casts narrow without checks: a neighborhood size of 300 becomes (byte) 300 = 44.
		// displaySize is fixed at 460 for every loaded file.
		LogicController.getInstance().updateLogic(method, (short) rule,
				(byte) neighSize, (byte) states, (short) cells, singleCell,
				displaySize);
		// we set the actual initial values.
		LogicController l = LogicController.getInstance();
		l.setValues(initialValues);
		if (hasProb)
			l.setUpdateProb(actProb);

		// now passes what we got to the GUIController in order to update
		// whatever needed.
		GUIController g = GUIController.getInstance();
		// changes to one dimension.
		g.changeToOneDim();
		// sets properties
		g.update1DData(method, rule, neighSize, states, cells, singleCell,
				displaySize, hasProb, actProb);
		// sets noise probabilities.
		g.setNoise(onToOff, offToOn);

	}

	/**
	 * Gets noise probabilities(on->off, off->on) for update.
	 * 
	 * @param map
	 *            - the map to search through.
	 * @return - the probabilities in the order onToOffNoise, offToOnNoise
	 */
	private double[] loadNoiseProbs(Map<String, String> map) {
		// retrieves the value, what we assume is there, according to how we
		// output
		String on = map.get("On to Off noise");
		// Keys must match the file text exactly, including case.
		String off = map.get("Off to On noise");

		// returns the value converted to double.
		return new double[] { Double.parseDouble(on), Double.parseDouble(off) };
	}
}
