package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class represents the graphical interface of the system. It includes the
 * simulation panels used for both one and two dimensional automata and also the
 * control panel in which the user can manipulate the system and give several
 * options. This class also extends JFrame.
 * 
 * @see OneDimensionPanel OneDimensionPanel
 * @see GUIController GUIController
 * @see TwoDimensionPanel TwoDimensionPanel
 *
 */
class Mainframe extends JFrame {

	/**
	 * The serial version ID
	 */
	private static final long serialVersionUID = 1181889914322477954L;

	/**
	 * The main panel in which the control and simulation panels are placed
	 */
	private JPanel inPanel = new JPanel(true);
	/**
	 * The footer of the interface (information area)
	 */
	private JLabel footer;
	/**
	 * A One Dimensional panel for the GUI
	 */
	private OneDimensionPanel simPanel = new OneDimensionPanel();
	/**
	 * The menu to be placed on the frame
	 */
	private CASMenu menuBuilder;
	/**
	 * The control panel to be placed on the frame
	 */
	private ControlPanel controlPanel;

	/**
	 * Default constructor of the MainFrame. This method only triggers a super
	 * constructor of the JFrame class.
	 * 
	 * @param name
	 *            The name of the frame.
	 */
	Mainframe(String name) {
		super(name);
	}

	/**
	 * Initializes the MainFrame panels, sets location and size, builds the menu and
	 * put the panels in the frame
	 * 
	 * @return The one dimensional simulation panel placed in the frame
	 * 
	 * @see initPanels() method
	 * @see setFrame() method
	 */
	OneDimensionPanel init(ControlPanel controlPanel) {
		// Must be stored before initPanels, which adds this control panel to the layout.
		this.controlPanel = controlPanel;
		initPanels();
		setFrame();
		return simPanel;
	}

	/**
	 * Prepares the simulation panels and options to be placed in the frame
	 * (locations, size, resizable).
	 */
	private void setFrame() {
		// pack runs after every component and the menu are in place, so the frame size fits them.
		// Making the frame non-resizable and then visible come after that.
		add(inPanel, BorderLayout.CENTER);
		setJMenuBar(menuBuilder);
		setLocation(60, 40);
		setClosingSettings();
		createFooter();
		add(footer, BorderLayout.SOUTH);
		setResizable(false);
		pack();
		setVisible(true);

	}

	/**
	 * Builds the simulation panels to be used on the frame. It builds the simulation
	 * panel(or redo it in case becomes necessary), build control panel, scrolls
	 */
	private void initPanels() {
		// The order of adding is relied on: the control panel sits at index 0 and the simulation
		// view at index 1, which the view-switching methods replace.
		inPanel.setLayout(new FlowLayout());
		inPanel.add(controlPanel);
		inPanel.add(simPanel.getScrollingPanel());
		menuBuilder = new CASMenu();
	}

	/**
	 * The method to create the footer of the frame. It is located on the south part
	 * of the frame
	 */
	private void createFooter() {
		footer = new JLabel("CAS - Designed by Jordan Reyes @ Example Lab");
		// Fixes the footer strip at 30 px high, with 10 px left and 5 px bottom padding.
		footer.setPreferredSize(new Dimension(600, 30));
		footer.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));

	}

	/**
	 * Sets the closing settings for the frame. Closing the window does not close
	 * the frame directly; the WindowEvent informs the GUI controller, which
	 * terminates the simulation and disposes the frame.
	 */
	private void setClosingSettings() {
		// The frame stays open until GUIController.exit disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		WindowListener w = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent w) {
				GUIController.getInstance().exit();
			}
		};
		addWindowListener(w);
	}

	/**
	 * Call the static method of JOptionPane to show an error to the user of the
	 * system
	 * 
	 * @param error
	 *            The representation of the error (messages)
	 */
	void showErrorMessage(String error) {
		JOptionPane.showMessageDialog(this, error);

	}

	void changeToTwoDim(TwoDimensionPanel simulationPanel2D) {
		// Replaces the simulation view at index 1. The two-dimensional panel is added directly,
		// without a scrolling wrapper.
		inPanel.remove(1);
		inPanel.add(simulationPanel2D);
		// validate and repaint are needed because the component hierarchy of a visible frame
		// changed.
		validate();
		repaint();
	}

	void changeToOneDim(OneDimensionPanel simulationPanel1D) {
		inPanel.remove(1);
		// simPanel now refers to the new panel, and its scrolling wrapper is what gets shown.
		simPanel = simulationPanel1D;
		inPanel.add(simulationPanel1D.getScrollingPanel());
		validate();
		repaint();
	}
}
