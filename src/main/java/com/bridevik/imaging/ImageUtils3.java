/*
 * Static helpers for building and adjusting BufferedImages. They wrap packed RGB int arrays in a
 * TYPE_INT_RGB image, optionally relabelled with a color profile read from a file. They collect a
 * producer's output through BufferedImageConsumer and invert samples with a lookup table. They
 * also copy into TYPE_INT_RGB to drop a profile or an alpha channel.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.ImageProducer;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.awt.image.WritableRaster;
import java.io.File;

import org.sanselan.image.ImageParsing;

public abstract class ImageUtils3
{
	public static final boolean InvertCMYK(String str)
	{
		// Returns true for any argument, including null.
		return true;
	}

	public static final BufferedImage InvertImage(BufferedImage src)
	{
        short[] lut = new short[256];

        for (int i = 0; i < 256; i++)
        {  
            // Maps each 8-bit sample to its complement, e.g. 0 to 255 and 200 to 55.
            lut[i] = (short) (255 - i);
        }
        
        // A single table with offset 0 serves every color component, indexed directly by the
        // sample value.
        ShortLookupTable slt = new ShortLookupTable(0, lut);
        LookupOp lop = new LookupOp(slt, null);
        // A null destination makes filter allocate a new image, leaving the source unchanged.
        BufferedImage image = lop.filter(src, null);
        return image;
	}
	
	/**
	 * Copying the raster into a new TYPE_INT_RGB image drops the color profile. If copying throws,
	 * the result is the source.
	 */
	public static final BufferedImage clearBufferedImageICCinfo(BufferedImage srcImage)
	{
		BufferedImage bimg = srcImage;
		try
		{
			bimg = new BufferedImage(srcImage.getWidth(), srcImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			bimg.setData(srcImage.getRaster());
			// The source is flushed only after the copy has succeeded.
			srcImage.flush();
		}
		catch (Exception e)
		{
			Debug.debug("Failed in clearBufferedImageICCinfo", e);
			bimg = srcImage;
		}
		return bimg;
	}

	public static final BufferedImage createBufferedImage(ImageProducer ip)
	{
		BufferedImageConsumer ig = new BufferedImageConsumer();
		// getImage blocks until the producer reports completion to the consumer.
		ip.startProduction(ig);

		return ig.getImage();
	}

	public static final BufferedImage createBufferedImage(int[] intARGB, Dimension size)
	{
		return(createBufferedImage(intARGB, size, (String) null));
	}

	public static final BufferedImage createBufferedImage(int[] intARGB, Dimension size, String colorSpaceName)
	{
        BufferedImage bufferedImage = createBufferedImageRGB(intARGB, size);
        
		if (colorSpaceName != null)
		{
			try
			{
				// colorSpaceName is used as the path of a profile file; if relabelling throws, the
				// unrelabelled RGB image is returned.
				bufferedImage = new ImageParsing().relabelColorSpace(bufferedImage, new File(colorSpaceName));
			}
			catch (Exception e)
			{
				Debug.debug("Imagetransforms createBufferedImage", e);
			}
		}

		return bufferedImage;
	}

	public static final BufferedImage createBufferedImageRGB(int[] rgbData, Dimension size)
	{
		BufferedImage bufferedImage = null;
		int datalen = size.width * size.height;
		int type = BufferedImage.TYPE_INT_RGB;
		bufferedImage = new BufferedImage(size.width, size.height, type);
		WritableRaster raster = bufferedImage.getRaster();
	    // When this holds, the whole array is stored in one call as raw packed pixels; rgbData
	    // must hold at least width*height ints, e.g. 40 for a 10x4 image.
	    boolean fCanWriteAllPixelsAtOnce = raster.getTransferType() == DataBuffer.TYPE_INT && 1 == raster.getNumDataElements();
		
		if (fCanWriteAllPixelsAtOnce)
		{
			raster.setDataElements(0, 0, size.width, size.height, rgbData);
		}
		else
		{
			// Copy one row at a time
			int tempbuffer[] = new int[size.width];
			for (int i = 0; i < size.height; i++)
			{
				int offset = i * size.width;
				// Row i starts at i*width in the packed input, e.g. row 2 of a 10-wide image
				// starts at index 20.
				System.arraycopy(rgbData, offset, tempbuffer, 0, size.width);
				bufferedImage.setRGB(0, i, size.width, 1, tempbuffer, 0, size.width);
			}
		}

		bufferedImage.flush();
		
        return bufferedImage;
	}

	public static BufferedImage discardAlphaChannel(BufferedImage image)
	{
	    Debug.debug("discardAlphaChannel");
		BufferedImage to_return = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
	    Graphics2D g = to_return.createGraphics();
	    // Drawing onto a fresh, all-zero TYPE_INT_RGB image composites any translucent pixels over
	    // black.
	    g.drawImage(image, 0, 0, null);
	    g.dispose();
	    return to_return;
	}
}
