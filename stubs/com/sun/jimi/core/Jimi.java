/*
 * Stand-in for com.sun.jimi.core.Jimi, Sun's Jimi image library (not on Maven Central). Reading and
 * writing hand on to javax.imageio, which covers JPEG, PNG, BMP, GIF and TIFF.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class Jimi
{
	/**
	 * Writes image in the format of mime ("image/jpeg", "image/tiff", ...) to the file at path.
	 */
	public static void putImage(String mime, Image image, String path) throws IOException
	{
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try
		{
			putImage(mime, image, out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Writes image in the format of mime to out; out is left open.
	 */
	public static void putImage(String mime, Image image, OutputStream out) throws IOException
	{
		String format = getFormatName(mime);
		BufferedImage bi = toBufferedImage(image, format.equals("jpeg") || format.equals("bmp"));
		if (!ImageIO.write(bi, format, out))
			throw new IOException("Jimi: no writer for " + mime);
		out.flush();
	}

	/**
	 * Decodes the stream, of whatever format it holds. An unreadable stream throws an unchecked
	 * exception.
	 */
	public static ImageProducer getImageProducer(InputStream in)
	{
		return getImageProducer(in, null);
	}

	public static ImageProducer getImageProducer(InputStream in, String mime)
	{
		try
		{
			return getRasterImage(in, mime).getImageProducer();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public static JimiRasterImage getRasterImage(InputStream in) throws IOException
	{
		return getRasterImage(in, null);
	}

	/**
	 * The format is found from the stream content; mime only names it in the error.
	 */
	public static JimiRasterImage getRasterImage(InputStream in, String mime) throws IOException
	{
		BufferedImage bi = ImageIO.read(in);
		if (bi == null)
			throw new IOException("Jimi: unsupported image format" + (mime == null ? "" : " (" + mime + ")"));
		return new JimiRasterImage(bi);
	}

	private static String getFormatName(String mime)
	{
		String format = mime.substring(mime.indexOf('/') + 1).toLowerCase();
		if (format.equals("jpg"))
			return "jpeg";
		if (format.equals("tif"))
			return "tiff";
		return format;
	}

	/**
	 * ImageIO writes no JPEG or BMP with alpha, so for those the image is drawn on an opaque one.
	 */
	private static BufferedImage toBufferedImage(Image image, boolean opaque)
	{
		if (image instanceof BufferedImage && !(opaque && ((BufferedImage) image).getColorModel().hasAlpha()))
			return (BufferedImage) image;
		Image loaded = image instanceof BufferedImage ? image : new ImageIcon(image).getImage();
		BufferedImage bi = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
			opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(loaded, 0, 0, null);
		g.dispose();
		return bi;
	}
}
