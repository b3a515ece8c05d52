/*
 * Collects the pixels an AWT ImageProducer pushes into a BufferedImage and hands it to a waiting
 * caller. The producer calls setColorModel, setDimensions and setProperties in any order. Each of
 * these calls createImage, which builds the raster and image once both a size and a color model
 * are known. setPixels calls then write into that raster. imageComplete sets loadComplete and
 * wakes the thread blocked in getImage on the shared holder monitor.
 */
package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.ImageConsumer;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class BufferedImageConsumer implements ImageConsumer
{
	/**
	 * Monitor guarding loadComplete; getImage waits on it, and imageComplete and reset notify it.
	 */
	private Object holder = new Object();
	private ColorModel colorModel;
	private Hashtable properties;
	private WritableRaster raster;
	/**
	 * -1 means setDimensions has not been called yet, and createImage checks for it.
	 */
	private int width = -1;
	private int height = -1;
	private BufferedImage image;
	private int[] intBuffer;
	private boolean loadComplete = false;
	/**
	 * True when the JVM defines the mrj.version system property; when true, the int setPixels path
	 * uses setRGB instead of writing raw elements.
	 */
	private static boolean fOnMacintosh = System.getProperty( "mrj.version" ) != null;
	private static final boolean FORCE_TO_SRGB = false;

	public static class ColorModelError extends Error
	{
	}

	@Override
	public void imageComplete(int status)
	{
		// Abort and error also end the wait, so getImage may return a partly filled image or null.
		if ((status == ImageConsumer.STATICIMAGEDONE) || (status == ImageConsumer.SINGLEFRAMEDONE)
			|| (status == ImageConsumer.IMAGEABORTED) || (status == ImageConsumer.IMAGEERROR))
		{
			synchronized (holder)
			{
				loadComplete = true;
				holder.notify();
			}
		}
		else
		{
			System.err.println("BufferedImageConsumer Some other value passed to complete: " + status);
			System.err.println("STATICIMAGEDONE: " + ImageConsumer.STATICIMAGEDONE);
			System.err.println("IMAGEABORTED: " + ImageConsumer.IMAGEABORTED);
			System.err.println("IMAGEERROR: " + ImageConsumer.IMAGEERROR);
			System.err.println("SINGLEFRAMEDONE: " + ImageConsumer.SINGLEFRAMEDONE);

		}
	}

	@Override
	public void setColorModel(ColorModel other)
	{
		colorModel = other;
		createImage();
	}

	@Override
	public void setDimensions(int width1, int height1)
	{
		this.width = width1;
		this.height = height1;
		createImage();
	}

	@Override
	public void setHints(int hintflags)
	{
	}

	@Override
	public void setPixels(int x, int y, int w, int h, ColorModel other, byte[] pixels, int off, int scansize)
	{
		if (colorModel == null)
		{
			colorModel = other;
			createImage();
		}
		
		// Grown to the input array length and reused across calls; with rows packed w apart it
		// never needs more than w*h entries.
		if (intBuffer == null || pixels.length > intBuffer.length)
		{
			intBuffer = new int[pixels.length];
		}
		
		for (int row = 0; row < h; row++)
		{
			// Source rows start at off and lie scansize apart; they are repacked w apart from
			// index 0. For example, with w=3, scansize=5 and off=1, row 1 is read from index 6
			// into index 3.
			int src = off + row * scansize;
			int dst = row * w;
			for (int col = 0; col < w; col++)
			{
				// Masking yields an unsigned sample, so byte -1 becomes 255 rather than -1.
				intBuffer[dst + col] = pixels[src + col] & 0xff;
			}
		}
		
		raster.setPixels(x, y, w, h, intBuffer);
	}

	private boolean compareModels(ColorModel other, ColorModel srgb)
	{
		if (srgb.equals(other))
		{
			return true;
		}
		System.out.println("BufferedImageConsumer setPixels converting between color models");
		System.out.println("BufferedImageConsumer other: " + other.toString());
		System.out.println("BufferedImageConsumer srgb: " + srgb.toString());

		System.out.println("BufferedImageConsumer setPixels converting between color models");
		System.out.println("BufferedImageConsumer other: " + other.toString());
		System.out.println("BufferedImageConsumer srgb: " + srgb.toString());

		System.out.println("BufferedImageConsumer setPixels converting between color models");
		System.out.println("BufferedImageConsumer other: " + other.toString());
		System.out.println("BufferedImageConsumer srgb: " + srgb.toString());

		
		return false;
	}
	@Override
	public void setPixels(int x, int y, int w, int h, ColorModel other, int[] pixels, int off, int scansize)
	{
		
		if (colorModel == null)
		{
			colorModel = other;
			createImage();
		}

		// Fast path when each raster pixel is a single int element; setDataElements stores the
		// ints as given, with no color conversion.
		if (raster.getTransferType() == DataBuffer.TYPE_INT && 1 == raster.getNumDataElements() && !fOnMacintosh)
		{
			// This is a nice short cut where we just run through the memory.
			int[] packed = pixels;
			// setDataElements reads a tightly packed w*h array, so offset or padded input is
			// copied into one row by row first.
			if (off != 0 || scansize != w)
			{
				packed = new int[w * h];
				for (int row = 0; row < h; row++)
				{
					System.arraycopy(pixels, off + row * scansize, packed, row * w, w);
				}
			}
			raster.setDataElements(x, y, w, h, packed);
		}
		else
		{
			// This is slow because it results in a copy of the data.
			image.setRGB(x, y, w, h, pixels, off, scansize);
		}
	}

	@Override
	public void setProperties(Hashtable table)
	{
		this.properties = table;
		
		createImage();
	}

	public BufferedImage getImage() 
	{
		// Blocks until imageComplete reports a finishing status; if interrupted, it stops waiting
		// and returns whatever image exists, possibly null.
		synchronized (holder)
		{
			if (!loadComplete)
			{	
				try
				{
					holder.wait();
				}
				catch (InterruptedException ignore)
				{

				}
			}
		}	

		return image;
	}

	void reset()
	{
		// Wakes any thread blocked in getImage before clearing the fields, so that caller returns
		// without waiting for completion.
		synchronized(holder)
		{
			holder.notify();
		}
		loadComplete = false;
		colorModel = null;
		raster = null;
		properties = null;
		image = null;
		width = -1;
		height = -1;
	}
	private void createImage()
	{
		// The image is built once only; later setColorModel or setProperties calls do not replace
		// it, so properties count only if they arrive before both the size and the model.
		if (image == null && width != -1 && colorModel!= null)
		{
			raster = colorModel.createCompatibleWritableRaster(width, height);
			boolean isAlphaPre = colorModel.isAlphaPremultiplied();
			
			image = new BufferedImage(colorModel, raster, isAlphaPre, properties);
		}
	}
}
