package com.bridevik.imaging.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.PngData;
import vic.vic32jni;

public class VicPngImage extends VicImage
{
	public VicPngImage(String sPathName)
	{
		super(sPathName);
	}
	
	// Loads the file into fTheImage unless it is loaded already
	public void LoadImage() throws IOException
	{
		if(!ImageLoaded()) {
			// Load PNG Information
			int   err     = 0;
			PngData jinfo = new PngData();
			err = vic32jni.pnginfo(fImageFileName, jinfo);
			if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.pnginfo: '" + fImageFileName + "' (" + err + ")");
			// Allocate PNG Image
			if(err == 0)
			{
				// Stored as pnginfo reports it, without multiplying by a channel count as the JPEG
				// and TIFF loaders do. The 24 and 32 checks in VicImage see this value.
				fBitsPerPixel = jinfo.bitDepth;
				err = vic32jni.allocimage(fTheImage, jinfo.width, jinfo.length, jinfo.vbitcount);
				if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' (" + err + ")");
				// Load PNG Image
				if(err == 0)
				{
					err = vic32jni.loadpng(fImageFileName, fTheImage);
					if(err != 0) System.out.println(getClass().getName() + " " + "LoadImage() vic.vic32jni.loadpng: '" + fImageFileName + "' (" + err + ")");
					// A failed load frees the allocation and leaves fImageLoaded false, so a later
					// call retries from the header.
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
		// Load PNG Information
		int   err     = 0;
		PngData jinfo = new PngData();
		err = vic32jni.pnginfo(fImageFileName, jinfo);
		// Reads only the header and leaves fTheImage untouched. An error throws instead of
		// returning 0 x 0.
		if(err != 0) throwImageError("Erorr in vic.vic32jni.pnginfo", fImageFileName, err);
		// Return PNG Dimensions
		return new Dimension(jinfo.width, jinfo.length);
	}
}
