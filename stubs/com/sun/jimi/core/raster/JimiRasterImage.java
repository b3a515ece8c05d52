/*
 * Stand-in for com.sun.jimi.core.raster.JimiRasterImage from Sun's Jimi image library (not on Maven
 * Central): a decoded image, here held as a BufferedImage read by javax.imageio.
 */
package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

public class JimiRasterImage
{
	private final BufferedImage image;

	public JimiRasterImage(BufferedImage image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public ImageProducer getImageProducer()
	{
		return image.getSource();
	}
}
