package com.bridevik.imaging.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.TiffData;
import vic.vic32jni;

public class VicTiffImage extends VicImage
{
	public VicTiffImage(String path)
	{
		super(path);
	}

	// Loads the file into fTheImage unless it is loaded already
	public void LoadImage() throws IOException
	{
		if(!ImageLoaded()) {
			// Load TIFF Information
			int   err     = 0;
			TiffData tinfo = new TiffData();
			err = vic32jni.tiffinfo(fImageFileName, tinfo);
			if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.tiffinfo: '" + fImageFileName + "' (" + err + ")");
			// Allocate TIFF Image
			if(err == 0)
			{
				// Three samples of 8 bits give 24; four samples of 8 bits give 32, which routes
				// saving through the BufferedImage path.
				fBitsPerPixel = tinfo.SamplesPPixel * tinfo.BitsPSample; // bits per pixel rather than bits per channel
			
				err = vic32jni.allocimage(fTheImage, tinfo.width, tinfo.length, tinfo.vbitcount);
				if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + err + ")");
				// Load TIFF Image
				if(err == 0)
				{
					err = vic32jni.loadtif(fImageFileName, fTheImage);
					if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.loadtif: '" + fImageFileName + "' (" + err + ")");
					// A failed load frees the allocation and leaves fImageLoaded false, so a later
					// call retries.
					if(err == 0)	fImageLoaded = true;
					else
						vic32jni.freeimage(fTheImage);
				}
			}
			// Return error (if any)
			if(err != 0) throwImageError("Erorr loading file", fImageFileName, err);
		}
	}
	
	/*
	 * Get image dimension for uncommited file from the TIFF information
	 */
	public Dimension GetImageSizeFast() throws IOException
	{
		// TIFF sizes come only from tiffinfo, bypassing the ImageInfo and ImageIO fallbacks, so an
		// unreadable header throws instead of yielding 1 x 1.
		return GetImageSize();
	}

	/*
	 * Get image dimension for uncommited file
	 */
	public Dimension GetImageSize() throws IOException
	{
		// Load TIFF Information
		int   err     = 0;
		TiffData tinfo = new TiffData();
		err = vic32jni.tiffinfo(fImageFileName, tinfo);
		// This ignores any loaded image and rereads the header on every call.
		if(err != 0) throwImageError("Erorr in vic.vic32jni.tiffinfo", fImageFileName, err);
		// Return TIFF Dimensions
		return new Dimension(tinfo.width, tinfo.length);
	}
}
