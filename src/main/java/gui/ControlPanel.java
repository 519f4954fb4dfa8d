/*
 * Builds the Swing control panel of a cellular automaton simulator. A tabbed area at the top holds
 * a "Settings" tab, which swaps between a 1D form and a 2D form, and an "Advanced" tab for noise
 * and random 2D initial stages. Below it sit a grid of simulation buttons and the status panel.
 * Every button and combo event goes through actionPerformed, which checks the form through
 * LogicController, caches the results in fields, pushes them back with updateLogic, and then asks
 * GUIController to start, pause, step, clear or restart. Form rows are added and removed by child
 * index, so the order in which components are added matters.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import logic.LogicController;

/**
 * Listens to its own buttons and combo boxes; actionPerformed tells events apart by comparing the
 * event source.
 */
class ControlPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -7854021081139578110L;
	// start simulation panel
	private JButton changeDimension, startNew, startAndPause, next, clear,
			restart, generateNewStage;
	private JComboBox methodBox1D, neighborhoodSizeBox, numberOfStatesBox, imageHeightBox,
			cellsNumberBox, automataType, type2D, methodBox2D, pattern2D;
	private JCheckBox oneCell;
	private JTextField probField, probField2D, onToOffField, offToOnField,
			livingProb;

	/**
	 * Set by validate1DData or validate2DData and read afterwards by updateLogic and start2D, so
	 * they hold the last validated choice, not the live combo values.
	 */
	private String selectedMethod, variant2D;
	/**
	 * The unfair flags are true while the "Update Probability" row is shown in that dimension's
	 * form; they stop the row from being inserted twice and decide whether actProbability is
	 * validated and sent.
	 */
	private boolean singleCell, unfairIsSelected1D, unfairIsSelected2D;
	private int neighborhoodSize, numberOfStates, cellsNumber, imageHeight;
	private JPanel oneDimTop, twoDimTop, options, twoDImagePanel, twoDimAux,
			advancedSettings;

	/**
	 * Last dimension applied to the layout, so choosing the already active dimension does not
	 * rebuild the tabs.
	 */
	private short previousAutomataIndex;

	/**
	 * actProbability is shared by both dimensions and is only refreshed when the matching unfair
	 * flag is set.
	 */
	private double actProbability, onToOffProb, offToOnProb;

	private String methods[];

	/**
	 * Output of validateRules; an element equal to 1 at position i adds 2^i to the rule number.
	 */
	private short[] selectedRules;

	// display components
	private JSlider speedSlider;
	private JLabel speedLabel, rulesLabel, ruleValue, randomLivingLabel,
			randomLivingStatus1, randomLivingStatus2;

	/**
	 * Eight checkboxes; the box at index i is labelled with i written as three binary digits.
	 */
	private ArrayList<JCheckBox> rulesArray;
	private JTabbedPane tabbedPane = new JTabbedPane();

	// constructor
	// super(true) => doubleBuffered == true
	ControlPanel(StatusPanel status) {
		super(true);
		setLayout(new BorderLayout(7, 7));
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		super.setPreferredSize(new Dimension(395, 465));
		init(status);
	}

	/**
	 * Order matters: options must exist before initButtons fills it, and initComponents must run
	 * before initTwoDimComponents because addToTwoDimTop uses automataType and methods.
	 */
	void init(StatusPanel status) {
		// intitialize the one dimension components
		oneDimTop = new JPanel();
		oneDimTop.setLayout(new GridLayout(10, 2, 5, 5));
		oneDimTop.setPreferredSize(new Dimension(385, 300));
		oneDimTop.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		tabbedPane.setPreferredSize(new Dimension(385, 300));
		tabbedPane.addTab("Settings", null, oneDimTop, null);
		tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Adds the Advanced tab right after Settings, so Settings stays at tab index 0.
		buildAdvancedPane();
		this.add(tabbedPane, BorderLayout.NORTH);

		// initialize the controls panel
		options = new JPanel();
		options.setLayout(new GridLayout(2, 3, 5, 5));
		rulesArray = new ArrayList<JCheckBox>(8);
		this.add(options, BorderLayout.CENTER);

		this.add(status, BorderLayout.SOUTH);

		// initializing all components
		initButtons();
		initComponents();
		initTwoDimComponents();

		// automataType was first added to the 2D form; adding it here moves it, since a Swing
		// component has only one parent, so the panel starts in the 1D layout.
		addToOneDimTop();

		// Runs last, once every combo box exists.
		setDefaultValues();

	}

	/**
	 * Creates the noise fields with "0.0" and the empty status labels before addAdvancedComponents
	 * places them in the 10x2 grid.
	 */
	private void buildAdvancedPane() {
		advancedSettings = new JPanel();
		advancedSettings.setLayout(new GridLayout(10, 2, 5, 5));
		advancedSettings.setPreferredSize(new Dimension(385, 300));

		onToOffField = new JTextField("0.0", 20);
		offToOnField = new JTextField("0.0", 20);
		
		randomLivingLabel = new JLabel("");
		randomLivingStatus1 = new JLabel("");
		randomLivingStatus2 = new JLabel("");

		advancedSettings.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		addAdvancedComponents();
		tabbedPane.add("Advanced", advancedSettings);

	}

	private void addAdvancedComponents() {
		advancedSettings.add(new JLabel("Noise Probabilities"));
		advancedSettings.add(new JLabel(""));
		advancedSettings.add(new JLabel("1 => 0 (On to Off)"));
		advancedSettings.add(onToOffField);
		advancedSettings.add(new JLabel("0 => 1 (Off to On)"));
		advancedSettings.add(offToOnField);
		

		// Blank labels fill whole grid rows, so the next heading starts in the left column.
		for (int i = 0; i < 2; i++)
			advancedSettings.add(new JLabel(""));
		
		advancedSettings.add(new JLabel("Generate Initial Stage (2D only)"));
		advancedSettings.add(new JLabel(""));
		advancedSettings.add(new JLabel("Living Probability"));
		livingProb = new JTextField("1.0", 20);
		JPanel temp = new JPanel();
		temp.setLayout(new GridLayout(1, 2, 5, 5));
		temp.add(livingProb);
		generateNewStage = new JButton("Generate");
		generateNewStage.addActionListener(this);
		temp.add(generateNewStage);
		advancedSettings.add(temp);
		
		// Status rows: label then first status, then a blank cell then the second status;
		// updateRandomLivingInfo and setErrorStatusAtRandomLiving fill them.
		advancedSettings.add(randomLivingLabel);
		advancedSettings.add(randomLivingStatus1);
		advancedSettings.add(new JLabel(""));
		advancedSettings.add(randomLivingStatus2);

		for (int i = 0; i < 4; i++)
			advancedSettings.add(new JLabel(""));

	}

	private void initTwoDimComponents() {
		twoDimTop = new JPanel();
		twoDimTop.setPreferredSize(new Dimension(385, 300));
		twoDimTop.setBorder(BorderFactory.createEmptyBorder(3, 2, 2, 2));
		twoDimTop.setLayout(new BoxLayout(twoDimTop, BoxLayout.Y_AXIS));
		type2D = new JComboBox(LogicController.getLifeVariants());
		pattern2D = new JComboBox(LogicController.getInstance().getShapesDescription());
		pattern2D.addActionListener(this);
		
		// Must run before addToTwoDimTop, because initSliderPanel reads speedSlider.
		initSlider();
		
		addToTwoDimTop();
	}
	
	private void initSlider() {
		speedSlider = new JSlider();
		speedSlider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// The default JSlider range is 0 to 100, so the value is divided by 100 to give
				// seconds; for example 25 gives a 0.25 second delay.
				updateSpeedLabel(speedSlider.getValue()/100.0);
				
			}

			
		});
	}

	/**
	 * Called on every slider change, so the label and the controller's delay stay in step while
	 * dragging.
	 */
	private void updateSpeedLabel(double frameDelay) {
		speedLabel.setText(frameDelay + " seconds");
		GUIController.getInstance().setDelay(frameDelay);
	}

	private void addToTwoDimTop() {
		// Child order is label, automataType, label, type2D, label, methodBox2D, "Patterns",
		// pattern2D; update2DMethods inserts the probability row at indexes 6 and 7, just before
		// "Patterns".
		twoDimAux = new JPanel(new GridLayout(5, 2, 5, 5));
		twoDimAux.setPreferredSize(new Dimension(385, 120));
		twoDimAux.add(new JLabel("Automata Dimension"));
		twoDimAux.add(automataType);
		twoDimAux.add(new JLabel("Life Variant"));
		twoDimAux.add(type2D);
		twoDimAux.add(new JLabel("Update Method"));
		methodBox2D = new JComboBox(methods);
		methodBox2D.addActionListener(this);
		twoDimAux.add(methodBox2D);
		twoDimAux.add(new JLabel("Patterns"));
		pattern2D.addActionListener(this);
		twoDimAux.add(pattern2D);
		twoDimTop.add(twoDimAux);
		// Created now but only added to twoDimAux when a method at index 2, 3 or 4 is chosen.
		probField2D = new JTextField("", 20);
		
		initImagePanel();
		twoDimTop.add(twoDImagePanel);
		
		twoDimTop.add(initSliderPanel());
		
	}

	private JPanel initSliderPanel() {
		JPanel temp = new JPanel(new GridLayout(2, 2, 5, 5));
		temp.setPreferredSize(new Dimension(385, 46));
		temp.add(new JLabel("Frame Delay Scroll Bar"));
		temp.add(speedSlider);	
		// Starts from the slider's current value, so it matches before any change event fires.
		speedLabel = new JLabel(speedSlider.getValue()/100.0 + " seconds");
		temp.add(new JLabel("Frame Delay"));
		temp.add(speedLabel);
		
		return temp;
	}

	/**
	 * Empty placeholder; set2DImage fills it with a pattern preview.
	 */
	private void initImagePanel() {
		twoDImagePanel = new JPanel();
		twoDImagePanel.setPreferredSize(new Dimension(380, 88));
		
	}

	/**
	 * Children 0 to 4 are the dimension label, automataType, the method label, methodBox1D and
	 * ruleValue; addProbField and updateToOneDimension insert by these indexes.
	 */
	private void addToOneDimTop() {
		oneDimTop.add(new JLabel("Automata Dimension"));
		oneDimTop.add(automataType);
		oneDimTop.add(new JLabel("Update Method"));
		oneDimTop.add(methodBox1D);
		ruleValue = new JLabel("Rule # 0");
		oneDimTop.add(ruleValue);
		initRulesPanel();
		oneDimTop.add(new JLabel("Number of Cells"));
		oneDimTop.add(cellsNumberBox);
		oneDimTop.add(new JLabel("Neighborhood Size"));
		oneDimTop.add(neighborhoodSizeBox);
		oneDimTop.add(new JLabel("Image Height (to Save) "));
		oneDimTop.add(imageHeightBox);
		oneDimTop.add(new JLabel("Single Cell"));
		oneDimTop.add(oneCell);
		
	}

	/**
	 * Each rule checkbox recomputes the shown rule number as soon as it is clicked.
	 */
	private void initRulesPanel() {
		String[] temp = new String[] { "000", "001", "010", "011", "100",
				"101", "110", "111" };
		

		for (int i = 0; i <= 7; i++) {
			JCheckBox tempBox = new JCheckBox(temp[i]);
			
			tempBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					updateRuleValue();
				}
			});
			rulesArray.add(tempBox);
		}
		rulesLabel = new JLabel();
		addRules();
	}
	/**
	 * If validation throws, the label falls back to "Rule # 0" and selectedRules keeps its
	 * previous value.
	 */
	private void updateRuleValue() {
		
		try {			
			selectedRules = LogicController.getInstance().validateRules(rulesArray);
		} catch (Exception e) {
			ruleValue.setText("Rule # 0");
			return;
		}
		int rule = rulesToInt(selectedRules);
		ruleValue.setText("Rule # " + rule);
	}

	/**
	 * Puts the boxes three per row panel: boxes 0 to 2, then 3 to 5, then 6 and 7. After the first
	 * two panels a blank label fills the left cell of the next grid row. On the third pass i
	 * becomes 9, so rulesLabel fills the spare slot of the last panel.
	 */
	private void addRules() {
		for (int i = 0, count = rulesArray.size(); i < count;) {
			JPanel p = new JPanel(new GridLayout(1, 3));
			for (int j = 0; j < 3 && j + i < count; ++j) {
				p.add(rulesArray.get(i + j));
			}

			i += 3;
			oneDimTop.add(p);

			if (i == 9) {
				p.add(rulesLabel);
			} else {
				oneDimTop.add(new JLabel());
			}
		}
	}

	/**
	 * Both method boxes are built from this same list, so indexes 2, 3 and 4 mean the
	 * probability-based methods in both dimensions.
	 */
	private void initComponents() {

		methods = LogicController.getAllSimulationMethods();

		automataType = new JComboBox(new String[] { "One-Dimension",
				"Two-Dimension" });
		automataType.addActionListener(this);

		methodBox1D = new JComboBox(methods);
		methodBox1D.addActionListener(this);
		probField = new JTextField("", 20);
		// Only one choice each for states and neighborhood size, so the parse in validate1DData
		// always sees these strings.
		numberOfStatesBox = new JComboBox(new String[] { "2" });
		neighborhoodSizeBox = new JComboBox(new String[] { "3" });
		
		// Editable, so validateCells gets both the index and the text, which may be a typed value.
		cellsNumberBox = new JComboBox(new String[] { "400", "512", "640",
				"800", "1024", "1280" });
		cellsNumberBox.setEditable(true);
		
		// Index 3, "Fit to Window", is the default set in setDefaultValues.
		imageHeightBox = new JComboBox(new String[] {"3/4 * Number Of Cells",
				"512", "1024", "Fit to Window" });
		imageHeightBox.setEditable(true);
		oneCell = new JCheckBox("Single Cell Only");
	}

	/**
	 * Only "Move to 2D" and "Start New" stay enabled until a simulation starts; enableButtons
	 * turns on the other four.
	 */
	private void initButtons() {

		changeDimension = new JButton("Move to 2D");
		changeDimension.addActionListener(this);
		startNew = new JButton("Start New");
		startNew.addActionListener(this);
		startAndPause = new JButton("Resume/Pause");
		startAndPause.setDoubleBuffered(true);
		startAndPause.addActionListener(this);
		next = new JButton("Next Generation");
		next.addActionListener(this);
		clear = new JButton("Clear");
		clear.addActionListener(this);
		restart = new JButton("Restart Current");
		restart.addActionListener(this);

		options.add(changeDimension);
		options.add(startNew);
		options.add(startAndPause);
		options.add(clear);
		options.add(restart);
		options.add(next);

		disableButtons();

	}

	private void setDefaultValues() {
		// automata type combo box
		automataType.setSelectedIndex(0);
		previousAutomataIndex = 0;

		// methods
		methodBox1D.setSelectedIndex(0);
		unfairIsSelected1D = false;
		unfairIsSelected2D = false;

		// default number of cells is 640
		cellsNumberBox.setSelectedIndex(2);

		// number of states
		numberOfStatesBox.setSelectedIndex(0);

		// neighboroodSize
		neighborhoodSizeBox.setSelectedIndex(0);

		// image height
		imageHeightBox.setSelectedIndex(3);
	}

	// event handling

	@Override
	public void actionPerformed(ActionEvent actionEvent) {

		// Each branch handles one component; a source with no branch does nothing.
		Object src = actionEvent.getSource();

		if (src == startNew) {
			processStartNew();
		} else if (src == restart) {
			// Clear disables stepping, so restart turns these back on before restarting.
			if(!next.isEnabled()) {
				next.setEnabled(true);
				startAndPause.setEnabled(true);
			}
			GUIController.getInstance().restart();

		} else if (src == automataType) {
			updateAutomataSettings(automataType.getSelectedIndex());
		} else if (src == generateNewStage) {
			// Random stages only apply to 2D; in 1D the Advanced tab shows a status message and
			// nothing is generated.
			if(automataType.getSelectedIndex() == 0) {
				setErrorStatusAtRandomLiving();
				return;
			}
			double prob = 0;		
			try{
			prob = LogicController.getInstance().validateProbability(livingProb.getText());
			}catch(Exception e) {
			JOptionPane.showMessageDialog(this, "Settings error\nInvalid Living Probability", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
			}
			GUIController.getInstance().generateNewInitialStage2D(prob);
		} else if (src == methodBox2D) {
			int selectedIndex = methodBox2D.getSelectedIndex();
			update2DMethods(selectedIndex);
		} else if (src == methodBox1D) {
			int selectedIndex = methodBox1D.getSelectedIndex();
			updateProbField(selectedIndex);
		} else if (src == startAndPause) {
			// The same button drives both dimensions; which controller call it makes depends on
			// the active dimension.
			if (automataType.getSelectedIndex() == 0) {
				GUIController.getInstance().start1D();
			} else {
				GUIController.getInstance().restart2D();
			}
		} else if (src == changeDimension) {
			changeDimension();
		} else if (src == clear) {
			next.setEnabled(false);
			startAndPause.setEnabled(false);
			GUIController.getInstance().clear();
		} else if (src == pattern2D) {
			GUIController.getInstance().set2DShape((String)pattern2D.getSelectedItem());
		} else if(src == next) {
			GUIController.getInstance().nextIteration();
		}
	}

	/**
	 * Toggles the combo between 0 and 1; the combo's own action event then reaches
	 * updateAutomataSettings, which swaps the layout.
	 */
	private void changeDimension() {
		int index = automataType.getSelectedIndex();
		int value = 0;
		switch (index) {
		case 0: value = 1; break;
		case 1: value = 0; break;
		default: ;
		}
		automataType.setSelectedIndex(value);
		
	}

	/**
	 * Shows the counts of living and dead cells under the Generate row.
	 */
	void updateRandomLivingInfo(int living, int dead) {
		randomLivingLabel.setText("STATUS: ");
		randomLivingStatus1.setText(living + " living cells");
		randomLivingStatus2.setText(dead + " dead cells");
	}

	/**
	 * Sets only the label and the first status line; the second keeps whatever text it had.
	 */
	private void	setErrorStatusAtRandomLiving() {
		randomLivingLabel.setText("STATUS: ");
		randomLivingStatus1.setText("Only applies to 2D automata");
		randomLivingLabel.repaint();
		randomLivingStatus1.repaint();
	}

	private void processStartNew() {
		if (automataType.getSelectedIndex() == 0) { // 1D

			test1DimData();
		} else { // 2D
			test2DimData();
		}
	}

	/**
	 * Validation and updateLogic share one try, so any thrown message is shown and the simulation
	 * is neither started nor enabled.
	 */
	private void test2DimData() {

		try {
			validate2DData();
			updateLogic(false);		
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Settings error\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		GUIController.getInstance().start2D(selectedMethod, variant2D);
		enableButtons();

	}

	private void test1DimData() {
		try {
			validate1DData();
			updateLogic(true);		
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Settings error\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		GUIController.getInstance().startNewSimulation();
		enableButtons();

	}

	/**
	 * The probability is only checked for methods at index 2 to 4; the second argument to
	 * validateNoise is 0 for off-to-on and 1 for on-to-off.
	 */
	private void validate2DData() throws Exception {

		LogicController logic = LogicController.getInstance();
		selectedMethod = (String) methodBox2D.getSelectedItem();
		variant2D = (String) type2D.getSelectedItem();

		if (unfairIsSelected2D) {
			actProbability = logic.validateProbability(probField2D.getText());
		} 
		offToOnProb = logic.validateNoise(offToOnField.getText(), 0);
		onToOffProb = logic.validateNoise(onToOffField.getText(), 1);
	}

	/**
	 * Example: going from index 3 to 4 keeps the row, going from 4 to 0 removes it, and going from
	 * 0 to 2 inserts it once.
	 */
	private void update2DMethods(int selectedIndex) {
		if (unfairIsSelected2D && selectedIndex != 2 && selectedIndex != 3
				&& selectedIndex != 4) { // removing the label and prob field
			unfairIsSelected2D = false;
			// Index 6 holds the "Update Probability" label inserted by the branch below.
			twoDimAux.remove(6);
			twoDimAux.remove(probField2D);
			validate();
			repaint();
		} else if (!unfairIsSelected2D && (selectedIndex == 2 || selectedIndex == 3 || selectedIndex == 4)) { // adding
			unfairIsSelected2D = true;
			twoDimAux.add(new JLabel("Update Probability"), 6);
			twoDimAux.add(probField2D, 7);
			validate();
			repaint();
		}
	}

	/**
	 * Same rule as the 2D form: method indexes 2, 3 and 4 need an update probability.
	 */
	private void updateProbField(int selectedIndex) {
		if (unfairIsSelected1D && selectedIndex != 2 && selectedIndex != 3
				&& selectedIndex != 4) { // removing the label and prob field
			unfairIsSelected1D = false;
			removeProbField();
		} else if (!unfairIsSelected1D
				&& (selectedIndex == 2 || selectedIndex == 3 || selectedIndex == 4)) {
			unfairIsSelected1D = true;
			addProbField();
		}
	}

	private void addProbField() {
		// Inserted at 4 and 5, just after methodBox1D, which pushes ruleValue and the rule rows
		// down one grid row.
		oneDimTop.add(new JLabel("Update Probability"), 4);
		oneDimTop.add(probField, 5);
		validate();
		repaint();
	}

	private void removeProbField() {
		// Index 4 is the label that addProbField inserted.
		oneDimTop.remove(4);
		oneDimTop.remove(probField);
		validate();
		repaint();
	}

	private void updateAutomataSettings(int selectedIndex) {
		if (selectedIndex != previousAutomataIndex) {
			switch (selectedIndex) {
			case 0: {
				previousAutomataIndex = 0;
				updateToOneDimension();
				break;
			}
			case 1: {
				previousAutomataIndex = 1;
				updateToTwoDimension();
			}
			default:
				;
			}
		}
	}

	/**
	 * Moves the shared automataType combo into slot 1 of twoDimAux, puts the 2D form in tab 0,
	 * disables the four run buttons and then tells the controller.
	 */
	private void updateToTwoDimension() {
		changeDimension.setText("Move to 1D");
		oneDimTop.remove(automataType);
		twoDimAux.add(automataType, 1);
		disableButtons();
		tabbedPane.remove(oneDimTop);
		// Inserting at 0 keeps Settings before Advanced; the title is set again for the new tab.
		tabbedPane.add(twoDimTop, 0);
		tabbedPane.setTitleAt(0, "Settings");
		tabbedPane.setSelectedIndex(0);
		validate();
		repaint();
		GUIController.getInstance().changeToTwoDim();
	}

	private void disableButtons() {
		startAndPause.setEnabled(false);
		clear.setEnabled(false);
		next.setEnabled(false);
		restart.setEnabled(false);

	}

	/**
	 * startAndPause stands in for all four buttons, which are only switched on or off together
	 * here.
	 */
	private void enableButtons() {
		if (!startAndPause.isEnabled()) {
			startAndPause.setEnabled(true);
			clear.setEnabled(true);
			next.setEnabled(true);
			restart.setEnabled(true);
		}
	}

	/**
	 * Unlike the switch to 2D, only startAndPause and next are disabled; clear and restart keep
	 * their state.
	 */
	private void updateToOneDimension() {
		changeDimension.setText("Move to 2D");
		twoDimAux.remove(automataType);
		oneDimTop.add(automataType, 1);
		tabbedPane.remove(twoDimTop);
		tabbedPane.add(oneDimTop, 0);
		tabbedPane.setTitleAt(0, "Settings");
		tabbedPane.setSelectedIndex(0);
		startAndPause.setEnabled(false);
		next.setEnabled(false);
		validate();
		repaint();
		GUIController.getInstance().changeToOneDim();
	}

	/**
	 * Fields are set in order, so if a later check throws, the earlier fields already hold new
	 * values.
	 */
	private void validate1DData() throws Exception {

		// method to use
		selectedMethod = (String) methodBox1D.getSelectedItem();
		LogicController logic = LogicController.getInstance();
		
		selectedRules = logic.validateRules(rulesArray);

		if (unfairIsSelected1D) {
			actProbability = logic.validateProbability(probField.getText());
		} 

		// check the number of cells and set it according to the simulation
		cellsNumber = logic.validateCells(cellsNumberBox.getSelectedIndex(), (String)cellsNumberBox.getSelectedItem());

		numberOfStates = Integer.parseInt((String) numberOfStatesBox
				.getSelectedItem());

		neighborhoodSize = logic.validateNeighSize((String)neighborhoodSizeBox.getSelectedItem());

		// Checked after the cell count, because the height can depend on it, for example "3/4 *
		// Number Of Cells".
		imageHeight = logic.validateHeight(imageHeightBox.getSelectedIndex(), 
				(String)imageHeightBox.getSelectedItem(), cellsNumber);

		singleCell = oneCell.isSelected();

		offToOnProb = logic.validateNoise(offToOnField.getText(), 0);
		onToOffProb = logic.validateNoise(onToOffField.getText(), 1);

	}

	int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Sends the values cached by the last validation; with eight rule bits the rule is at most
	 * 255, so it fits the short cast.
	 */
	void updateLogic(boolean isOneDim) {
		if (isOneDim) {
			int rule = rulesToInt(selectedRules);
			ruleValue.setText("Rule # " + rule);
			LogicController.getInstance().updateLogic(selectedMethod,
					(short) rule, (byte) neighborhoodSize,
					(byte) numberOfStates, (short) cellsNumber, singleCell,
					imageHeight);

			LogicController logic = LogicController.getInstance();
			if (unfairIsSelected1D) {
				logic.setUpdateProb(actProbability);
			}
			// The last argument selects the dimension: 1 here, 2 in the branch below.
			logic.setNoiseValues(offToOnProb, onToOffProb, 1);
		} else {
			// 2D update
			LogicController logic = LogicController.getInstance();
			logic.set2DMethod(selectedMethod);
			logic.set2DVariant(variant2D);
			if (unfairIsSelected2D) {
				logic.setGameProb(actProbability);
			}
			logic.setNoiseValues(offToOnProb, onToOffProb, 2);
		}

	}
	
	/**
	 * Example: {0,1,1,1,1,0,0,0} gives 2+4+8+16 = 30; the double from Math.pow is cast back to int
	 * by the compound assignment.
	 */
	private int rulesToInt(short[] selectedRules) {
		int count = 0; 
		for(int i = 0; i < selectedRules.length; i++) {
			if (selectedRules[i] == 1 ) {
				count += Math.pow(2, i);
			}
		}
		return count;
	}

	String[] getActMethods() {
		return methods;
	}

	/**
	 * Fills the 1D form from given settings. Choosing index 0 switches layout if 2D was shown, and
	 * selecting the method can add or remove the probability row. The editable boxes accept values
	 * missing from their lists.
	 */
	void updateData1D(String method, int rule, int neighSize, int states,
			int cells, boolean singleCell, int height, boolean hasProb,
			double actProb) {
		// automata dimension
		automataType.setSelectedIndex(0);
		// method
		methodBox1D.setSelectedItem(method);
		// rule
		updateRuleValue(rule);
		// neighborhood size
		neighborhoodSizeBox.setSelectedItem(String.valueOf(neighSize));

		// number of states
		numberOfStatesBox.setSelectedItem(String.valueOf(states));

		//number of cells
		cellsNumberBox.setSelectedItem(String.valueOf(cells));

		// image height
		imageHeightBox.setSelectedItem(String.valueOf(height));

		//has probability
		if(hasProb) 
			probField.setText(String.valueOf(actProb));
		
		if(singleCell)
			oneCell.setSelected(true);
		else {
			oneCell.setSelected(false);
		}
	}
	

	/**
	 * Clears bits from the top down: find the first i with 2^i above rule, set bit i-1, subtract,
	 * restart. For 30, bits 4, 3, 2 and 1 are set (16+8+4+2), which matches rulesToInt.
	 */
	private void updateRuleValue(int rule) {
		int[] indexes = new int[rulesArray.size()];
		int temp = 0;
		for(int i = 0; rule != 0; ) {
			if(Math.pow(2, i) > rule) {
				temp = i-1;
				rule -= Math.pow(2, temp);
				indexes[temp] = 1;
				i= 0;
			} else
				i++;
		}
		
		for(int i = 0; i < indexes.length; i++) {
			if(indexes[i] == 1) 
				rulesArray.get(i).setSelected(true);
			else
				rulesArray.get(i).setSelected(false);
		}
		
		// Re-validates the boxes so selectedRules and the label match the new ticks.
		updateRuleValue();	
		
	}

	/**
	 * Re-validates from the live combo box and overwrites the cached cellsNumber as a side effect.
	 */
	public int getNumberOfCells() {
		cellsNumber = LogicController.getInstance().validateCells(cellsNumberBox.getSelectedIndex(), 
				(String)cellsNumberBox.getSelectedItem());

		return cellsNumber;
	}

	/**
	 * Replaces any earlier preview instead of adding to it.
	 */
	void set2DImage(ImageIcon image) {
		JLabel temp = new JLabel();
		temp.setIcon(image);
		twoDImagePanel.removeAll();
		twoDImagePanel.add(temp);
		twoDImagePanel.repaint();
		
		}

	void setNoise(double onToOff, double offToOn) {
		onToOffField.setText(String.valueOf(onToOff));
		offToOnField.setText(String.valueOf(offToOn));
	}

	String get2DMethod() {
		return (String) methodBox2D.getSelectedItem();
	}

	public String getLifeVariant() {
		return (String) type2D.getSelectedItem();
	}

	/**
	 * Returns {onToOff, offToOn}; this only checks that both parse as doubles, and either failure
	 * becomes the same message.
	 */
	public double[] getNoise() throws Exception {
		double on = 0;
		double off = 0;

		try {
			on = Double.parseDouble(onToOffField.getText());
			off = Double.parseDouble(offToOnField.getText());
		} catch (Exception e) {
			throw new Exception("Invalid noise values");
		}

		return new double[] { on, off };
	}

	/**
	 * Choosing index 1 switches to the 2D layout if needed, and selecting the method fires
	 * update2DMethods before the probability text is set.
	 */
	void update2DData(String method, String lifeVariant, double actProb,
			boolean hasProb) {
		// automata dimension
		automataType.setSelectedIndex(1);
		//method
		methodBox2D.setSelectedItem(method);
		//life variant
		type2D.setSelectedItem(lifeVariant);
		
		//has prob
		if(hasProb)
			probField2D.setText(String.valueOf(actProb));
		
	}

}
