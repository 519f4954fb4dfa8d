package data;

import gui.GUIController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

/**
 * this class is the data model of this project. It manages all interactions with
 * files. It can read, write and load files.
 *
 */
public class DataController {
	/**
	 * One FileManager and one FileSaver serve every call on the singleton.
	 */
	private FileManager manager = new FileManager();
	private FileSaver saver = new FileSaver();
	/**
	 * This class is singleton.
	 */
	private DataController() {}
	
	/**
	 * Created once during class initialization, which the JVM guards, so getInstance() needs no
	 * locking from any thread.
	 */
	private static final DataController INSTANCE = new DataController();

	public static DataController getInstance() {
		return INSTANCE;
	}
	/**
	 * Saves an image. This method serves as a proxy between the FileSaver class and the rest
	 * of the code. Declared public because of the different usages in other classes.
	 * @param image - the image to save
	 * @param format - the format to save as
	 * @param selectedFile - the file to save to.
	 */
	public void saveImage(BufferedImage image, String format, File selectedFile) {
		/*
		 * invoke fileSaver to do the actual saving.
		 */
		this.saver.saveImage(image, format, selectedFile);		
	}
	/**
	 * saves current simulation settings. This method serves as a proxy between the FileSaver class
	 * and the rest of the code.
	 * @param list - the list of settings to save
	 * @param selectedFile - the file to save the settings to.
	 */
	public void saveSettings(ArrayList<String> list , File selectedFile) {
		/*
		 * Invoke fileSaver to do saving.
		 */
		saver.saveSettings(list, selectedFile);
		
	}
	/**
	 * Processes a file to load settings from. This method serves as a proxy between the FileManager
	 * class and the rest of the code.
	 * @param list - the operation which contains the details of what to read.
	 * @param selectedFile - the file to be read from
	 */
	public void processFile(ArrayList<String> list,
			File selectedFile) {
		// try and catch exception which we might cause if all goes wrong
		try {
			// invokes file manager to do the actual work
			this.manager.processFile(list, selectedFile);
		} catch (Exception e) {
			// throws exception on bad file, so we popup an error saying "bad file".
			GUIController.getInstance().showErrorMessage("Invalid or corrupted file, please choose another");
		}
		
	}
}
