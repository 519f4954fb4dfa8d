package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class that represent the information about the current simulation
 * It contain three sections:
 * <dl>
 * 	<dt>Neighborhood<dd>
 * 		Name of the current neighborhood, also could be the shape of the current simulation
 * <dt>Type<dd>
 * 	The type of the automata
 * <dt>Status<dd>
 * 	Reports the current status of the simulation, could be "Running", "Stopped" or "Cleared".
 * 	Showing the relative image icon according to each case
 * <dt>Method
 * 	Reports the chosen update simulation strategy
 * <dt>Rule<dd>
 * 	Contains a code which explains the current rule.
 * <dt>Generation
 * 	Number of current iteration
 */
class StatusPanel extends JPanel {
	
	/**
	 * Serial Utility
	 */
	private static final long serialVersionUID = -3286791131190171274L;
	/**
	 * Image used to represent the running status
	 */
	private ImageIcon running;
	/**
	 * Image Icon used to represent that the simulation is not running but also that isn't empty.
	 */
	private ImageIcon stopped;
	/**
	 * Represents the status label
	 */
	private JLabel status;
	/**
	 * Container of all the information labels
	 */
	private JPanel info;
	
	/**
	 * Default Constructor
	 */
	StatusPanel () {
		super(true);
		setPreferredSize(new Dimension(385, 95));
		setBorder(BorderFactory.createEtchedBorder());
		setLayout( new BorderLayout());
		
		info = new JPanel (true);
		info.setLayout(new GridLayout(5,2,5,5));
		info.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

		initData();
	}
	
	/**
	 * Main method of initialization.
	 * It obtain the images from memory and add the labels to the panel.
	 * See the class definition for more details about the specification
	 */
	private void initData () {
		// Both icons are loaded from the classpath under /images, so the images must be packaged
		// with the classes.
		URL url = getClass().getResource("/images/running.png");
		running = new ImageIcon(url);
		url = getClass().getResource("/images/stopped.png");
		stopped = new ImageIcon(url);
		
		// The three labels added before this loop and the seven added by it fill the 5x2 grid in
		// row order. That fixes the child indices: 2 status, 3 automata type, 5 method, 7 rule or
		// life variant, 9 generation. Every setter below finds its label by these indices, so
		// adding or reordering labels here shifts them all.
		String [] toBeAdded =  {	"",		"Method:", 	"None", 	
									"Rule:",	"# ", 	"Generation:", 	"---"	};
		
		info.add(new JLabel("CAS Simulation Information"));
		info.add(new JLabel());
		
		status = new JLabel("Stopped");
		status.setIcon(stopped);
	
		info.add(status);
		
		for (int i=0; i<toBeAdded.length; i++) 
			info.add( new JLabel (toBeAdded[i]));

		// With BorderLayout and no constraint, the info grid goes to the center and fills the
		// panel.
		add(info);
	}
	
	/**
	 * Update the labels accordingly with the automata type and running status.
	 * @param automataType Name of the current automata type
	 */
	void start(String automataType) {
		// Status and automata type share the second grid row as indices 2 and 3.
		JLabel l = (JLabel) info.getComponent(2);
		l.setText("Running");
		l.setIcon(running);
		l = (JLabel) info.getComponent(3);
		l.setText(automataType);
	}
	
	/**
	 * Clear the panel and update the rule label according to the dimension
	 * @param isOne
	 * Check if it is 1D=true
	 * @param type Life variant shown for the 2D case
	 */
	void updateDim(boolean isOne, String type) {
	
		// Clearing first resets status, method, type and generation. The 1D branch keeps the "---"
		// that clear() put in the value label.
		clear();
		JLabel data = (JLabel) info.getComponent(6);
		JLabel value = (JLabel) info.getComponent(7);
		if (isOne) {
			data.setText("Rule:");
		}
		else {
			data.setText("Life Variant:");
			value.setText(type);
			}
	}

	/**
	 * Update the simulation status to "stopped", and its label´s name
	 */
	void stop() {
		
		JLabel l = (JLabel) info.getComponent(2);
		l.setText("Stopped");
		l.setIcon(stopped);
		
	}
	/**
	 * Change the name of the current update method
	 * @param method Name of the current update method
	 */
	void setMethod(String method) {
		JLabel l = (JLabel) info.getComponent(5);
		l.setText(method);
	}
	/**
	 * Change the description of the current rule to manipulate the grid´s life
	 * @param rule Number of the current rule
	 */
	void setRule(int rule) {
		JLabel l = (JLabel) info.getComponent(7);
		l.setText("# " + rule);
	}
	/**
	 * Change the description of the current generation
	 * @param generation Number of the current generation
	 */
	void setGeneration(int generation) {
		JLabel l = (JLabel) info.getComponent(9);
		l.setText(generation + "");
	}
	/**
	 * Clear labels and icons, simulation status, method, rule, type, generation.
	 */
	void clear() {
		JLabel l = (JLabel) info.getComponent(2);
		l.setText("Cleared");
		l.setIcon(stopped);
		setMethod("---");
		l = (JLabel) info.getComponent(7);
		l.setText("---");
		l = (JLabel) info.getComponent(3);
		l.setText("---");
		setGeneration(0);
	}
	/**
	 * Update the type of the automata
	 * @param aut2dType Name of the type of automata
	 */
	public void setType(String aut2dType) {
		// This writes the same label as setRule (index 7), so whichever of the two is called last
		// is what shows.
		JLabel value = (JLabel) info.getComponent(7);
		value.setText(aut2dType);	
	}
	/**
	 * Mark the simulation as stopped because of a low correlation.
	 * 
	 * 	@param correlationCoeficient Correlation coefficient for the current grid´s life.
	 */
	public void interromptDueToCorrelation(double correlationCoeficient) {
		JLabel l = (JLabel) info.getComponent(2);
		l.setText("Stopped - Low Correlation");
		l.setIcon(stopped);
	}
}
