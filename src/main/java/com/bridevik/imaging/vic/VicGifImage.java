/*
 * Loads a GIF file into the native image buffer inherited from VicImage: read the GIF info,
 * allocate a buffer of that size, then decode into it. Each step runs only after a 0 return. A
 * failed decode is logged and frees the buffer, and every failure ends in throwImageError carrying
 * the last code.
 */
package com.bridevik.imaging.vic;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.io.IOException;

import vic.GifData;
import vic.vic32jni;

public class VicGifImage extends VicImage
{

	public VicGifImage(String pImageFileName) 
	{
		super( pImageFileName );
	}
	
	public void LoadImage() throws IOException
	{
		if (!ImageLoaded())
		{
			GifData GIFinfo = new GifData();
			int err;
			err = vic32jni.gifinfo(fImageFileName, GIFinfo);
			if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.gifinfo: '" + fImageFileName + "' ("+err+")");
			if (err == 0)
			{
				// The buffer depth comes from vbitcount, and GifData's length field serves as the
				// height.
				err = vic32jni.allocimage(fTheImage, GIFinfo.width, GIFinfo.length, GIFinfo.vbitcount);
				if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.allocimage: '" + fImageFileName + "' ("+err+")");
				if (err == 0)
				{
					// The recorded depth is BitsPPixel, not the vbitcount used for allocation, and
					// it is set only once allocation has succeeded.
					fBitsPerPixel = GIFinfo.BitsPPixel;
					err = vic32jni.loadgif(fImageFileName, fTheImage);
					if (err != 0) System.out.println(getClass().getName()+" LoadImage() vic.vic32jni.loadgif: '" + fImageFileName + "' ("+err+")");
					if (err == 0)
					{
						fImageLoaded = true;
						return ;
					}
					else
					{
						// This failure is logged twice, once by the println above and once here
						// through Debug.
						Debug.debug( "VicGifImage.LoadImage e: rcode: "+err );
						vic32jni.freeimage(fTheImage);
					}
				}
			}
			throwImageError("Erorr loading file", fImageFileName, err);
		}
	}

	public Dimension GetImageSize() throws IOException
	{
		int err;
		GifData GIFinfo = new GifData();
		// Reads only the GIF info, so the loaded state is not changed.
		err = vic32jni.gifinfo(fImageFileName, GIFinfo);
		if (err != 0) throwImageError("Erorr in vic.vic32jni.gifinfo", fImageFileName, err);
		return new Dimension(GIFinfo.width, GIFinfo.length);
	}
	
}
