package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.Environment;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import org.sanselan.image.ImageParsing;
import org.sanselan.image.icc.IccProfileInfo;
import org.sanselan.image.icc.IccProfileParser;
import org.sanselan.image.scalers.ImageScaler;
import org.sanselan.image.scalers.ImageScalerManual;

/**********************************************************************************************************************
 * Control class between our imaging code, and the outside code
 **********************************************************************************************************************/

public class ImagingGlue
{
	
	static ImageScaler fImageScaler=new ImageScalerManual(); 

	/**
	 * Sets skipQT on the controller returned by Imaging.getController(), not on this instance, so
	 * every later Imaging call made through that controller sees it.
	 */
	public ImagingGlue() {
		Imaging.Controller controller = Imaging.getController();
		controller.setSkipQT(true);
	}
		 
	public static Dimension GetImageSize( File file )
	   throws Exception 
	{
		return Imaging.getImageSize( file );
	}
	
    public static BufferedImage LoadImage( File file ) 
       throws Exception
	{
       return Imaging.getImage( file );
	}

	
	public static BufferedImage LoadImage( File file, Dimension size )
		throws Exception
	{
        BufferedImage imgRaw = Imaging.getBufferedImage(file, size );
		return imgRaw;
	}
	
    public static BufferedImage LoadImage( File file, double percentage ) 
      throws Exception
	{
       Dimension imageSize = GetImageSize(file);
	   // The percentage is a fraction, not 0 to 100: 0.5 on a 1000x800 image gives 500x400. The
	   // casts truncate toward zero.
	   Dimension d = new Dimension((int)(imageSize.width*percentage),(int)(imageSize.height*percentage));
       return LoadImage( file, d);
	}    
	
    /**
     * The transparency flag has no effect here; this loads exactly as LoadImage(file) does.
     */
    public static BufferedImage LoadImage( File file, boolean supportsTrasnparancy) 
       throws Exception
	{

		return LoadImage( file);
	}


	public static BufferedImage LoadPartialImage( File file, Rectangle imageRect )
		throws Exception
	{
        return null;
	}

	/**
	 * Returns null on any failure, after logging it, instead of throwing.
	 */
	public static byte[] LoadImageAsJpeg(File file, int quality)
	{
		try
		{
			return LoadImageAsJpeg(file, GetImageSize(file), quality);
		}
		catch(Exception e)
		{
			Debug.debug(ImagingGlue.class, e);
			return null;
		}
	}


	public static byte[] LoadImageAsJpeg( File file, Dimension printingSize, int quality )
	{
                    try	{
                        // printingSize is in points; it is converted to pixels at
                        // Environment.fRDPI before the thumbnail is made.
                        int targetDPI = Environment.fRDPI;
						Dimension d = calculateTargetSizebyDPI(file,printingSize,targetDPI);
						byte[] b = Imaging.createThumbnailAsJPEGByteArray(file,d,quality);
                        return b;
                    } catch ( Exception e )
                    {
                      Debug.debug(ImagingGlue.class, e);
                      return null;
                    }
	}

	public static final String getExtension( File f) 
    {
        String ext = null;
        String s = f.getPath();
        int i = s.lastIndexOf('.');
        // Only the text after the last dot of the whole path is returned, lower-cased: "photo.JPG"
        // gives "jpg". With no dot the result is null.
        if(i<0) return null;
        ext = s.substring(i+1);
        ext = ext.toLowerCase();
        return ext;
    }
	
	/**
	 * Scales a dimension downwards to fit in a square of width_limit, maintaining
	 * the aspect ratio. Returns null if no scaling is needed.
	 * @param src source dimension
	 * @param width_limit width and height limit
	 * @return new dimension, or null
	 */
	
	protected static final Dimension FitInDimensions( Dimension src, int width_limit )
	{
		
		return fitInDimensions(src,new Dimension(width_limit,width_limit));
	}
	
	final static public Dimension fitInDimensions( Dimension src, Dimension limits)
	{
		
		// A null result from this method means "no scaling". Callers get it both for null limits
		// and for a source that already fits.
		if (limits == null)
			return null; // probably unlimited

		//		 nothing to do....
		if (src.width <= limits.width && src.height <= limits.height)
			return null;
		
		
		// some scaling needed
		
		Dimension result = null;
		// Example: a 2000x1000 source with 500x500 limits gives ratios 0.25 and 0.5. The width
		// ratio is smaller, so the result is 500x250.
		double width_ratio = (double) limits.width / src.width;
		double height_ratio = (double) limits.height / src.height;

		/*
		* Now we have the ratios of decrease for each side. We use 
		* whichever is smaller, in order to maintain the aspect
		* ratio. If one ratio is equal to one, this means that that 
		* length does not have to be decreased. I don't bother 
		* explicitly handling this - I just set the smaller 
		* dimension to the target and calculate the other length
		* from this.
		*/
		if (width_ratio < height_ratio)
		{
			int height = (int) (src.height * width_ratio);
			result = new Dimension(limits.width, height);
		}
		else
		{
			int width = (int) (src.width * height_ratio);
			result = new Dimension(width, limits.height);
		}

		return result;
	}
		
	public static final BufferedImage scaleBufferedImage(BufferedImage src, Dimension limits ) throws Exception{
		Dimension d = fitInDimensions(new Dimension(src.getWidth(),src.getHeight()),limits);
		return fImageScaler.scale( src, d );
	}

	public static final BufferedImage scaleBufferedImage(BufferedImage src, int desired_width ) throws Exception{
		  return fImageScaler.scale( src, desired_width );
	}

	
	// Get the Image ICC Profile
	private static ICC_Profile GetImageICC(File file)
	{
		ICC_Profile result = null;
		try
		{
			ImageParsing imgP = new ImageParsing();

			byte [] icc_bytes = imgP.getIccProfile( file );
			if( icc_bytes != null )
         {
			  	// SanSelan Example
          		IccProfileParser parser = new IccProfileParser();
          		IccProfileInfo iccInfo = parser.getIccProfileInfo( icc_bytes );
          		if( !iccInfo.issRGB())
          		{
            		// not srgb, use it
            		result = ICC_Profile.getInstance( icc_bytes );
          		}
			}  
		}
    	catch( Exception e )
		{
			Debug.debug(ImagingGlue.class, e);
		}

		return result;
		
	}
	
	public static void writeImageToJPEG( BufferedImage src, File file, int quality ) throws Exception
	{
	      FileOutputStream fos = new FileOutputStream(file );

	      try
	      {
	          /* encode to JPEG */
	          Imaging.writeImageToJPEG( src, fos, quality );
	      }
	      finally
	      {
	          fos.close();
	      }

	}

	public static final byte[] writeImageToJPEGByteArray( BufferedImage src, int quality ) throws Exception
	{
		  return Imaging.writeImageToJPEGByteArray(src,quality);
	}
	
	public static boolean ImageIsSRGB (File file) {
    	// Defaults to true, so a file with no ICC profile, or one whose profile cannot be read,
    	// counts as sRGB.
    	boolean result = true;
		try { 
			ImageParsing imgP = new ImageParsing ();
			byte [] icc_bytes = imgP.getIccProfile( file );
			if( icc_bytes != null )  {
			  	// SanSelan Example
          		IccProfileParser parser = new IccProfileParser();
          		IccProfileInfo iccInfo = parser.getIccProfileInfo( icc_bytes );

          		if( !iccInfo.issRGB()) {
            		result = false;
          		}
			}
		} catch (Exception e) {     
       		Debug.debug(ImagingGlue.class, e);
		}
    	return result;
	}

	public final static Dimension calculateTargetSizebyDPI(Dimension src_d,Dimension limit,int dpi)
    {
		Dimension dst_d = null;
       	// convert points to pixels at the given dpi
	    int w = (int) Math.ceil(limit.width*dpi/72d);
    	int h = (int) Math.ceil(limit.height*dpi/72d);
		Dimension d = new Dimension(w,h);
		
		 // dst_d only decides whether to grow the box by one pixel. The method returns the limit
		 // box d, not the fitted size.
		 dst_d = fitInDimensions(src_d, d);

		 // add a pixel when the source gets scaled down on both sides
		 if( dst_d != null && dst_d.width < src_d.width &&
				 dst_d.height < src_d.height )
			 d = new Dimension( d.width + 1, d.height + 1 );
		 
		 return d;
	}
	
	public final static Dimension calculateTargetSizebyDPI(File src,Dimension limit,int dpi)
    {
		
		try {
		    Dimension src_d = GetImageSize(src);
		    Dimension d = calculateTargetSizebyDPI(src_d,limit,dpi);	 
     		return d;
		}
		catch (Exception e) {
         	Debug.debug(ImagingGlue.class, e);
         	// Returns null when the image size cannot be read.
         	return null;
		}
    }

	// Returns the smallest DPI, recalulated since the DPI has the potential of being different
	// in each dir.
   	static public final int GetDPI(Dimension imageSize,Dimension drawingSize)
   	{
		// Integer division truncates. Example: a 3000x2000 image drawn at 720x720 points gives 300
		// and 200, so the result is 200. A zero drawing size throws ArithmeticException here.
		return Math.min(imageSize.width*72/drawingSize.width, imageSize.height*72/drawingSize.height);
   	}
   	
   	static public final int GetDPI(File file,Dimension drawingSize)
   	{
		try
		{
			return GetDPI(GetImageSize(file),drawingSize);
		}
		catch(Exception e)
		{
    		Debug.debug(ImagingGlue.class, e);
    		// Returns 0 when the size cannot be read or the drawing size is zero.
    		return 0;
		}
   	}

	
}
