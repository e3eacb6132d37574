package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

	/**
	 * The image named name at the root of the resources, or null when it cannot be read.
	 */
	public static Image load(String name) {
		try {
			// The leading slash makes the name absolute, from the root of the resources.
			return Image.createImage("/" + name);
		} catch (IOException e) {
			System.out.println("no image " + name);
			return null;
		}
	}
}
