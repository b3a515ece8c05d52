/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, the JPEG codec of old Sun JDKs (removed from the
 * JDK). The decoder and encoder it hands out work through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec
{
	public static JPEGImageDecoder createJPEGDecoder(InputStream in)
	{
		return new JPEGImageDecoder(in);
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
	{
		return new JPEGImageEncoder(out);
	}
}
