/*
 * Implements the imaging adapter on top of javax.imageio. Files are decoded by a reader chosen
 * from the file extension, corrected by ImageParsing, scaled to fit a requested size, and encoded
 * to JPEG or PNG through ImageIO writers. The thumbnail and byte-array methods all decode through
 * getBufferedImage and encode through writeImageToJPEG, and most operations finish by calling
 * reclaimMemory. The class declares no fields, so each call keeps its state in locals. Concrete
 * instances come from factoryMethod, which picks a platform-specific subclass.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.JPEGWriter;
import com.bridevik.imaging.PNGWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2ImageIO;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2ImageIO;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.sanselan.image.ImageParsing;

public abstract class ImagingAdapter2ImageIO extends ImagingAdapter2 implements JPEGWriter,PNGWriter
{
    /**
     * Returns the Windows subclass for platform code 2 and the Mac subclass for code 1. Any other
     * value gives null, so callers must check the result before use.
     */
    public static ImagingAdapter2ImageIO factoryMethod()
    {
        if(PortingLite.getPlatform()==2)
            return new WindowsImagingAdapter2ImageIO();

        else if(PortingLite.getPlatform()==1)
            return new MacImagingAdapter2ImageIO();

        else
            return null;
    }
	
	/////////////////////////////////////////////////////////
	
	public String getName()
	{
		return "ImageIO";
	}
	
	/**
	 * Decodes src scaled to fit dim and writes it as JPEG to tgt. A null decode, which happens
	 * when no reader matches the extension, is turned into a "bad format" exception. On any
	 * failure the stream is closed quietly and the original exception is rethrown, so a partly
	 * written tgt can be left on disk.
	 */
	public final boolean createJPEGThumbnail(File src, File tgt, Dimension dim, int quality) throws Exception
	{
		System.out.println("ImageIO.createJPEGThumbnail: "+src.getPath());
		BufferedImage buf=null;
		FileOutputStream fos=null;
		try
		{
			 buf=getBufferedImage(src, dim);
			 if(buf==null)
			 {
			 	throw new Exception("bad format");
			 }
			fos = new FileOutputStream(tgt);			
			writeImageToJPEG(buf,fos,quality);
			fos.close();
			buf.flush();
			// Clearing fos after the close tells the catch block that nothing is left to close.
			fos=null;
		}
		catch(Exception e)
		{
			try
			{
				if(fos!=null) fos.close();
			}
			catch(Exception e1)
			{}
			throw e;
		}
		
		reclaimMemory();
		return true;
	}
	
	// decodes the source once at the largest size, then scales down for each smaller target
	public final boolean createJPEGThumbnail(File src, File[] tgts, Dimension[] dims, int quality)  throws Exception
	{
		System.out.println("ImageIO.createJPEGThumbnail[]: "+src.getPath());
		BufferedImage buf=null;
		// The pairs are reordered before the loop because every pass after the first scales the
		// previous pass's image instead of reading src again.
		sortOutputInfoInDecreasingOrder(tgts,dims);
		// Surplus entries in the longer array are ignored.
		int n=Math.min(tgts.length,dims.length);
		for(int i=0;i<n;i++)
		{	
		 	File tgt=tgts[i];
		 	Dimension dim=dims[i];
		 	if(buf==null)
		 		buf=getBufferedImage(src, dim);
		 	else
		 	{
		 		// The previous bitmap is flushed and replaced, so only one scaled copy is kept
		 		// from step to step.
		 		BufferedImage buf2=Imaging.scaleImage(buf,dim);
		 		buf.flush();
		 		buf=null;
		 		buf=buf2;
		 	}
		 	
		 	// This check covers both a failed first decode and a null from scaleImage.
		 	if(buf==null)
				 throw new Exception("bad format");
		 	
			FileOutputStream fos=null;
			try
			{
				fos = new FileOutputStream(tgt);			
				writeImageToJPEG(buf,fos,quality);
				fos.close();
				// flush drops cached resources but not the pixel data, so buf can still be scaled
				// for the next, smaller target.
				buf.flush();
				fos=null;
			}
			catch(Exception e)
			{
				System.out.println("ImageIO.createJPEGThumbnail[]: exception.");
				try
				{
					if(fos!=null) fos.close();
				}
				catch(Exception e1)
				{}
				throw e;
			}
		}
		
		buf.flush();
		buf=null;
		System.out.println("ImageIO.createJPEGThumbnail[]: success.");
		
		reclaimMemory();
		return true;
	}

	/**
	 * Constant 3, the same value the ImageLoader adapter returns.
	 */
	protected final int getMemoryFlushFrequency()
	{
		return 3;
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public final byte[] createThumbnailAsJPEGByteArray(File src, Dimension dim, int quality) throws Exception
	{
		// Unlike createJPEGThumbnail, this method returns null instead of throwing when no reader
		// matches src. The 4096 bytes are only the starting capacity, and the stream grows as the
		// JPEG is written.
		byte[] buf=null;
		
		BufferedImage buffered=null;
		buffered=getBufferedImage(src,dim);
		if(buffered==null)
			return null;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream(4096);
		writeImageToJPEG(buffered,os,quality);
		buf=os.toByteArray();
		
		os.close(); os=null;
		reclaimMemory();
		return buf;
	}	
	
	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	private void getBestWriter(BufferedImage bi,String formatname) throws Exception
	{
		Iterator writers=ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(bi),"jpeg");
		int count=0;
		while(writers.hasNext())
		{
			ImageWriter writer=(ImageWriter)writers.next();
			count++;
		}		
	}
	
	/**
	 * Compression quality is quality/100, so quality is expected in 0..100; for example, 85 gives
	 * 0.85. The first ImageIO writer that accepts the image type is used, and if there is none,
	 * iter.next() throws NoSuchElementException.
	 */
	public void writeImageToJPEG(BufferedImage bi,OutputStream out, int quality) throws Exception
	{
			// Note that this adapter cannot write jpegs with alpha channels
			
			if(bi.getColorModel().hasAlpha())
 				bi=ImageUtils3.discardAlphaChannel(bi);
 			
			getBestWriter(bi,"jpeg");
 			
			// The type is derived after alpha removal, so the chosen writer and the destination
			// type match the pixels actually written.
			ImageTypeSpecifier type=ImageTypeSpecifier.createFromRenderedImage(bi);
			Iterator<ImageWriter>iter=ImageIO.getImageWriters(type,"jpeg");
			ImageWriter jpegWriter=iter.next();
			ImageOutputStream ios=ImageIO.createImageOutputStream(out);
			try
			{
			jpegWriter.setOutput(ios);			
			javax.imageio.plugins.jpeg.JPEGImageWriteParam jpegParams = new javax.imageio.plugins.jpeg.JPEGImageWriteParam(Locale.getDefault());
			jpegParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			jpegParams.setCompressionQuality((float)((float)quality/100.0));
			jpegParams.setDestinationType(type);
			IIOImage iioImage = new IIOImage(bi, null, null);

			// Passing null stream metadata lets the writer supply its own defaults.
			jpegWriter.write(null,iioImage,jpegParams);
			ios.flush();
			}
			finally
			{
			jpegWriter.dispose();
			// Closing the ImageOutputStream does not close out, which stays with the caller.
			ios.close();
			}
			reclaimMemory();
	}	
	
	/**
	 * Locates the PNG writer indirectly: it takes the first reader registered for the suffix "png"
	 * and asks ImageIO for the writer paired with it. The image is written with default
	 * parameters, and out is left open.
	 */
	public void writeImageToPNG(BufferedImage bi,OutputStream out) throws IOException
	{
		  Iterator iter=ImageIO.getImageReadersBySuffix("png");
		  ImageReader pngReader = (ImageReader)iter.next();
		  ImageWriter writer=ImageIO.getImageWriter(pngReader);
		  ImageOutputStream ios=ImageIO.createImageOutputStream(out);
		  writer.setOutput(ios);			
		  
		  ImageWriteParam writeParam = writer.getDefaultWriteParam();
 				
		  IIOImage iioImage = new IIOImage(bi, null, null);
		  writer.write(null,iioImage,writeParam);
		  ios.flush();
		  writer.dispose();
		  pngReader.dispose();
		  ios.close();	
		  reclaimMemory();
	}	
	
	//////////////////////////////////////////////////////////////////////////////////////	
	//////////////////////////////////////////////////////////////////////////////////////
	
	private final ImageReader getReader(File src) throws Exception
	{
		// The extension is the text after the last dot in the path, so "pics/cat.png" gives "png".
		// With no dot, lastIndexOf returns -1 and the whole path is used. When no reader is
		// registered for that suffix, null is returned.
		final String paths=src.getPath();
		String ext=paths.substring(paths.lastIndexOf(".")+1);
		final Iterator iter=ImageIO.getImageReadersBySuffix(ext);
		
		if(!iter.hasNext())
			return null;
		else
			return (ImageReader)iter.next();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////	
	
	public final Dimension getImageSize(File f)	throws Exception
	{
		Dimension dim=null;
		ImageInputStream iis=null;
		
		// Reports the width and height of image 0, or null when no reader matches the extension.
		// Only the first image is queried, so the seek-forward-only input set below is enough.
		ImageReader reader=getReader(f);
		if(reader==null)
			return null;
		
		iis=ImageIO.createImageInputStream(f);
		try
		{
		reader.setInput(iis,true);	
		dim=new Dimension(reader.getWidth(0),reader.getHeight(0));
		}
		finally
		{
		
		// Runs even if reading the size throws, so the reader and stream are always released.
		reader.dispose();
		reader=null;
		iis.close();
		iis=null;		
				
		}
		reclaimMemory();
		return dim;
	}
	
	public Image getImage(File f, Dimension dim) throws Exception
	{
		// The result is the scaled BufferedImage, so callers may cast it.
		return getBufferedImage(f,dim);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////		
		
	public static BufferedImage LoadImageFromBuffer(byte[] buf, String suffix) throws Exception
	{
		BufferedImage img=null;
		ImageReader reader=null;
		ImageInputStream iis=null;
		
		Iterator iter=ImageIO.getImageReadersBySuffix(suffix);
		if(!iter.hasNext())
			return null;
		
		reader=(ImageReader)iter.next();
		iis=ImageIO.createImageInputStream(new ByteArrayInputStream(buf));
		reader.setInput(iis,true);			    
		img=reader.read(0);
		
		reader.dispose();
		reader=null;
		iis.close();
		iis=null;
		return img;
	}
	
	public static BufferedImage LoadTIFFFromBuffer(byte[] buf) throws Exception
	{
		// Returns null unless a TIFF reader is registered with ImageIO.
		return LoadImageFromBuffer(buf,"tiff");
	}
	
	//////////////////////////////////////////////////////////////////////////////////////	
	//////////////////////////////////////////////////////////////////////////////////////
	
	public BufferedImage getBufferedImage(File f, Dimension dim) throws Exception
	{
		BufferedImage img=null;	
		ImageReader reader=null;
		ImageInputStream iis=null;
		
		reader=getReader(f);
		if(reader==null)
			return null;
		try
		{
			
		iis=ImageIO.createImageInputStream(f);
		reader.setInput(iis,true);			    
		img=reader.read(0);		
		
		// Any Throwable from the correction step is only logged, so decoding still succeeds with
		// the uncorrected image.
		try
		{	ImageParsing iparser=new ImageParsing();		
			img=iparser.correctImageX2(img,f);
		}
		catch(Throwable t)
		{
			Debug.debug(getClass(),t);
		}
			
		Dimension dimImage=new Dimension(img.getWidth(),img.getHeight());
		BufferedImage img2=scaleBufferedImage(img,dim);
		img.flush();
		img=img2;	
		img2=null;	
		}
		finally
		{
		// Runs even when reading or scaling throws. The null check on iis covers a failure before
		// the stream was created.
		reader.dispose();
		reader=null;
		if(iis!=null) iis.close();
		iis=null;		
		}
		// flush only drops cached resources, so the returned pixels stay usable.
		img.flush();
		reclaimMemory();
		return img;
	}	
}
