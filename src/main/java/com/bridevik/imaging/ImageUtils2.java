package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;

public class ImageUtils2
{
	/**
	 * A BufferedImage is returned as the same object. Other images are pulled through a
	 * BufferedImageConsumer, blocking until production ends. ColorModelError falls back to
	 * redrawing the image.
	 */
	public static BufferedImage createBufferedImage(Image image)
	{
		if (image instanceof BufferedImage)
		{
			return (BufferedImage) image;
		}

		try
		{	
			ImageProducer ip = image.getSource();
			BufferedImageConsumer ig = new BufferedImageConsumer();
			ip.startProduction(ig);

			return ig.getImage();
		}
		catch (BufferedImageConsumer.ColorModelError error)
		{
			Debug.debug("ImageUtils2 createBufferedImage", error);
			return wretchedImage2BufferedImage(image);
		}
	}

	public static BufferedImage createBufferedImage(ImageProducer ip)
	{
		BufferedImageConsumer ig = new BufferedImageConsumer();
		ip.startProduction(ig);

		return ig.getImage();
	}

	private static BufferedImage wretchedImage2BufferedImage(Image image)
	{
		if (image instanceof BufferedImage)
		{
			return (BufferedImage) image;
		}
		
		// ImageIcon loads the image fully first, so its width and height are known before sizing
		// the copy.
		Image loadedImage = new ImageIcon(image).getImage();

		// Create a buffered image with a format that's compatible with the screen
		BufferedImage bufferedImage = null;
		// Always false here, so the copy is opaque and any transparency is lost.
		boolean useAlpha = false;
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		
		try
		{
			// Determine the type of transparency of the new buffered image
			int transparency = Transparency.OPAQUE;
			if (useAlpha)
			{
				transparency = Transparency.BITMASK;
			}

			// Create the buffered image
			GraphicsDevice device = environment.getDefaultScreenDevice();
			GraphicsConfiguration configuration = device.getDefaultConfiguration();
			int width = loadedImage.getWidth(null);
			int height = loadedImage.getHeight(null);
			bufferedImage = configuration.createCompatibleImage(width, height, transparency);
		}
		catch (HeadlessException ignore)
		{
			// The system does not have a screen
		}

		// Reached when there is no screen; the default RGB model is used instead.
		if (bufferedImage == null)
		{
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_RGB;
			if (useAlpha)
			{
				type = BufferedImage.TYPE_INT_ARGB;
			}

			bufferedImage = new BufferedImage(loadedImage.getWidth(null), loadedImage.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bufferedImage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(loadedImage, 0, 0, null);
		g.dispose();

		return bufferedImage;
	}
}
