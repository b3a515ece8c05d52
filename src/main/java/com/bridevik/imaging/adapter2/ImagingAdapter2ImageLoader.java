/*
 * Implements the imaging adapter by passing decoding and thumbnail writing to ImageDecoder. A new
 * decoder is built for each call with a format name taken from the file extension and normalised
 * through extension_map, so "jpg" becomes "jpeg" and "tif" becomes "tiff". getBufferedImage
 * decodes at the requested size and then runs scaleBufferedImage as well. A missing source file
 * gives false or null rather than an exception.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import vlc.content.image.ImageDecoder;

public class ImagingAdapter2ImageLoader extends ImagingAdapter2 
{
	/**
	 * Fixed to true, so every guarded Debug call below logs the source path.
	 */
	private static final boolean debug=true;
	
	/**
	 * Formats reported by getFiletypes; only JPEG extensions are listed.
	 */
	private static final String[] filetypes={"jpg","jpeg"};
	
	protected final String[] getFiletypes()
	{
		return filetypes;
	}
	
    public static ImagingAdapter2ImageLoader factoryMethod()
    {
        return new ImagingAdapter2ImageLoader();
    }	
    
    public String getName()
    {
    	return "ImageLoader";
    }
		
	public final boolean createJPEGThumbnail(File src, File tgt, Dimension dim, int quality) throws Exception
	{		
		// Returns false without error when src does not exist; otherwise it returns the decoder's
		// own result.
		if(!src.exists()) return false;
		
		if(debug) Debug.debug("ImageAdapter2ImageLoader.createJPEGThumbnail 1",src.getAbsolutePath());
			
		// Extensions without a map entry pass through unchanged: "png" stays "png", while "jpg"
		// becomes "jpeg".
		String ext=getExtension(src);
		if(extension_map.get(ext)!=null)
			ext=(String)extension_map.get(ext);
		
		ImageDecoder decoder=new ImageDecoder(ext);
		return decoder.thumbnail(src,tgt,dim);
	}

	
	public final boolean createJPEGThumbnail(File src, File[] tgts, Dimension[] dims,int jpegquality) throws Exception
	{
		if(!src.exists()) return false;
		
		if(debug) Debug.debug("ImageAdapter2ImageLoader.createJPEGThumbnail 2",src.getAbsolutePath());
		
		int n=Math.min(tgts.length,dims.length);
		// Exactly two targets go to the decoder's two-output thumbnail call. Any other count, zero
		// included, falls back to one call per target and stops at the first false.
		if(n==2)
		{					
			String ext=getExtension(src);
			if(extension_map.get(ext)!=null)
				ext=(String)extension_map.get(ext);
			
			ImageDecoder decoder=new ImageDecoder(ext);
			return decoder.thumbnail(src,tgts[0],dims[0],tgts[1],dims[1]);
		}
		else
		{
			for(int i=0;i<n;i++)
				if(!createJPEGThumbnail(src,tgts[i],dims[i],jpegquality))
					return false;
			return true;
		}	
	}
	
	protected final int getMemoryFlushFrequency()
	{
		// Constant 3, the same value the ImageIO adapter returns.
		return 3;
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension dim, int quality) throws Exception
	{
		// When src is missing, getBufferedImage returns null and that null is passed straight to
		// writeImageToJPEGByteArray.
		return Imaging.writeImageToJPEGByteArray(getBufferedImage(src, dim));
	}
	
	//////////////////////////////////////////////////////////////////////////////////////	
	//////////////////////////////////////////////////////////////////////////////////////		
		
	public final Dimension getImageSize(File src) throws Exception
	{
		// Always null, so this adapter cannot report image dimensions.
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////	
	//////////////////////////////////////////////////////////////////////////////////////
	
	public Image getImage(File src, Dimension dim) throws Exception
	{
		return getBufferedImage(src,dim);	
	}	
	
	public BufferedImage getBufferedImage(File src, Dimension dim) throws Exception
	{
		if(debug) Debug.debug("ImageAdapter2ImageLoader.getBufferedImage",src.getAbsolutePath());
		
		if(!src.exists()) return null; 
		
		String ext=getExtension(src);
		if(extension_map.get(ext)!=null)
			ext=(String)extension_map.get(ext);
		
		ImageDecoder decoder=new ImageDecoder(ext);
		
		long t1=System.currentTimeMillis();
		// The decoder receives dim directly, and its result is then fitted to dim again by
		// scaleBufferedImage. The cast means a decoder result that is not a BufferedImage throws
		// ClassCastException.
		BufferedImage bufimg=(BufferedImage)decoder.decode(src,dim);
		long t2=System.currentTimeMillis();
		
		bufimg=scaleBufferedImage(bufimg,dim);
		return bufimg;
	}			
	
	//////////////////////////////////////////////////////////////////////////////////
	
	private static final Map extension_map=new Hashtable();
	
	static
	{
		extension_map.put("jpg","jpeg");
		extension_map.put("tif","tiff");
	}	
}
