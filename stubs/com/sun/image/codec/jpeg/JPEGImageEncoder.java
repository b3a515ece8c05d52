/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder of old Sun JDKs (removed from the JDK).
 * Encodes with javax.imageio at its default quality.
 */
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder
{
	private final OutputStream out;

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	/**
	 * Writes bi as one JPEG (SOI to EOI) to the stream, which stays open. ImageIO writes no JPEG
	 * with alpha or a palette, so such images are first drawn on an RGB image (transparent areas
	 * turn black).
	 */
	public void encode(BufferedImage bi) throws IOException
	{
		int type = bi.getType();
		if (type != BufferedImage.TYPE_INT_RGB && type != BufferedImage.TYPE_3BYTE_BGR && type != BufferedImage.TYPE_BYTE_GRAY)
		{
			BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(bi, 0, 0, null);
			g.dispose();
			bi = rgb;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (!ImageIO.write(bi, "jpeg", bytes))
			throw new IOException("JPEGImageEncoder: no JPEG writer");
		bytes.writeTo(out);
	}
}
