package gui;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import logic.LogicController;

/**
 * The GUI controller of the system. All the actions performed by the user are
 * processed by this controller. This means that all the action listeners of the
 * components used in the interface calls a method from his controller. This
 * controller shares the pattern Singleton which means that all the components
 * must have the same instance of this controller.
 * 
 * @see LogicController LogicController
 *
 */
public class GUIController {

	/**
	 * Equals the length of COLORS, one entry per colour name.
	 */
	public static final short NUMBER_COLORS_DIFFERENCES = 4;

	/**
	 * Sets the look and feel before any component exists so every component uses it, then builds
	 * the interface on the event dispatch thread.
	 */
	public static void main(String[] args) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GUIController.getInstance().init();
			}
		});
	}

	/**
	 * Colour names, in the same count as NUMBER_COLORS_DIFFERENCES.
	 */
	public static final String[] COLORS = { "Red", "Green", "Blue", "Yellow" };
	/**
	 * The frame in which the system interface is placed
	 */
	private Mainframe frame;
	/**
	 * The panel used to show the (1+1)D automata configurations
	 */
	private OneDimensionPanel panel1D;
	/**
	 * The panel used to place the (2+1)D automata configurations
	 */
	private TwoDimensionPanel panel2D;
	/**
	 * The panel used to ensure the interaction with the user
	 */
	private ControlPanel controlPanel;

	private ImageHolder imageHolder;
	/**
	 * The instance of the GUI controller
	 */
	private static final GUIController INSTANCE = new GUIController();
	/**
	 * 1 while the one-dimensional panel is shown, 2 while the two-dimensional one is; every method
	 * that dispatches to a panel branches on it.
	 */
	private int panel;
	private StatusPanel status = new StatusPanel();

	/**
	 * Return the instance of the GUI controller
	 * 
	 * @return The instance of the GUI controller
	 */
	public static GUIController getInstance() {
		return INSTANCE;
	}

	/**
	 * Default constructor for GUI controller
	 */
	private GUIController() {
	}

	/**
	 * Initializes the system's interface and place it on the frame
	 */
	public void init() {
		// The status panel must exist before the control panel, which receives it. The frame
		// builds the one-dimensional panel itself and returns it, so panel1D is the instance
		// actually on screen.
		panel2D = new TwoDimensionPanel();
		controlPanel = new ControlPanel(status);
		frame = new Mainframe("Cellular Automata Simulator");
		panel1D = frame.init(controlPanel);
		panel = 1;

		// Loaded last; set2DShape reads images from this holder.
		loadImages();
	}

	private void loadImages() {
		imageHolder = new ImageHolder();
		imageHolder.loadImages();
	}

	/**
	 * Terminates the execution of the system. This means that system terminates the
	 * current simulation and closes the application frame
	 */
	public void exit() {
		// The running simulation and the file queue are stopped before the frame is disposed.
		stopSimulation();
		LogicController.getInstance().terminate();
		frame.dispose();
	}

	/**
	 * Initializes the simulation in one-dimensional automata
	 */
	public void start1D() {
		// Toggles: starts when idle and stops when running. start(1) delays the first step by 1
		// ms.
		if (!panel1D.isRunning()) {
			status.start("One-Dimension");
			panel1D.start(1);
		} else {
			panel1D.stop();
			status.stop();
		}

	}

	/**
	 * Stops the timer before stepping so a timer tick cannot advance the same simulation at the
	 * same moment.
	 */
	public void nextIteration() {
		status.stop();
		if (panel == 1) {
			if (panel1D.isRunning())
				panel1D.stop();
			panel1D.next();
		} else {
			if (panel2D.isRunning()) {
				panel2D.stop();
			}
			panel2D.next();
		}
	}

	public void restartSimulation() {
		panel1D.restart();
		status.start("One-Dimension");
	}

	public void startNewSimulation() {
		panel1D.stop();
		LogicController controller = LogicController.getInstance();
		// The panel is rebuilt from the current logic settings before the timer starts. The
		// generation counter is reset to 0.
		panel1D.buildPanel(controlPanel.getImageHeight());
		status.start("One-Dimension");
		status.setMethod(controller.getSimulationMethod());
		status.setRule(controller.getRuleValue());
		controller.refreshNumberGenerator();
		status.setGeneration(0);
		panel1D.start(0);
	}

	public void startWithSameSettings() {
		panel1D.stop();
		LogicController controller = LogicController.getInstance();
		int states = controller.getNumberOfStates();
		Dimension size = panel1D.getCanvasSize();
		// Re-applies the current settings. The casts narrow the values: neighbourhood size and
		// states must lie within -128..127 and cells within 32767, or they wrap; for example 40000
		// cells becomes -25536.
		controller.updateLogic(controller.getSimulationMethod(), controller.getRuleValue(),
				(byte) controller.getNeighborhoodSize(), (byte) states, (short) controller.getNumberOfCells(),
				controller.isSingleCell(), controller.getImageHeight());
		panel1D.buildPanel(size.height);
		status.start("One-Dimension");
		panel1D.start(0);
	}

	public boolean isRunning() {
		if (panel == 1) {
			return panel1D.isRunning();
		} else {
			return panel2D.isRunning();
		}
	}

	public void stopSimulation() {
		if (panel == 1) {
			panel1D.stop();
		} else {
			panel2D.stop();
		}
		status.stop();
	}

	public void saveImage(File selectedFile) {
		System.out.println(panel);
		if (panel == 1) {
			LogicController.getInstance().saveImage(selectedFile, null);
		} else {
			LogicController.getInstance().saveImage(selectedFile, panel2D.getImage());
		}
	}

	public void saveDataFile(File selectedFile) {
		try {
			if (panel == 1) {
				LogicController.getInstance().save1DDataFile(selectedFile, panel1D.getInitialValues());
			} else {
				LogicController.getInstance().save2DDataFile(selectedFile);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Settings error\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void showErrorMessage(String error) {
		frame.showErrorMessage(error);
	}

	/**
	 * Only acts while the one-dimensional view is shown. The timer is stopped before the panel is
	 * dropped. Afterwards panel1D is null, so the one-dimensional-only methods (start1D,
	 * restartSimulation, startNewSimulation, interromptDueToCorrelation) must not be called until
	 * changeToOneDim runs.
	 */
	public void changeToTwoDim() {
		if (panel == 1) {
			panel = 2;
			if (panel1D.isRunning()) {
				panel1D.stop();
			}
			
			panel1D = null;
			panel2D = new TwoDimensionPanel();
			frame.changeToTwoDim(panel2D);
			status.updateDim(false,"");
		}
	}

	/**
	 * The new panel is built from the current logic state before it is put in the frame.
	 * Afterwards panel2D is null, so the two-dimensional-only methods such as setDelay must not be
	 * called.
	 */
	public void changeToOneDim() {
		if (panel == 2) {
			panel = 1;
			if (panel2D.isRunning()) {
				panel2D.stop();
			}
			panel2D = null;
			panel1D = new OneDimensionPanel();
			panel1D.buildPanel(controlPanel.getImageHeight());
			frame.changeToOneDim(panel1D);
			status.updateDim(true, null);
		}
	}

	public void start2D(String selectedMethod, String aut2DType) {
		status.start("Two-Dimension");
		status.setMethod(selectedMethod);
		status.setType(aut2DType);
		panel2D.start(true);
	}

	/**
	 * Sets the status opposite to the current running state, then lets the panel restart.
	 */
	public void restart2D() {
		if (panel2D.isRunning()) {
			status.stop();
		}else{
			status.start("Two-Dimension");
		}
		
		panel2D.restart();
	}

	public void clear() {
		if (panel == 1)
			panel1D.clear();
		else
			panel2D.clear();
		status.clear();
	}

	/**
	 * For the one-dimensional view, the rule, method and number generator are refreshed before the
	 * panel replays from its stored starting values.
	 */
	public void restart() {
		String s = (panel == 1) ? "One-Dimension" : "Two-Dimension";
		status.start(s);
		LogicController l = LogicController.getInstance();
		if (panel == 1) {
			status.setRule(l.getRuleValue());
			status.setMethod(l.getSimulationMethod());
			l.refreshNumberGenerator();
		}

		if (panel == 1)
			panel1D.restartFromOriginal();
		else
			panel2D.restartFromOriginal();
	}

	public String[] getActMethods() {
		return controlPanel.getActMethods();
	}

	public void setDelay(double frameDelay) {
		panel2D.setDelay(frameDelay);
	}

	public void setIteration(int it) {
		status.setGeneration(it);
	}

	public void openFile(File selectedFile) {
		LogicController.getInstance().processFile(selectedFile);
	}

	/**
	 * Switches to the one-dimensional view first, so the control panel update lands while that
	 * view is shown.
	 */
	public void update1DData(String method, int rule, int neighSize, int states, int cells, boolean singleCell, int height,
			boolean hasProb, double actProb) {
		status.updateDim(true, null);
		if (panel == 2) {
			changeToOneDim();
		}
		controlPanel.updateData1D(method, rule, neighSize, states, cells, singleCell, height, hasProb, actProb);
	}

	public void update2DData(String method, String lifeVariant, double actProb, boolean hasProb) {
		controlPanel.update2DData(method, lifeVariant, actProb, hasProb);
	}

	public byte[][] getInitial2DValues() {
		return panel2D.getInitial2DValues();
	}

	/**
	 * selectedItem serves both as the shape name and as the ImageHolder key, so it must match an
	 * image name without ".jpg".
	 */
	public void set2DShape(String selectedItem) {
		byte[][] shape = LogicController.getInstance().getShape(selectedItem);
		panel2D.setFigure(shape);
		controlPanel.set2DImage(imageHolder.get(selectedItem));
	}

	public void interromptDueToCorrelation(double correlationCoeficient) {
		panel1D.stop();
		status.interromptDueToCorrelation(correlationCoeficient);
	}

	/**
	 * The generated shape becomes both the current and the initial configuration, so a later
	 * restart replays it.
	 */
	public void generateNewInitialStage2D(double livingProb) {
		panel2D.clear();
		LogicController l = LogicController.getInstance();
		byte[][] shape = l.generateInitial2DValues(livingProb, panel2D.getEmptyShape());
		panel2D.setShape(shape);
		panel2D.setInitialShape(shape);
		int[] count = l.getRandomLivingCount();
		controlPanel.updateRandomLivingInfo(count[0], count[1]);
	}

	public void setNoise(double onToOff, double offToOn) {
		controlPanel.setNoise(onToOff, offToOn);
	}

	public String get2DMethod() {
		return controlPanel.get2DMethod();
	}

	public String getLifeVariant() {
		return controlPanel.getLifeVariant();
	}

	public double[] getNoise() throws Exception {
		return controlPanel.getNoise();

	}

	public void set2DValues(byte[][] init) {
		panel2D.setShape(init);
	}
}
