/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder of old Sun JDKs (removed from the JDK).
 * Decodes with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGImageDecoder
{
	private final InputStream in;

	JPEGImageDecoder(InputStream in)
	{
		this.in = in;
	}

	/**
	 * Reads one JPEG from the stream, up to and including its EOI marker and not a byte further,
	 * so the caller can go on reading what follows it. (ImageIO's reader would read ahead.)
	 */
	public BufferedImage decodeAsBufferedImage() throws IOException
	{
		BufferedImage bi = ImageIO.read(new ByteArrayInputStream(readJPEGBytes()));
		if (bi == null)
			throw new IOException("JPEGImageDecoder: not a JPEG image");
		return bi;
	}

	private byte[] readJPEGBytes() throws IOException
	{
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream(8192);
		if (read(jpeg) != 0xFF || read(jpeg) != 0xD8)
			throw new IOException("JPEGImageDecoder: no JPEG start marker");
		boolean inScan = false;
		int b = read(jpeg);
		while (true)
		{
			if (b != 0xFF)
			{
				if (!inScan)
					throw new IOException("JPEGImageDecoder: bad JPEG marker");
				b = read(jpeg);
				continue;
			}
			int marker = read(jpeg);
			while (marker == 0xFF)
				marker = read(jpeg);
			if (marker == 0xD9)
				return jpeg.toByteArray(); // EOI
			if (marker == 0x00 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7))
			{
				// byte stuffing, TEM and restart markers carry no length
				b = read(jpeg);
				continue;
			}
			int length = (read(jpeg) << 8) | read(jpeg);
			for (int i = 2; i < length; i++)
				read(jpeg);
			// entropy coded data follows a start of scan
			inScan = marker == 0xDA;
			b = read(jpeg);
		}
	}

	private int read(ByteArrayOutputStream jpeg) throws IOException
	{
		int b = in.read();
		if (b < 0)
			throw new EOFException("JPEGImageDecoder: JPEG data ends early");
		jpeg.write(b);
		return b;
	}
}
