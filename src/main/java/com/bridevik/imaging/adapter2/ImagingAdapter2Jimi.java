/*
 * Implements the imaging adapter with the Jimi library. Files are read as Jimi raster images or
 * image producers, with the format chosen from the extension by getImageType. Images are scaled
 * either by an AreaAveragingScaleFilter placed in the producer chain or by scaleBufferedImage, and
 * written with Jimi.putImage as JPEG or TIFF. Multi-size thumbnails reorder the targets, decode
 * src once, and scale the previous result for each later size. factoryMethod picks a
 * platform-specific subclass, which must supply getFiletypes.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.ImageUtils2;
import com.bridevik.imaging.TIFFWriter;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Jimi;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Jimi;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.raster.JimiRasterImage;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.sanselan.image.ImageParsing;

public abstract class ImagingAdapter2Jimi extends ImagingAdapter2 implements TIFFWriter
{
	/**
	 * Shared AWT toolkit that getImage uses to build an Image from a producer.
	 */
	private static final Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Buffer size in bytes for the BufferedInputStream wrapped around each file read.
	 */
	private final int buffer_size=4096;
	
	protected abstract String[] getFiletypes();
    public static ImagingAdapter2Jimi factoryMethod()
    {
        // Platform code 2 gives the Windows subclass and code 1 the Mac subclass; any other value
        // returns null.
        if(PortingLite.getPlatform()==2)
            return new WindowsImagingAdapter2Jimi();

        else if(PortingLite.getPlatform()==1)
            return new MacImagingAdapter2Jimi();

        else
            return null;
    }	
	/////////////////////////////////////////////////////////
	
	public String getName()
	{
		return "Jimi";
	}
		
	/**
	 * Each target is written as JPEG to its path through Jimi.putImage. If decoding returns null,
	 * that target is skipped without error and the next pass tries getBufferedImage again, because
	 * buf is still null.
	 */
	public boolean createJPEGThumbnail(File src, File tgts[], Dimension[] dims, int quality)  throws Exception
	{
		BufferedImage buf2=null;
		
 		BufferedImage buf=null;
 		sortOutputInfoInDecreasingOrder(tgts,dims);		
		int n=Math.min(tgts.length,dims.length);		
		for(int i=0;i<n;i++)
		{
			Dimension dim=dims[i];
			
		 	if(buf==null)
		 		buf=getBufferedImage(src, dim);	 		
		 	else
		 	{
		 		buf2=scaleBufferedImage(buf,dim);	 			
		 		buf.flush();
		 		buf=buf2;
		 		buf2=null;
		 	}
		 	
		 	if(buf!=null)
		 		Jimi.putImage("image/jpeg",buf,tgts[i].getPath());		
		}	
		buf.flush();
		buf=null;
		buf2=null;
		reclaimMemory();
		return true;
	}		
	
	public boolean createJPEGThumbnail(File src, File tgt, Dimension dim, int quality)
		throws Exception
	{
		// The single target goes through the same sort-and-write path as the array version; its
		// result is not checked, and true is returned.
		createJPEGThumbnail(src,new File[]{tgt},new Dimension[]{dim},quality);
		return true; 		
	}
	
	public byte[] writeImageToTIFF(BufferedImage bi) throws Exception
	{
		byte[] buffer=null;
		ByteArrayOutputStream out=null;
		out=new ByteArrayOutputStream();
		// Jimi encodes bi as TIFF into memory, and the bytes are returned.
		Jimi.putImage("image/tiff", bi, out);
		buffer = out.toByteArray();
		out.close();
		out=null;
		reclaimMemory();		
		return buffer;
	}

	///////////////////////////////////////////////////////////////////////
	
	public byte[] createThumbnailAsJPEGByteArray(File src, Dimension dim, int quality) throws Exception
	{
		byte[] buf=null;
		ByteArrayOutputStream out=null;

		out=new ByteArrayOutputStream();
		// Decodes, scales and encodes through write, collecting the JPEG bytes in memory.
		writeJPEG(src,out,dim,quality);
		buf = out.toByteArray();
		out.close();
		out=null;
		reclaimMemory();		
		return buf;
		
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
    private final String getImageType(File src)
    {    
        // Maps the lower-cased extension to a type string for Jimi; for example, "TIF" becomes
        // "tif" and yields "image/tiff". Unlisted extensions give null, so the callers below let
        // Jimi detect the format from the stream.
        String ext=getExtension(src).toLowerCase();        
        
        if(ext.compareTo("jpeg")==0 || ext.compareTo("jpg")==0)
            return "image/jpg";  
        else if(ext.compareTo("tiff")==0 || ext.compareTo("tif")==0)
            return "image/tiff"; 
        else if(ext.compareTo("tga")==0 || ext.compareTo("targa")==0)
            return "image/targa"; 
        else if(ext.compareTo("pct")==0 || ext.compareTo("pict")==0)
            return "image/pict";            
        else if(ext.compareTo("bmp")==0)
            return "image/bmp";    
        else if(ext.compareTo("ico")==0)
            return "image/ico";            
        else if(ext.compareTo("pcx")==0)
            return "image/pcx";           
        else 
            return null;
    }    
    
	private final ImageProducer getImageProducer(File src,InputStream is)
	{		
		String type=null;
		
		// Passes the explicit type when it is known; otherwise Jimi detects the format.
		if((type=getImageType(src))!=null)
			return Jimi.getImageProducer(is,type);
		else
			return Jimi.getImageProducer(is);
	}

	private final JimiRasterImage getRasterImage(File src,InputStream in) throws Exception
	{
		String type=null;
		
		// Uses the same type choice as getImageProducer but returns a raster image whose size can
		// be read directly.
		if((type=getImageType(src))!=null)
			return Jimi.getRasterImage(in,type);
		else
			return Jimi.getRasterImage(in);
	}
		
	private final void writeJPEG(File src,OutputStream out,Dimension dim, int quality) throws Exception
	{
		write(src,out,dim,"image/jpeg");
	}

	/**
	 * Decodes src fully through an image producer, fits it to dim with scaleBufferedImage, and
	 * writes it in format to out, which is not closed here. On failure, fis is closed quietly
	 * before the exception is rethrown.
	 */
	private final void write(File src,OutputStream out,Dimension dim,String format) throws Exception
	{
		FileInputStream fis=null;
		try
		{
			BufferedImage buf=null;
			BufferedImage buf2=null;
			fis=new FileInputStream(src);
			buf=ImageUtils2.createBufferedImage(getImageProducer(src,fis));
			buf2=scaleBufferedImage(buf,dim);
			buf.flush();
			buf=null;
			buf=buf2;
			buf2=null;
			Jimi.putImage(format,buf,out);
			buf.flush();
			buf=null;
			fis.close();
			fis=null;
			
		}
		catch(Exception e)
		{
			try
			{
				if(fis!=null)
					fis.close();
			}
			catch(Exception e2)
			{}
			throw e;
		}
		
		reclaimMemory();		
  	}
    
	public final Dimension getImageSize(File f) throws Exception
	{
		Dimension dim;
		FileInputStream fis=null;
		try
		{
			fis=new FileInputStream(f);
			BufferedInputStream is=new BufferedInputStream(fis,buffer_size);
			// The raster image is obtained only to read its width and height. On failure, only fis
			// is closed before rethrowing.
			JimiRasterImage ri=getRasterImage(f,is);
			dim=new Dimension(ri.getWidth(),ri.getHeight());
			is.close();
			fis.close();
			is=null;
			fis=null;
		}
		catch(Exception e)
		{
			try
			{
				if(fis!=null)
					fis.close();
			}
			catch(Exception e2)
			{}
			throw e;
		}
		
		reclaimMemory();
		
		return dim;
	}
	
	public BufferedImage getBufferedImage(File f, Dimension dim) throws Exception
	{
		BufferedImage img=null;
		FileInputStream fis=null;
		try
		{
			fis=new FileInputStream(f);
			BufferedInputStream is=new BufferedInputStream(fis,buffer_size);
			JimiRasterImage ri=getRasterImage(f,is);
			// When fitInDimensions returns null, the producer is used unscaled. Otherwise the
			// filter is placed in the chain, so the image is built at the reduced size.
			Dimension tdim=fitInDimensions(new Dimension(ri.getWidth(),ri.getHeight()),dim);
			ImageProducer ip=ri.getImageProducer(); 
			
			if(tdim!=null)
			{
				AreaAveragingScaleFilter imageScaleFilter=new AreaAveragingScaleFilter(tdim.width, tdim.height);
				ip=new FilteredImageSource(ip, imageScaleFilter);	
			}
			// The producer is consumed here, before the streams below are closed.
			img=ImageUtils2.createBufferedImage(ip);
			is.close();
			fis.close();
			is=null;
			fis=null;
			img.flush();
		}
		catch(Exception e)
		{
			try
			{
				if(fis!=null)
					fis.close();
			}
			catch(Exception e2)
			{}
			throw e;
		}
		
		reclaimMemory();	
		
		ImageParsing iparser=new ImageParsing();		
		// Runs after the streams are closed. Unlike the correction step in the ImageIO adapter, an
		// exception from relabelColorSpace is not caught and reaches the caller.
		img=iparser.relabelColorSpace(img,f);
		return img;
	}	
	
	/**
	 * Builds a Toolkit Image through the same read-and-scale chain as getBufferedImage, without
	 * the colour-space step.
	 */
	public Image getImage(File f, Dimension dim) throws Exception
	{
		Image img=null;
		FileInputStream fis=null;
		try
		{
			fis=new FileInputStream(f);
			BufferedInputStream is=new BufferedInputStream(fis,buffer_size);
			JimiRasterImage ri=getRasterImage(f,is);
			Dimension tdim=fitInDimensions(new Dimension(ri.getWidth(),ri.getHeight()),dim);
			ImageProducer ip=ri.getImageProducer(); 
			
			if(tdim!=null)
			{
				AreaAveragingScaleFilter imageScaleFilter=new AreaAveragingScaleFilter(tdim.width, tdim.height);
				ip=new FilteredImageSource(ip, imageScaleFilter);	
			}
			img=toolkit.createImage(ip);
			is.close();
			fis.close();
			is=null;
			fis=null;
			img.flush();
		}
		catch(Exception e)
		{
			try
			{
				if(fis!=null)
					fis.close();
			}
			catch(Exception e2)
			{}
			throw e;
		}
		
		reclaimMemory();
		return img;
	}		

	//////////////////////////////////////////////////////////////////////////////////
	
	private static final boolean useMethod1=false;
}
