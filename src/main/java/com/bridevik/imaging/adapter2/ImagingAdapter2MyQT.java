/*
 * Adapter named "MyQT" whose operations do no work. It reports no file types, returns false for
 * thumbnails, returns null for images, sizes and byte arrays, and writes nothing for JPEG output.
 */
package com.bridevik.imaging.adapter2;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

public class ImagingAdapter2MyQT extends ImagingAdapter2 
{
	/**
	 * An empty array, so getFiletypes advertises no formats.
	 */
	private static final String[] filetypes=new String[]{};
	
	protected final String[] getFiletypes()
	{
		return filetypes;
	}
	
    public String getName()
    {
    	return "MyQT";
    }
    
    
	public boolean createJPEGThumbnail(File src, File tgts, Dimension dims,
			int quality) throws Exception {		
		return false;
	}

	public byte[] createThumbnailAsJPEGByteArray(File src, Dimension dim, int quality) throws Exception 
	{
		return null;
	}

	/**
	 * Writes nothing to out and leaves it open.
	 */
	public final void writeImageToJPEG(BufferedImage image, OutputStream out,int quality)
		throws Exception 
	{	
	}

	public final Dimension getImageSize(File f) throws Exception {
		return null;
	}

	public final Image getImage(File f, Dimension dim) throws Exception
	{
		return null;
	}

	public BufferedImage getBufferedImage(File f, Dimension dim)
			throws Exception 
	{
		return null;
	}	
}
