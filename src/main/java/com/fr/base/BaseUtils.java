package com.fr.base;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Reads the images on the class path.
 */
public class BaseUtils {
	private static final int BLANK_SIZE = 16;

	private BaseUtils() {
	}

	/**
	 * Reads an image by its class path, with or without a leading "/". An image that is absent or
	 * can not be read gives a blank 16x16 image.
	 */
	public static BufferedImage readImage(String path) {
		// A name without a leading slash would be looked up in this class's package; the slash
		// makes it a path from the class path root.
		String resource = path.startsWith("/") ? path : "/" + path;
		URL url = BaseUtils.class.getResource(resource);
		if (url != null) {
			try {
				// ImageIO.read gives null when no installed reader knows the format, and that case
				// also ends in the blank image.
				BufferedImage image = ImageIO.read(url);
				if (image != null) {
					return image;
				}
			} catch (IOException e) {
				// falls through to the blank image
			}
		}
		// A new transparent image for each call, so callers never get null.
		return new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB);
	}

	public static Icon readIcon(String path) {
		return new ImageIcon(readImage(path));
	}
}
