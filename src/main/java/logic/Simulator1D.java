package logic;

import java.util.Random;
import java.util.Vector;

/**
 * This class is implementation of One Dimensional Cellular Automata(CA)
 * simulator. Generation of CA is done by simulating it by calling
 * nextgeneration() which will call the respective simulation methods
 */
public class Simulator1D implements Generation<byte[]> {
    private byte[] values;
    /**
     * This variable is used to generate the related probability Number
     */
    private Random actProbGenerator = new Random();

    /**
     * Instance of RuleTable class. This is used get rule, update and check
     * related methods
     */
    private RuleTable ruleTable = new RuleTable();

    /**
     * The simulation methods, in the order used by methodIndex.
     * Methods:
     * Synchronous
     * Sequential
     * Unfair Sequential
     * Asynchronous
     * Compensatory Asynchronous
     * Random Sequential
     * Initial Random Sequential
     */
    private Vector<String> simulationMethods;

    /**
     * This is the methodIndex variable used for keeping track of current
     * simulation Method
     */
    protected int methodIndex;

    /**
     * This variable previous is the ArrayCell that is used when nextGeneration
     * function is called. If the previous variable is not set then it will be up to the function
     * to create it and assign generated value after applying related rule into the cell
     */
    private ArrayCell previous;

    /**
     * The cells the next generation is computed from and written into
     */
    private ArrayCell _cells;

    /**
     * This array is used for storing the order for the cells which are updated
     * only once in Initial random sequential
     */
    private int[] firstTimeOrder;

    /**
     * Activation probability of a cell, used by the unfair sequential and
     * asynchronous methods
     */
    private double unfairProb;

    private NoiseInducter noisy;

    private double onToOff;
    private double offToOn;

    /**
     * Constructor for the CA class This class is created when CA simulation
     * functions are needed 1stValue- Initialize the array list for storing the
     * simulation methods in each CA object 2ndValue- Initialize the methodIndex
     * variable by -1(No simulation method is selected) 3rdValue- Initialize the
     * previous to null so that when the very first next generation is asked it
     * will create the previous from the current cells 4thValue- Initialize the order array
     * to null so that in case of initial random sequential method it will create
     * order array when it is first needed
     */
    public Simulator1D(boolean active) {
        String[] methods = LogicController.getAllSimulationMethods();
        simulationMethods = new Vector<String>();

        int size = methods.length;

        for (int i = 0; i < size; i++) {
            simulationMethods.add(methods[i]);
        }

        methodIndex = -1;
        previous = null;
        firstTimeOrder = null;
    }

    /**
     * Points the simulator at the given cells and computes one generation in place on them.
     */
    byte[] applyRule(ArrayCell current) {
        setCurrent(current);
        return nextGeneration();
    }

    void refreshNumberGenerator() {
        // The new Random is unseeded, so later random choices do not repeat the earlier sequence.
        actProbGenerator = new Random();
    }

    /**
     * Assign the cells the next generation is computed from
     *
     * @param current the cells that need to be set for current
     */
    public void setCurrent(ArrayCell current) {
        this._cells = current;

    }

    /**
     * Assign previous to the cells specified
     *
     * @param previous the cells that need to be set for previous
     */
    public void setPrevious(ArrayCell previous) {
        this.previous = previous;
    }

    /**
     * Generating specified number of non repeating numbers between 0 and n-1
     *
     * @param n length of the array
     */
    private void generateFirstTimeOrder(int n) {
        boolean[] ref = new boolean[n]; // an array for reference
        int[] order = new int[n]; // this array contains the requested non repeating numbers
        int done = 0; // how many values are done
        // Rejection sampling yields a random permutation of 0..n-1, with each index appearing
        // once. For n = 0 the loop is skipped and the order is empty.
        while (done < n) {
            int num = actProbGenerator.nextInt(n); // get a random number
            if (ref[num] == false) {
                ref[num] = true;
                order[done] = num;
                done++;
            }
        }

        firstTimeOrder = order;
    }

    /**
     * Assign argument method to methodIndex of this object
     *
     * @param method the String that needs to be check if exists in the
     *               simulationMethods list
     */
    public void setMethod(String method) {
        // Whenever the current method is initial random sequential, its stored order is discarded
        // on any setMethod call, even when it is selected again. A fresh order is then drawn on
        // the next generation.
        if (methodIndex == 6) {
            firstTimeOrder = null; // for simplicity will also set firstTimeOrder to null when method other than
            // initial random sequential is chosen
        }
        // indexOf returns -1 for an unknown name, so nextGeneration then returns null.
        this.methodIndex = simulationMethods.indexOf(method);
    }

    /**
     * Assign unfairProb variable to actProbability
     *
     * @param actProbability
     */
    public void setUnfairProb(double actProbability) {
        this.unfairProb = actProbability;
    }

    /**
     * Updates the two node probabilities(TPM) from one living state to dead
     * state and one dead state to living state
     *
     * @param on  on->off probability
     * @param off off->on probability
     */
    public void setNoiseProb(double on, double off) {
        this.onToOff = on;
        this.offToOn = off;
        // This must be called before any generation is computed, because every next* method uses
        // noisy.
        noisy = new NoiseInducter(on, off);
    }

    /**
     * Setting the rule for CA simulation
     *
     * @param value number value representing the rule of CA
     */
    public void setRule(int value) {
        ruleTable.setRule(value);
    }

    /**
     * To get the method of the CA simulation
     *
     * @return Method String
     */
    public String getMethod() {
        // With no method selected, methodIndex is -1 and Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return simulationMethods.get(methodIndex);
    }

    /**
     * To get the rule of the CA simulation
     *
     * @return Rules String
     */
    String getRules() {
        return ruleTable.getCurrentRules();
    }

    /**
     * This method is used for setting the previous field of ArrayCell to null
     */
    void resetPrevious() {
        previous = null;
    }

    /**
     * Generates the next generation using the selected simulation method.
     * Returns null if no method is selected.
     */
    @Override
    public byte[] nextGeneration() { // generates the next generation according to the method
        // Cases follow the order of LogicController.getAllSimulationMethods() as copied in the
        // constructor. -1 means no method is selected.
        switch (methodIndex) {
            case 0:
                return nextSynchronous();
            case 1:
                return nextSequential();
            case 2:
                return nextUnfairSequential();
            case 3:
                return nextAsynchronous();
            case 4:
                return nextCompensatoryAsynchronous();
            case 5:
                return nextRandomSequential();
            case 6:
                return nextInitialRandomSequential();
            default:
                return null;
        }
    }

    /**
     * This method is to get the Next Generation when the method selected is
     * Compensatory Asynchronous
     */
    @Override
    public byte[] nextCompensatoryAsynchronous() {
        // Worked example for an activation probability of 0.3: 1 / 0.3 truncates to 3 passes, and
        // a fourth pass runs with the chance of the 0.33 left over, so 1 / 0.3 passes run on
        // average. A probability of 1 gives exactly one pass. A zero probability activates no
        // cell, so one pass gives what any number of passes would.
        int iterations = unfairProb > 0 ? (int) (1 / unfairProb) : 1; // number of time the Asynchronous method will be called
        double remainder = unfairProb > 0 ? 1 / unfairProb - iterations : 0; // the value of the remainder
        if (remainder > 0) {
            double prob = Math.random(); // generate a random number to check it is smaller than the remainder or not
            if (prob < remainder) // if yes then iterations will be incremented by 1
                iterations++;
        }
        byte[] cellValues = null; // assigning values

        // If iterations ends up 0, no pass runs and null is returned.
        for (int k = 0; k < iterations; k++) { // asynchronous method will  be called iterations times
            cellValues = nextAsynchronous();
        }
        return cellValues;
    }

    /**
     * This method is chooses when the simulation methos selected is
     * Synchronous
     */
    @Override
    public byte[] nextSynchronous() {
        int size = _cells.size();
        byte newStates[] = new byte[size]; // create new byte array
        if (previous == null) // if previous is null then current is cloned to previous
            previous = (ArrayCell) _cells.clone();

        for (int i = 0; i < size; i++) {
            // Neighbors are read from the snapshot in previous, not from _cells. This way the
            // writes made earlier in this loop never change what a later cell sees, so every cell
            // updates from the same generation.
            String str = previous.getNeighborsValue(i); // get neighbor values of i th index

            byte stage = ruleTable.matchesRule(str); // apply rule and store in stage
            stage = noisy.subjectToNoise(stage, i); // generate noise value of stage

            _cells.setValue(i, stage); // set value
            newStates[i] = stage;
        }

        // Only the synchronous and sequential methods store their result in values. The other
        // methods leave values as it was.
        values = newStates.clone();
        // previous now holds the generation just computed, which the next call starts from.
        previous = (ArrayCell) _cells.clone();
        return newStates;
    }

    /**
     * This method is chooses when the simulation methods selected is
     * Asynchronous
     */
    @Override
    public byte[] nextAsynchronous() {
        int size = _cells.size();
        byte newStates[] = new byte[size];
        double currentProb;
        byte stage;
        if (previous == null) // if previous is null then current is cloned to previous
            previous = (ArrayCell) _cells.clone();

        for (int j = 0; j < size; j++) {
            currentProb = actProbGenerator.nextDouble(); //get double between 0.0 and 1.0

            // The check is inclusive, so a probability of 1 activates every cell.
            if (currentProb <= unfairProb) { // if probability is less than actprobability than only update the cell
                // value
                String str = previous.getNeighborsValue(j);

                stage = ruleTable.matchesRule(str); // get byte stage after applying rule
                stage = noisy.subjectToNoise(stage, j);
            } else {
                // An inactive cell takes its value from the snapshot, not from the live cells.
                stage = previous.getValue(j); // keep the previous state if the cell is not activated
            }
            _cells.setValue(j, stage); // update the cell state
            newStates[j] = _cells.getValue(j);
        }

        previous = (ArrayCell) _cells.clone(); // the generation just computed

        return newStates;
    }

    /**
     * This method selects when the simulation selected is Random Sequential
     */
    @Override
    public byte[] nextRandomSequential() {
        int size = _cells.size();

        byte temp[] = new byte[size];
        final boolean used[] = new boolean[size]; //temporary list to store which element is already used to apply
        // sequential method

        int currentIndex;
        int i;
        byte stage;

        for (i = 0; i < size; i++) {
            currentIndex = actProbGenerator.nextInt(size); //get a random number between 0 and  list size

            // Draws are rejected until an unused index turns up. Each cell is therefore updated
            // exactly once per call, in a random order.
            while (used[currentIndex]) { // loop until given cell is not updated
                currentIndex = actProbGenerator.nextInt(size); // update currentIndex
            }

            // Neighbors are read from the live cells, so a cell sees any neighbor already updated
            // earlier in this pass.
            String str = _cells.getNeighborsValue(currentIndex); // get neighbors values

            stage = ruleTable.matchesRule(str); // apply rule and store the value
            stage = noisy.subjectToNoise(stage, currentIndex); // generate noise value of that stage

            _cells.setValue(currentIndex, stage); // update that value
            used[currentIndex] = true; // update used array

            temp[currentIndex] = stage;
        }

        return temp;
    }

    /**
     * This method selects when the simulation method selected is Sequential
     */
    @Override
    public byte[] nextSequential() {
        int size = _cells.size();

        byte temp[] = new byte[size];
        byte stage;

        for (int j = 0; j < size; j++) {
            // Reading from _cells while writing it is what makes this sequential. Cell j sees the
            // new values of cells 0..j-1 and the old values of the rest.
            String str = _cells.getNeighborsValue(j); // get neigbors values

            stage = ruleTable.matchesRule(str); // stored value after applying rule
            stage = noisy.subjectToNoise(stage, j);

            _cells.setValue(j, stage); // set stored value to current cell j

            temp[j] = stage;
        }

        values = temp.clone();

        return temp;
    }

    /**
     * This method selects when the simulation selected is Initial Random
     * Sequential
     */
    @Override
    public byte[] nextInitialRandomSequential() {
        int size = _cells.size();

        byte newStates[] = new byte[size];
        byte stage;
        // The order is drawn once and then reused for every later generation. It is drawn again
        // only after setMethod clears it.
        if (firstTimeOrder == null) { // if firstTimeOrder is null then generate the firstTimeOrder
            generateFirstTimeOrder(size);
        }

        for (int l = 0; l < size; l++) { // do operation for every cell
            int tempLoc = firstTimeOrder[l]; // index of the cell to update
            String str = _cells.getNeighborsValue(tempLoc);

            stage = ruleTable.matchesRule(str);
            stage = noisy.subjectToNoise(stage, tempLoc);
            _cells.setValue(tempLoc, stage);

            newStates[tempLoc] = stage;
        }

        return newStates;
    }

    /**
     * This method selects when the simulation method selected is Unfair
     * Sequential
     */
    @Override
    public byte[] nextUnfairSequential() {
        int size = _cells.size();

        byte newStates[] = new byte[size];
        byte stage;

        double currentProb;

        for (int j = 0; j < size; j++) { // do operation for all cell j
            currentProb = actProbGenerator.nextDouble(); // create a new random number between 0 and 1.0

            if (currentProb <= unfairProb) { // if currentProb is not greater than unfairProb then update the cell sequentially
                String str = _cells.getNeighborsValue(j);

                stage = ruleTable.matchesRule(str);
                stage = noisy.subjectToNoise(stage, j);
                _cells.setValue(j, stage);
            }
            newStates[j] = _cells.getValue(j);
        }
        return newStates;
    }

    /**
     * Get actProbability of the current Object
     */
    public double getActProb() {
        return unfairProb;
    }

    /**
     * Get values of the current Object
     */
    public byte[] getValues() {
        return values;
    }

    /**
     * Get noise values of the current Object
     */
    public double[] getNoise() {
        return new double[]{onToOff, offToOn};
    }

    public ArrayCell getCurrent() {
        return _cells;
    }

    public void resetNoiseData(int numberOfCells) {
        noisy.resetNoiseData(numberOfCells);
    }

    public byte[] getNoiseData() {
        return noisy.getNoiseData();
    }

}
