/*
 * Package-private ImageConsumer that assembles an ImageProducer's output into a BufferedImage. The
 * header calls build the image once the size and color model are known, setPixels fills it, and
 * imageComplete releases the thread waiting in getImage on the holder monitor. Byte pixels are
 * widened without using off or scansize, and int pixels always go through setRGB.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

class ImageGenerator implements ImageConsumer
{
	private Object holder = new Object();
	private ColorModel colorModel;
	private Hashtable properties;
	private WritableRaster raster;
	private int width = -1;
	private int height = -1;
	private BufferedImage image;
	private int[] intBuffer;
	private boolean loadComplete = false;

	public void imageComplete(int status)
	{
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
			System.err.println("ImageGenerator Some other value passed to complete: " + status);
			System.err.println("STATICIMAGEDONE: " + ImageConsumer.STATICIMAGEDONE);
			System.err.println("IMAGEABORTED: " + ImageConsumer.IMAGEABORTED);
			System.err.println("IMAGEERROR: " + ImageConsumer.IMAGEERROR);
			System.err.println("SINGLEFRAMEDONE: " + ImageConsumer.SINGLEFRAMEDONE);

		}
	}

	public void setColorModel(ColorModel other)
	{
		colorModel = other;
		createImage();
	}

	public void setDimensions(int width, int height)
	{
		this.width = width;
		this.height = height;
		createImage();
	}

	public void setHints(int hintflags)
	{
	}

	public void setPixels(int x, int y, int w, int h, ColorModel other, byte[] pixels, int off, int scansize)
	{
		if (intBuffer == null || pixels.length > intBuffer.length)
        {
            intBuffer = new int[pixels.length];
        }

        // Widens every byte of the array from the last index down, masking each to 0..255; the
        // raster then reads w*h samples starting at index 0.
        int i = pixels.length;
        while (--i >= 0)
        {
            intBuffer[i] = (int) pixels[i] & 0xFF;
        }
            
        raster.setPixels(x, y, w, h, intBuffer);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel other, int[] pixels, int off, int scansize)
	{
		// setRGB treats the ints as default ARGB and converts each one into the image's color
		// model. It needs image to exist, which requires setDimensions and setColorModel to have
		// been called first.
		image.setRGB(x, y, w, h, pixels, off, scansize);
	}

	public void setProperties(Hashtable table)
	{
		this.properties = table;
		
		createImage();
	}

	BufferedImage getImage() 
	{
		synchronized (holder)
		{
			if (!loadComplete)
			{	
				try
				{
					holder.wait();
				}
				catch (InterruptedException e)
				{
					// An interrupt is logged and ends the wait, so the caller may get an
					// incomplete or null image.
					Debug.debug( getClass().getName() + " getImage", e);
				}
			}
		}	

		return image;
	}

	void reset()
	{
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
		// The width sentinel -1 or a null model defers creation; once built, the image is never
		// rebuilt until reset.
		if (image == null && width != -1 && colorModel!= null)
		{
			raster = colorModel.createCompatibleWritableRaster(width, height);
			boolean isAlphaPre = colorModel.isAlphaPremultiplied();
			
			image = new BufferedImage(colorModel, raster, isAlphaPre, properties);
		}
	}
}
