package com.bridevik.imaging.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.JpegData;
import vic.vic32jni;

/*
 * Use this for loading JPEG and JFIF files
 */
public class VicJpegImage extends VicImage 
{
	public VicJpegImage(String path) 
	{
		super(path);
	}
	
	// Loads the file into fTheImage unless it is loaded already
	public void LoadImage() throws IOException
	{
		// Loads once. Each failing native step is logged, and a single exception carrying the last
		// error code follows.
		if(!ImageLoaded()) {
			// Load JPEG Information
			int   err     = 0;
			JpegData jinfo = new JpegData();
			err = vic32jni.jpeginfo(fImageFileName, jinfo);
			if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.jpeginfo: '" + fImageFileName + "' (" + err + ")");
			// Allocate JPEG Image
			if(err == 0)
			{
				// Three components give 24 and four give 32. The value 32 sends saving and
				// conversion through the BufferedImage path.
				fBitsPerPixel = jinfo.comps * 8; // bits per pixel rather than bits per channel
				err = vic32jni.allocimage(fTheImage, jinfo.width, jinfo.length, jinfo.vbitcount);
				if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + err + ")");
				// Load JPEG Image
				if(err == 0)
				{
					err = vic32jni.loadjpg(fImageFileName, fTheImage);
					if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.loadjpg: '" + fImageFileName + "' (" + err + ")");
					// A failed load frees the allocation and leaves fImageLoaded false, so a later
					// call starts over.
					if(err == 0) fImageLoaded = true;
					else														vic32jni.freeimage(fTheImage);
				}
			}
			// Return error (if any)
			if(err != 0) throwImageError("Erorr loading file", fImageFileName, err);
		}
	}
	
	/*
	 * Get image dimension for uncommited file without full memory read
	 */
	public Dimension GetImageSize() throws IOException
	{
		// Load JPeg Information
		int   err     = 0;
		// Reads only the header each time and leaves fTheImage untouched. An error throws instead
		// of returning 0 x 0.
		JpegData jinfo = new JpegData();
		err = vic32jni.jpeginfo(fImageFileName, jinfo);
		if(err != 0) throwImageError("Erorr in vic.vic32jni.jpeginfo", fImageFileName, err);

		return new Dimension(jinfo.width, jinfo.length);
	}
}
