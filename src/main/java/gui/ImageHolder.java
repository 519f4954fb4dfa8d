/*
 * Maps each figure name to an icon loaded from the "/figures/" classpath folder; loadImages must
 * run before any lookup, otherwise get returns null.
 */
package gui;

import java.net.URL;
import java.util.TreeMap;

import javax.swing.ImageIcon;

class ImageHolder extends TreeMap<String, ImageIcon> {
	
	private static final long serialVersionUID = 7954369234126950276L;
	
	private static String[] images = new String[]{ "Acorn.jpg", "Aircraft Carrier.jpg", "B-Heptomino.jpg", "Bakery.jpg", "Beacon.jpg", "Beehive.jpg", "Blinker.jpg", "Block.jpg", "Boat.jpg", "Glider.jpg", "Gosper Glider Gun.jpg", "Loaf.jpg", "Pulsar.jpg", "Toad.jpg" };
	
	void loadImages(){
		for(String image : images){
			URL url = getClass().getResource("/figures/"+image);
			// The key drops ".jpg", so "Gosper Glider Gun.jpg" is stored under "Gosper Glider
			// Gun".
			String temp = image.replace(".jpg", "");
			this.put(temp, new ImageIcon(url));
		}
	}
}
