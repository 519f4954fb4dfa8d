package communication;

import data.DataController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class serves as a proxy for requesting operations to the DataController
 * If we want to use the DataController in some way, we will request it from this class.
 * This is a Runnable because it needs to wait for operations.
 */
public class OperationHandler implements Runnable{
	
	// the message queue which manages our operations.
	private BlockingQueue<Operation> msgQueue;
	// the poison value which down-flags this thread. The message is actually an empty operation.
	private Operation poison;
	/**
	 * constructor for this class. Starts the thread which processes the operations.
	 */
	public OperationHandler(){
		// prepares queue.
		this.msgQueue = new LinkedBlockingQueue<Operation>();
		// starts thread.
		Thread t = new Thread(this);
		// msgQueue is assigned before the thread starts, so run() never sees it null. The thread
		// is not a daemon, so it keeps the JVM alive until terminate() is processed.
		t.start();
	}
	/**
	 * This method is used when we are terminating this class. It causes the down-flag
	 * to be called.
	 */
	public void terminate(){
		// builds the operation with a non-correct op code.
		poison = new Operation((short)0);
		// adds the operation to the queue.
		msgQueue.add(poison);
	}
	/**
	 * This method is used to add operations to this class. It will be processed in this
	 * class' thread.
	 * @param msg
	 */
	public void addToQueue(Operation msg){
		// adds msg to the queue.
		this.msgQueue.add(msg);
	}
	/**
	 * the run method for the thread. It waits for operations and processes them. It 
	 * also processes the down flag and stops it's execution.
	 */
	public void run(){
		// defines running (meaning if the flag was down-flagged).
		boolean running = true;
		// infinite loop which is broken upon a down-flag
		while(running){
			// takes an operation from the queue. It will block till there is an operation.
			try {
				// take() blocks until an operation arrives, and everything queued before the
				// poison runs first. The poison is matched by reference, so only the instance made
				// by terminate() ends the loop. An interrupt is only printed and the loop waits
				// again.
				Operation current = msgQueue.take();
				// checks for the down-flag while accounting if it was set or not, and 
				// accordingly breaks out of the loop.
				if(current != poison){
					// processes different types of operations.
					processMessage(current);
				} else {
					// stops running.
					running = false;
				}
			} catch (InterruptedException e) {
				// nothing to do in such case.
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * a method which receives an operation and processes it.
	 * @param current - the operation to process
	 */
	private void processMessage(Operation current) {
		/*
		 * switch case between possible operations. All operations in this class
		 * are connected to DataController.
		 */
		switch(current.getOpcode()){
			// Operations run one at a time on this thread, so saves and loads never overlap. The
			// DataController and GUIController calls below run here, not on the thread that queued
			// the operation.
			case Operation.OP_SAVE_IMAGE:
				/*
				 * passes the image to save to DataController for processing.
				 */
				DataController.getInstance().saveImage(current.getImage(),
								current.getFormat(), current.getSelectedFile());
				break;
			// The operation is the settings list: its strings are written one per line.
			case Operation.OP_SAVE_SETTINGS:
				/*
				 * passes the original CAS settings for saving to dataController.
				 */
				DataController.getInstance().saveSettings(
						current, current.getSelectedFile());
				break;
			case Operation.OP_LOAD_FILE:
				/*
				 * passes a file to read from to data controller.
				 */
				DataController.getInstance().processFile(current, current.getSelectedFile());
				break;
		}
		
	}
}
