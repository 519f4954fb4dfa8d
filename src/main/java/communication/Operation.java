package communication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

/**
 * This class represents an operation which the data controller might later use.
 * We need to save on this class the following data:
 * 1. Type of operation - for using this class in several ways which will be parsed at
 *    the receiving end.
 * 2. A buffered image - when the operation is "save image".
 * 3. A selected file - to know where to save the operation.
 * 4. A string with the format to use - when the operation is "save image".
 */
public class Operation extends ArrayList<String>{
	private static final long serialVersionUID = -3298657847382904639L;
	/*
	 * The following codes represent possible operations. Each one is a different file
	 * functionality, since they are all native to the data controller.
	 */
	public static final short OP_SAVE_IMAGE = 1;
	/**
	 * Each code must match a case in OperationHandler.processMessage. Any other value, such as the
	 * 0 used for the termination operation, is taken off the queue and does nothing.
	 */
	public static final short OP_SAVE_SETTINGS = 2;
	/**
	 * For OP_SAVE_SETTINGS and OP_LOAD_FILE the Operation itself is passed on as the list of
	 * setting strings, so its own contents are the data.
	 */
	public static final short OP_LOAD_FILE = 3;
	//initial capacity of the ArrayList.
	private static final byte NUMBER_FIELDS = 9;
	//image to save.
	private BufferedImage image;
	//opcode for the operation to execute.
	private short opcode;
	//format to write, if we need to write.
	private String format;
	//the file which write/load.
	private File selectedFile; // file we want to read/write
	/**
	 * Constructor to build an saveImage operation. To use with OP_SAVE_IMAGE.
	 * @param opcode - the operation code. This constructor is used to build saveImage op.
	 * @param image - the image to be saved.
	 * @param format - the format of the save.
	 * @param selectedFile - the save file.
	 */
	public Operation(short opcode, BufferedImage image, String format, File selectedFile){
		//uses super constructor to create ArrayList
		super();
		//sets field values.
		setOpcode(opcode);
		// Stored as given. A null image or file fails only later, when FileSaver writes it, and is
		// then shown as an error message.
		setImage(image);
		setFormat(format);
		setFile(selectedFile);
	}
	/**
	 * Used for the termination operation (opcode 0) and for operations whose strings are added
	 * afterwards. The list starts with room for NUMBER_FIELDS strings but can grow past it.
	 */
	public Operation(short opcode){
		super(NUMBER_FIELDS);
		setOpcode(opcode);
	}
	/**
	 * Constructor to be used with OP_SAVE_SETTINGS.
	 * @param opcode - the operation code. To be used to build saveSettings op.
	 * @param file - the file to read or write.
	 */
	public Operation(short opcode, File file){
		//sets opcode field
		setOpcode(opcode);
		//sets the file field.
		setSelectedFile(file);
	}
	/**
	 * Sets the current saved file for this operation.
	 * @param file - the selected file.
	 */
	private void setFile(File file) {
		//sets the file field
		setSelectedFile(file);
	}
	/**
	 * Set the format for saving.
	 * @param formatName
	 */
	public void setFormat(String formatName){
		//sets the format field
		this.format = formatName;
		
	}
	/**
	 * Gets the format string
	 * @return the format as a string.
	 */
	String getFormat(){
		//gets the format field.
		return this.format;
	}
	/**
	 * Sets the image for the operation.
	 * @param image - the image to save.
	 */
	void setImage(BufferedImage image) {
		//sets the image field.
		this.image = image;
	}
	/**
	 * Gets the image field for the operation.
	 * @return the image field of the operation.
	 */
	BufferedImage getImage() {
		//gets the image field.

		return this.image;
	}
	/**
	 * Set the opcode for this operation.
	 * @param opcode
	 */
	void setOpcode(short opcode) {
		//sets the opcode field.

		this.opcode = opcode;
	}
	/**
	 * Gets the opcode for this operation.
	 * @return the opcode
	 */
	int getOpcode() {
		//gets the opcode field.

		return this.opcode;
	}
	/**
	 * sets the selected file for this operation. This is used to read or write to this file.
	 * @param selectedFile
	 */
	public void setSelectedFile(File selectedFile) {
		//sets the file field to this file.
		this.selectedFile = selectedFile;
		
	}
	/**
	 * Gets the selected file for this operation. used to read or write to this file.
	 * @return the selected file
	 */
	File getSelectedFile() {
		//gets the file field.
		return this.selectedFile;
	}
	
}
