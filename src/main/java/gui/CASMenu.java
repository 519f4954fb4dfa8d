package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import logic.LogicController;

/**
 * The menu of the CAS. Manages everything which regards the top menu, like saving,
 * file opening and the marking options.
 *
 */
class CASMenu extends JMenuBar {
	private static final long serialVersionUID = -9126537401791646613L;
	private JMenu fileMenu;
	private JMenu optionsMenu;
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * Construct a menu with the file and options menus.
	 */
	CASMenu() {
		makeFileMenu();
		this.add(fileMenu);
		makeOptionsMenu();
		this.add(optionsMenu);
	}

	/**
	 * build the options menu.
	 */
	private void makeOptionsMenu() {
		optionsMenu = new JMenu("Options");
		final JCheckBoxMenuItem asynchDifferences = new JCheckBoxMenuItem("Asynch Differences");
		final JCheckBoxMenuItem noiseDifferences = new JCheckBoxMenuItem("Noise Differences");
		// The two difference options are mutually exclusive: selecting one clears the other and
		// tells LogicController. Unselecting one leaves both off.
		asynchDifferences.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				markAsynchDifferences(asynchDifferences.isSelected());
				System.out.println("ASYNCH: " + asynchDifferences.isSelected());
				if(asynchDifferences.isSelected()){noiseDifferences.setSelected(false);
					markNoiseDifferences(false);
				}
			}
			
		});
		noiseDifferences.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				markNoiseDifferences(noiseDifferences.isSelected());
				if(noiseDifferences.isSelected())
				{asynchDifferences.setSelected(false);
				markAsynchDifferences(false);
				}
				System.out.println("NOISE: " + noiseDifferences.isSelected());
			}
			
		});
		
		/*
		 * Noise differences are marked by default.
		 */
		noiseDifferences.setSelected(true);
		// setSelected() fires no ActionEvent, so this default does not reach LogicController
		// through the listener above.
		optionsMenu.add(asynchDifferences);
		optionsMenu.add(noiseDifferences);
		optionsMenu.add(new JSeparator());
		
		
		JMenu asynchColorMenu = new JMenu("Asynchronism Changes in: ");
		// The arrays hold NUMBER_COLORS_DIFFERENCES items while the loops run over COLORS.length,
		// so COLORS needs at most that many entries.
		final JCheckBoxMenuItem[] asynchColor = new JCheckBoxMenuItem[GUIController.NUMBER_COLORS_DIFFERENCES];
		for(short i=0; i< GUIController.COLORS.length; i++) {
			final JCheckBoxMenuItem box = new JCheckBoxMenuItem(GUIController.COLORS[i]);
			box.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// Runs after Swing has toggled the box, so processSelectedColor sees its new
					// state.
					processSelectedColor(asynchColor, box.getText());
					LogicController.getInstance().SetAsynchColor(box.getText());
				}

			});
			// Defaults are matched by text, ignoring case. Selecting them here fires no listener,
			// so LogicController is not told.
			if (box.getText().equalsIgnoreCase("blue")) {
				box.setSelected(true);
			}
			asynchColor[i] = box;
			asynchColorMenu.add(asynchColor[i]);
		}
		optionsMenu.add(asynchColorMenu);
		JMenu noiseColorMenu = new JMenu("Noise Changes in: ");
		final JCheckBoxMenuItem[] noiseColor = new JCheckBoxMenuItem[GUIController.NUMBER_COLORS_DIFFERENCES];
		for(short i=0; i< GUIController.COLORS.length; i++) {
			final JCheckBoxMenuItem box = new JCheckBoxMenuItem(GUIController.COLORS[i]);
			box.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					processSelectedColor(noiseColor, box.getText());
					LogicController.getInstance().SetNoiseColor(box.getText());
				}

			});
			if (box.getText().equalsIgnoreCase("red")) {
				box.setSelected(true);
			}
			noiseColor[i] = box;
			noiseColorMenu.add(noiseColor[i]);
		}
		optionsMenu.add(noiseColorMenu);	
	}
	/**
	 * Processes which color is selected in the context of asynchronism or noise.
	 * @param boxes
	 *  the items of the menu.
	 * @param color
	 *  the color which was clicked
	 */
	protected void processSelectedColor(JCheckBoxMenuItem[] boxes, String color) {
		// count is taken before other boxes are cleared, so the fallback happens only when no box
		// at all was selected after the click, that is when the chosen colour was clicked again.
		short count = 0;
		for(short i=0; i< GUIController.COLORS.length; i++){
			if(boxes[i].isSelected()){
				count ++;
				if(!GUIController.COLORS[i].equalsIgnoreCase(color))
					boxes[i].setSelected(false);
			}
		}
		// prevents from not choosing any color: the clicked one stays chosen.
		if(count == 0)
			for(short i=0; i< GUIController.COLORS.length; i++)
				boxes[i].setSelected(GUIController.COLORS[i].equalsIgnoreCase(color));
	}

	/**
	 * builds the menu for the file handling.
	 */
	private void makeFileMenu() {
		fileMenu = new JMenu("File");
		this.buildOpeningAndSaving();
		JMenuItem quit = new JMenuItem("Quit CAS");
		quit.setAccelerator(KeyStroke.getKeyStroke("Q"));
		quit.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				GUIController.getInstance().exit();
			}
			
		});
		fileMenu.add(quit);
	}

	/**
	 * Builds the opening and the save options for the menu.
	 */
	private void buildOpeningAndSaving() {
		// Creates menuItems
		JMenuItem open = new JMenuItem("Open File");
		open.setAccelerator(KeyStroke.getKeyStroke("control O"));
		open.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				open();
			}
			
		});
		JMenuItem save = new JMenuItem("Save Settings");
		// Plain S saves settings, while control S saves an image.
		save.setAccelerator(KeyStroke.getKeyStroke("S"));
		save.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
			
		});
		JMenuItem saveImage = new JMenuItem("Save Image");
		saveImage.setAccelerator(KeyStroke.getKeyStroke("control S"));
		saveImage.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				saveImage();
			}
			
		});
		// adds items.
		fileMenu.add(open);
		fileMenu.add(save);
		fileMenu.add(saveImage);
		fileMenu.add(new JSeparator());

	}

	/**
	 * Marks or unmarks the choice to mark asynchronous differences for
	 * later use. 
	 */
	protected void markAsynchDifferences(boolean marked) {
		LogicController.getInstance().setAsynchDifferences(marked);
	}
	/**
	 * Sends the information of noise differences marking to the logicController.
	 * @param b
	 *  if we check - true otherwise false
	 */
	protected void markNoiseDifferences(boolean b) {
		LogicController.getInstance().setNoiseDifferences(b);
		
	}
	/**
	 * Opens a file
	 * @return
	 *  0 if a file was chosen, -1 if canceled
	 */
	private int open() {
		// stops if running.
		this.stopIfRunning();
		/*
		 * sets parameters for the file chooser to show it.
		 */
		fileChooser.setDialogTitle("Choose File");
		// Any result but APPROVE_OPTION, including an error, is treated as cancel.
		int option = fileChooser.showOpenDialog(this);
		/*
		 * if canceled opening return without doing anything.
		 */
		if (option != JFileChooser.APPROVE_OPTION)
			return -1;
		File selectedFile = fileChooser.getSelectedFile();
		// sends the file to the GUI controller.
		GUIController.getInstance().openFile(selectedFile);
		return 0;
	}
	/**
	 * Stops if the simulation is running.
	 * @return
	 * true iff the simulation was running, so it was stopped.
	 */
	private boolean stopIfRunning() {
		/*
		 * stops the simulation if running
		 */
		GUIController g = GUIController.getInstance();
		// Sampled before stopSimulation() so the result reports the state prior to stopping.
		boolean wasRunning = g.isRunning();
		g.stopSimulation();
		// report on whether the simulation was running.
		return wasRunning;
	}
	/**
	 * Attempts to save the state of the CAS into a file.
	 */
	private void save() {
		// stops if running.
		this.stopIfRunning();
		// The one fileChooser keeps its directory and selection between dialogs, so each save
		// presets its own default name.
		File selectedFile = new File("CASSettings.txt");
		selectedFile = openSaver(selectedFile, "Save Settings");
		
		if (selectedFile != null)
			/*
			 * gets the settings to save and passes them up to dataController.
			 */
			GUIController.getInstance().saveDataFile(selectedFile);
	}

	/**
	 * Attempts to save the current image into a file.
	 */
	private void saveImage() {
		// stops if running.
		this.stopIfRunning();
		File selectedFile = new File("CASimage.png");
		selectedFile = openSaver(selectedFile, "Save Image");
		
		if (selectedFile != null)
			/*
			 * attempts a save if we have a good path.
			 */
			GUIController.getInstance().saveImage(selectedFile);
	}
	
	/**
	 * a wrapper method for opening a save file dialog, shared by all our
	 * file saver dialogs.
	 * @param selectedFile
	 *  the default file for the opened File chooser.
	 * @param dialogString
	 *  the string to be appeared as a dialog
	 * @return
	 *  null if canceled, otherwise the actual file
	 */
	private File openSaver(File selectedFile, String dialogString){
		/*
		 * sets the wanted file to be the default one.
		 */
		fileChooser.setSelectedFile(selectedFile);
		fileChooser.setDialogTitle(dialogString);
		int option = fileChooser.showSaveDialog(this);
		/*
		 * approved means the user decided to write to the file.
		 */
		if (option != JFileChooser.APPROVE_OPTION)
			return null;
		selectedFile = fileChooser.getSelectedFile();
		// The save dialog itself does not ask about overwriting, so this does. Only the No answer
		// cancels; any other result, including closing the dialog, returns the file.
		if (selectedFile.exists()) {
			option = JOptionPane.showConfirmDialog(this,
					"The file \"" + selectedFile.getName() + "\" already exists.\n"
							+ "Do you want to replace it?", "Confirm to Save",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.NO_OPTION)
				return null;
		}
		return selectedFile;
	}
}
