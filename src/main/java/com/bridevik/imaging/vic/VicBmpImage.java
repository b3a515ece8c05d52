/*
 * Loads a BMP file into the native image buffer inherited from VicImage in three steps: read the
 * header, allocate a matching buffer, then load the pixels. Each step runs only if the previous
 * one returned 0, and a failed pixel load frees the buffer. Any failure ends in throwImageError
 * with the last code.
 */
package com.bridevik.imaging.vic;

import java.awt.Dimension;
import java.io.IOException;

import vic.BITMAPINFOHEADER;
import vic.vic32jni;

public class VicBmpImage extends VicImage
{
	public VicBmpImage(String pImageFileName)
	{
		super( pImageFileName );
	}

	public void LoadImage() throws IOException
	{
		// Calls after a successful load return at once without touching the file.
		if (!ImageLoaded())
		{
			BITMAPINFOHEADER BMPinfo = new BITMAPINFOHEADER();
			int err;
			err = vic32jni.bmpinfo(fImageFileName, BMPinfo);
			// A non-zero code is printed here and is also thrown below.
			if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.bmpinfo: '" + fImageFileName + "' ("+err+")");
			if (err == 0)
			{
				// The bit depth and the allocation size both come from the BMP header.
				fBitsPerPixel = BMPinfo.biBitCount;
				err = vic32jni.allocimage(fTheImage, BMPinfo.biWidth, BMPinfo.biHeight, BMPinfo.biBitCount);
				if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' ("+err+")");
				if (err == 0)
				{
					err = vic32jni.loadbmp(fImageFileName, fTheImage);
					if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.loadbmp: '" + fImageFileName + "' ("+err+")");
					if (err == 0)
					{
						fImageLoaded = true;
						return ;
					}
					else
					{
						vic32jni.freeimage(fTheImage);
					}
				}
			}
			throwImageError("Erorr loading file", fImageFileName, err);
		}
	}

	/**
	 * Reads only the header, so it works without LoadImage and leaves the loaded state unchanged.
	 */
	public Dimension GetImageSize() throws IOException
	{
		int err;
		BITMAPINFOHEADER BMPinfo = new BITMAPINFOHEADER();
		err = vic32jni.bmpinfo(fImageFileName, BMPinfo);
		if (err != 0) throwImageError("Erorr in vic.vic32jni.bmpinfo", fImageFileName, err);
		return new Dimension(BMPinfo.biWidth, BMPinfo.biHeight);
	}
}
