package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageInfo;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.Imaging;

import bridevik.utils.NativeLib;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.sanselan.image.ImageParsing;

import vic.imgdes;
import vic.refvar;
import vic.vic32jni;

/**
 * Wraps one native image descriptor; the format subclasses fill it in LoadImage, and the base
 * class adds sizing, scaling, conversion and saving on top of it.
 */
public class VicImage extends HelperImage
{
   /**
    * Native image descriptor of this object
    */
   imgdes fTheImage;

   
   private static final boolean useFileNotMemory = false;
   public static final boolean fReduceNoise = false;

   /**
    * File type of the image
    */
   int fFileType;
   /**
    * Stays -1 until a subclass LoadImage reads the file header. The 24 and 32 checks below depend
    * on this value.
    */
   protected int fBitsPerPixel = -1;
   /**
    * Null when the file has no profile or reading it failed; every colour conversion below is
    * skipped in that case.
    */
   ICC_Profile fImageICC = null;

   // Used to name temporary files
   private static final Random random = new Random();

   public VicImage(String path)
   {
      super(path);

      fTheImage = new imgdes();
      // Unicode is enabled before any native call receives the path.
      vic32jni.enableunicode(1);
	  try
	  {
		  // A failure here is only logged, so an unreadable profile never stops construction.
		  fImageICC = (new ImageParsing()).getICCProfileSimple(new File(path));
	  }
	  catch (Exception e)
	  {
	  	Debug.debug(getClass(), e);
	  }
   }

   /**
    * Creates the Vic image class matching the file extension of path, or null if the extension is not supported
    */
   public static VicImage CreateVicImageInstanse(String path)
   {
      // Takes the text after the last dot, in lower case, so "a/b.JPG" gives "jpg". A path with no
      // dot yields the whole path, which matches no type and returns null.
      String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();

      if (ext.equals("jpg") || ext.equals("jpeg"))
         return new VicJpegImage(path);
      if (ext.equals("bmp"))
         return new VicBmpImage(path);
      if (ext.equals("tif") || ext.equals("tiff"))
         return new VicTiffImage(path);
      if (ext.equals("gif"))
         return new VicGifImage(path);
      if (ext.equals("png"))
         return new VicPngImage(path);

      return null;
   }

   /**
    * Construct a Vic file object from an image already allocated in memory with assigned path variable; the instance
    * counts as loaded
    */
   public VicImage(imgdes memImage, String path)
   {
      super(path);

      fTheImage = memImage;
      // Counts as loaded, so subclass LoadImage will not read the file, fBitsPerPixel stays -1,
      // and FreeImage releases memImage.
      fImageLoaded = true;
   }

   // Loading is done by the format specific subclasses
   public void LoadImage() throws IOException
   {
   }

   /**
    * Get image dimension of the loaded image, 0 x 0 if not loaded
    */
   public Dimension GetImageSize() throws IOException
   {
      // Subclasses override this to read the size from the file header without loading.
      if (fImageLoaded)
         return new Dimension(fTheImage.biwidth, fTheImage.biheight);
      else
         return new Dimension(0, 0);
   }

    public Dimension GetImageSizeSlow() throws IOException {
        return GetImageSize();
    }
    
    
    /**
     * Tries three sources in turn: a header parse through ImageInfo, then GetImageSize, then an
     * ImageIO reader. A missing file throws from the stream open before any of them runs.
     */
    public Dimension GetImageSizeFast() throws IOException
    {      
        Dimension dimension = null;
    
        ImageInfo imageinfo = new ImageInfo();
     
        InputStream input = new FileInputStream( this.fImageFileName );
     
        imageinfo.setInput( input );

        if ( imageinfo.check() )
        {
            int bWidth = imageinfo.getWidth();
            int bHeight = imageinfo.getHeight();
            
            dimension = new Dimension(bWidth,  bHeight);
        }
        
        input.close();
        
        if(dimension != null)
            return dimension;
        
        try
        {
            // GetImageSize returns a new Dimension or throws in the shown classes. The ImageIO
            // step is therefore reached only when it throws.
            dimension = GetImageSize();
            
            
            if(dimension != null)
                return dimension;
        }
        catch(Exception ee)
        {
        }
        
        // Fall back to an ImageIO reader, which reads the size without decoding the image
        try
        {
            // Only an IOException maps to the 1 x 1 result. A suffix with no registered reader
            // makes next() throw NoSuchElementException, which propagates.
            ImageReader reader = (ImageReader) ImageIO.getImageReadersBySuffix(fImageFileName.substring(fImageFileName.lastIndexOf(".") + 1)).next();
            ImageInputStream stream = ImageIO.createImageInputStream(new File(fImageFileName));
            try
            {
                // Only image index 0 is queried, so a forward-only stream is enough.
                reader.setInput(stream, true);
                
                return new Dimension(reader.getWidth(0), reader.getHeight(0));
            }
            finally
            {
                if (stream != null)
                    stream.close();
                reader.dispose();
            }
          }
        catch (IOException e)
        {
            Debug.debug("Exception in VicImage.GetImageSizeFast: " + e.getLocalizedMessage());
            Debug.debug("", e);
          return new Dimension(1, 1);
          }
   }

   /**
    * A loaded image answers from the native descriptor; otherwise the file is probed without
    * loading it.
    */
   final public Dimension getSize() throws IOException
   {
      if (fImageLoaded)
      {
        return new Dimension(fTheImage.biwidth, fTheImage.biheight);
      }
      else
      {
        return GetImageSizeFast();
      }
   }

   /**
    * Get image width for uncommitted file
    */
   public int GetImageWidth() throws IOException
   {
      Dimension dm;

      if (fImageLoaded)
         return fTheImage.biwidth;
      else
      {
         dm = GetImageSizeFast();
         return dm.width;
      }
   }

   /**
    * Bits per pixel of the file, -1 until it has been loaded
    */
   public int GetBitsPerPixel()
   {
      return fBitsPerPixel;
   }

   /**
    * Get image height for uncommitted file
    */
   public int GetImageHeight() throws IOException
   {
      Dimension dm;

      if (fImageLoaded)
         return fTheImage.biheight;
      else
      {
         dm = GetImageSizeFast();
         return dm.height;
      }
   }

   /**
    * Free memory image of this instance
    */
   public void FreeImage()
   {
      // fImageLoaded is cleared here, so repeated calls are no-ops.
      if (fImageLoaded)
      {
         vic32jni.freeimage(fTheImage);
         fImageLoaded = false;
      }
   }

   /**
    * Uses a square bound and keeps the aspect ratio: ScaleImage(200) makes an 800 x 600 image 200 x 150.
    */
   public int ScaleImage(int scaledMax) throws IOException
   {
      LoadImage();
      double ratio = Math.min(1.0, (double) scaledMax / Math.max(fTheImage.biwidth, fTheImage.biheight));
      return ScaleImage(new Dimension((int) (fTheImage.biwidth * ratio), (int) (fTheImage.biheight * ratio)));
   }

   /*
    * Scales the image of this instance in place using the resize mode of GetResizeMode()
    */
   public int ScaleImage(Dimension scaledMax) throws IOException
   {
      int err = 0;

      // This can return fTheImage itself when the image already fits. Only a new buffer replaces
      // the old one, which is freed first.
      imgdes scaleFile = ScaleImage(scaledMax, GetResizeMode());

      if (fTheImage != scaleFile)
         vic32jni.freeimage(fTheImage);

      // fTheImage now describes the scaled buffer, and the scaled descriptor must not be freed
      // separately. err is always 0 here.
      vic32jni.copyimgdes(scaleFile, fTheImage);

      return err;
   }

   /*
    * Returns a scaled copy of the image, or the image itself when it already fits within scaledMax
    */
   public imgdes ScaleImage(Dimension scaledMax, int sScaleMode) throws IOException
   {
      imgdes scaledImage;
      int err = 0;

      LoadImage();

      // No reduction needed, so pass the original image on
      if ((scaledMax.width >= fTheImage.biwidth) && (scaledMax.height >= fTheImage.biheight))
         return fTheImage;

      scaledImage = new imgdes();

      // The destination is exactly scaledMax: callers pass a size that already keeps the aspect
      // ratio (ScaleImage(int) and the adapter's fitInDimensions).
      err = vic32jni.allocimage(scaledImage, scaledMax.width, scaledMax.height, fTheImage.bibitcount);
      if (err == 0)
         err = vic32jni.resizeex(fTheImage, scaledImage, sScaleMode);
      if (err == 0)
         return scaledImage;

      // On failure, only the new buffer is released; the original image is unchanged.
      vic32jni.freeimage(scaledImage);

      throw new IOException("VicImage: "
              + "Error scaling image.  rcode: " + err);
   }

   /*
    * Returns the largest red, green or blue value over all pixels
    */
   private int getMaximumColorValue(int[] pixels)
   {
		// A mask of -1 keeps all bits. Bits 16-23 are red, 8-15 green and 0-7 blue, and bits 24-31
		// are ignored. For 0xFF336699 the channels are 51, 102 and 153, so the result is 153. An
		// empty array returns -1.
		int mask=-1;
		int i=0;
		int n=pixels.length;

		int p;
		
		int max = -1;
		for(i=0; i<n; i++)
		{
			p = pixels[i];

			int r2 = (p&mask) >>16 & 0xff;
			int g2 = (p&mask) >>8 & 0xff;
			int b2 = (p&mask)  & 0xff;

			if(r2 > max)
				max = r2;

			if(g2 > max)
				max = g2;

			if(b2 > max)
				max = b2;
		}
		
		System.out.println("vvalidatePixelData max: " + max);
		
		return max;
   }

   /*
    * True if any pixel has a red, green or blue value above 32
    */
   private boolean validatePixelData(int[] pixels)
   {
		// The limit is strict: a value of exactly 32 does not count. An empty array returns false.
		int mask=-1;
		int i=0;
		int n=pixels.length;

		int p;
		
		for(i=0; i<n; i++)
		{
			p = pixels[i];

			int r2 = (p&mask) >>16 & 0xff;
			int g2 = (p&mask) >>8 & 0xff;
			int b2 = (p&mask)  & 0xff;

			if(r2 > 32)
				return true;
				
			if(g2 > 32)
				return true;
				
			if(b2 > 32)
				return true;
		}
		
		return false;
   }
   
   public BufferedImage GetBufferedImage() throws Exception
   {
      return GetBufferedImage(false);
   }

   /*
    * Builds a BufferedImage from the native bitmap buffer; 32 bit (CMYK) data is not supported
    */
   private BufferedImage GetCMYKBufferedImage(refvar mem, Dimension dms) throws Exception
   {
	   // The check runs before the buffer is read. The caller's finally block then frees mem.
	   if(fBitsPerPixel == 32)
		   throw new IOException("Erorr reading file: Not supported color space (CMYK)");
	   
	   BufferedImage bufferedImage;
		
		bufferedImage = ImageUtils3.createBufferedImage(NativeLib.getNativeLib().PtrToBMPIntArrayAndFreePtr(mem.value), dms);
		if(ImageUtils3.InvertCMYK(GetFileName()))
			bufferedImage = ImageUtils3.InvertImage(bufferedImage);
		return bufferedImage;
	}  
   
   
   public BufferedImage GetBufferedImage(boolean freeAfter) throws Exception
   {
	   LoadImage();

	   refvar mem = new refvar();

	   try
	   {
	      BufferedImage bufferedImage;

	      // A nonzero code returns null instead of throwing. The finally block still runs.
	      int err = vic32jni.savebmptobuffer(mem, fTheImage, 0);
	      if (err != 0)
	         return null;

	      // The size is read before the native image may be freed on the next line.
	      Dimension dms = new Dimension(fTheImage.biwidth, fTheImage.biheight);

	      // The finally block calls FreeImage again, and that second call does nothing because
	      // fImageLoaded is already false.
	      if (freeAfter)
	         FreeImage();
	      
	      if(fBitsPerPixel == 32)
	      {
			bufferedImage = GetCMYKBufferedImage(mem, dms);
			
			if(fImageICC != null)
			{
				BufferedImage relabeled = new ImageParsing().relabelColorSpace(bufferedImage, fImageICC);
				bufferedImage = ImageUtils3.clearBufferedImageICCinfo(new ImageParsing().convertTosRGB(relabeled));
			}			
				
			return bufferedImage;
	      }

	      int[] pixelsRGB = NativeLib.getNativeLib().PtrToBMPIntArrayAndFreePtr(mem.value);
	      // The pointer has been freed already
	      mem = null;
	         
		  bufferedImage = ImageUtils3.createBufferedImage(pixelsRGB, dms);
		
		  // In this path only 24 bit images are colour managed. Pixels are tagged with the file's
		  // profile, converted to sRGB, and the profile is then dropped from the result.
		  if(fImageICC != null && fBitsPerPixel == 24)
		  {
			  BufferedImage relabeled = new ImageParsing().relabelColorSpace(bufferedImage, fImageICC);
			  bufferedImage = ImageUtils3.clearBufferedImageICCinfo(new ImageParsing().convertTosRGB(relabeled));
		  }

		  if(fBitsPerPixel == 32 && ImageUtils3.InvertCMYK(GetFileName()))
			  bufferedImage = ImageUtils3.InvertImage(bufferedImage);

		  return bufferedImage;
	   }
	   catch (Exception e)
	   {
	      System.out.println("VicImage.GetBufferedImage Exception: " + e.getLocalizedMessage());

	      Debug.debug("", e);

	      throw e;
	   }
	   finally
	   {
	      // Free if neccessary
	      if (freeAfter)
	         FreeImage();

	      // Whatever happens...free system image resources
	      if (mem != null)
	         NativeLib.getNativeLib().GlobalFreePtr(mem.value);
	   }
   }

   /**
    * Draws names in 0..Integer.MAX_VALUE-1 until one does not exist. The file is not created, so
    * its absence is known only at the moment of the check.
    */
   private final File getUniqueTempFile()
   {
	   String tmpDirPath = System.getProperty("java.io.tmpdir");
	   File tempDir = new File(tmpDirPath);

	   File tempFile = null;
	   while(tempFile == null || tempFile.exists())
	   {
	      int n = random.nextInt(Integer.MAX_VALUE);
	      tempFile = new File(tempDir, "temp_" + n + ".tmp");
	   }

	   return tempFile;
   }
   
   /*
    * Returns the image encoded as JPEG, or null if encoding failed
    */
   public final byte [] getJPEGByteArray(int quality) throws IOException
   {
	   byte[] bytes = null;

	   LoadImage();
	   refvar mem = new refvar();
	      
	   // Quality is passed to the native encoder unchanged. The native buffer is freed only after
	   // it has been copied into the Java array.
	   int error = vic32jni.savejpgtobuffer(mem, fTheImage, quality);
	   if(error == 0)
	   {
		   bytes = NativeLib.getNativeLib().PtrToByteArray(mem.value);
		   NativeLib.getNativeLib().GlobalFreePtr(mem.value);
	   }
	  
	  return bytes;
   }

   /*
    * Returns the image encoded as TIFF, or null if encoding failed
    */
   public final byte [] getTIFFByteArray() throws IOException
   {
	  byte[] bytes = null;

	  LoadImage();
	  refvar mem = new refvar();
	  int mip = 0;
	     
	  int error = vic32jni.savetiftobuffer(mem, fTheImage, mip);
	  if(error == 0)
	  {
		  bytes = NativeLib.getNativeLib().PtrToByteArray(mem.value);
		  NativeLib.getNativeLib().GlobalFreePtr(mem.value);
	  }
	  
	  return bytes;
   }

   /*
    * Returns the image encoded as JPEG, throws if encoding failed
    */
   public byte[] GetAsJpeg(int quality) throws IOException
   {
      int err = 0;
      byte[] fByte = null;

      LoadImage();

      refvar mem = new refvar();
      err = vic32jni.savejpgtobuffer(mem, fTheImage, quality);
      if (err == 0)
      {
         fByte = NativeLib.getNativeLib().PtrToByteArray(mem.value);
         NativeLib.getNativeLib().GlobalFreePtr(mem.value);
      }
      else
      {
         throw new IOException("Erorr creating JPEG byte Array");
      }

      return fByte;
   }
   
   /*
    * Saves the image as a jpeg file in the folder of sPathName; the file extension is replaced by (or extended with)
    * ".jpg".
    */
   public void SaveAsJpeg(String sPathName, int sJpegQual) throws Exception
   {
      // Get desired folder to save to and file name
      String sFolder = new File(sPathName).getParent();
      String sFileName = new File(sPathName).getName();

      // Get jpeg file name
      int iDot = sFileName.lastIndexOf(".");
      // The check is iDot > 0, so a leading dot is not treated as an extension. "a.png" becomes
      // "a.jpg", while ".hidden" becomes ".hidden.jpg".
      if (iDot > 0)
         sFileName = sFileName.substring(0, iDot) + ".jpg";
      else
         sFileName = sFileName + ".jpg";

  	  // sFolder is null when sPathName has no parent. File(null, name) then resolves the name
  	  // against the working directory.
  	  File f = new File(sFolder, sFileName);
  	  
      doSaveAsJpeg(f, sJpegQual);
   }

   /*
    * Saves the image as a jpeg file Unlike SaveAsJpeg, this will save without changing the filename. It is your
    * responsibility to ensure that the sFileName ends with ".jpg" or ".jpeg". Else this may produce undesired results
    */
   public void SaveAsJpegSimple(String sFileName, int sJpegQual) throws Exception
   {
		File f = new File(sFileName);
		doSaveAsJpeg(f, sJpegQual);
   }
   
   /**
    * The BufferedImage path frees the native image afterwards, because of GetBufferedImage(true).
    * The native path leaves the image loaded.
    */
   private final void doSaveAsJpeg(File f, int sJpegQual) throws Exception
   {
	   // Images with an ICC profile or 32 bits per pixel go through a BufferedImage
	   if(fImageICC != null || fBitsPerPixel == 32)
		   Imaging.writeImageToJPEG(this.GetBufferedImage(true), f, sJpegQual);
	   else
	   {
		   LoadImage();
		   int err = 0;
		   err = vic32jni.savejpgex(f.getPath(), fTheImage, sJpegQual, 2);
		   if(err != 0)
		   {
		       throw new IOException("Erorr saving file 3: " + f.getPath());
		   }
	   }
   }

   /*
    * Saves the png image data in the memory as another png file
    */
   public void SaveAsPng(String sPathName, boolean dither) throws IOException
   {
      // Get desired folder to save to and file name
      String sFolder = new File(sPathName).getParent();
      String sFileName = new File(sPathName).getName();

      // Get png file name
      int iDot = sFileName.lastIndexOf(".");
      // Applies the same naming rule as SaveAsJpeg, with ".png" instead of ".jpg".
      if (iDot > 0)
         sFileName = sFileName.substring(0, iDot) + ".png";
      else
         sFileName = sFileName + ".png";

      LoadImage();
      int err = vic32jni.savepng(new File(sFolder, sFileName).getPath(), fTheImage, dither ? 0 : 2);

      if (err != 0)
         throw new IOException("Erorr saving file 4: " + sPathName);
   }

   /**
    * This always throws. The message tells apart a null path, a path that does not exist, and an
    * existing file.
    */
   protected void throwImageError(String msg, String path, int rcode) throws IOException 
   {
       if(path == null)
           throw new IOException(msg + ": rcode: " + rcode + ", path == null");
       else if(!(new File(path).exists()))
           throw new IOException(msg + ": rcode: " + rcode + ", !path.exists(): " + path);
       else
           throw new IOException(msg + ": '" + path + "' rcode: " + rcode);
   }
}
