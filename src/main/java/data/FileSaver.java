package data;

import gui.GUIController;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * This class is responsible to save files. It can save settings and images.
 *
 */
class FileSaver {

	/**
	 * Saves current CAS settings into a plain text file, such that they can be
	 * read later back into the CAS. Each setting is written in its own line.
	 * 
	 * @param list
	 *            - the list which contains all the settings to save
	 * @param selectedFile
	 *            - the file we save the settings into.
	 */
	void saveSettings(ArrayList<String> list, File selectedFile) {
		/*
		 * creates new bufferedWriter to write to file.
		 */
		// FileWriter truncates an existing file, and CASMenu asks before replacing one. A
		// failure opening or writing shows the IOException message, and the writer is closed
		// either way.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(selectedFile))) {
			/*
			 * iterate through the list and save each setting in a line.
			 */
			for(String setting : list) {
				// Lines end with "\n" on every platform, which Scanner.nextLine() reads back. On
				// load the first line is skipped and the second must be the dimension line.
				writer.write(setting + "\n");
			}
			/*
			 * close the writer so that the data will be saved. then the file will be
			 * complete and readable..
			 */
			writer.close();
		} catch (IOException e) {
			// prints the error that occurred in the GUI
			GUIController.getInstance().showErrorMessage("Error:\n" + e.getMessage());
		}

	}

	/**
	 * Save the current image to the selected file, in the selected format.
	 * 
	 * @param bufferedImage
	 *            - the image to save
	 * @param format
	 *            - the format to save. e.g. "png"
	 * @param selectedFile
	 *            - the file to save the image in.
	 */
	void saveImage(BufferedImage bufferedImage, String format, File selectedFile) {
		// Any exception, such as a null image or file, is shown as an error message instead of
		// reaching the handler thread.
		try {
			/*
			 * Writes the image.
			 */
			ImageIO.write(bufferedImage, format, selectedFile);
		} catch (Exception e) {
			/*
			 * Prints in case the save failed.
			 */
			GUIController.getInstance().showErrorMessage("Error:\n" + e.getMessage());
		}
		
	}
}
