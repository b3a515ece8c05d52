/*
 * Stand-in for vlc.content.image.ImageDecoder, an outside image decoding library that is not
 * published. Decoding and the JPEG thumbnails hand on to javax.imageio; scaling is Java2D.
 */
package vlc.content.image;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageDecoder
{
	private final String format;

	/**
	 * @param format the image format name, such as "jpeg" or "png"
	 */
	public ImageDecoder(String format)
	{
		this.format = format;
	}

	/**
	 * Decodes src, scaled down to fit within size when it is larger (a null size keeps it whole).
	 */
	public Image decode(File src, Dimension size) throws IOException
	{
		BufferedImage bi = ImageIO.read(src);
		if (bi == null)
			throw new IOException("ImageDecoder: cannot decode " + format + " file " + src.getPath());
		return fit(bi, size);
	}

	/**
	 * Writes src, fitted within size, as a JPEG to tgt.
	 */
	public boolean thumbnail(File src, File tgt, Dimension size) throws IOException
	{
		return writeJPEG((BufferedImage) decode(src, size), tgt);
	}

	/**
	 * Writes two JPEG thumbnails of src from a single decode.
	 */
	public boolean thumbnail(File src, File tgt1, Dimension size1, File tgt2, Dimension size2) throws IOException
	{
		BufferedImage bi = (BufferedImage) decode(src, null);
		return writeJPEG(fit(bi, size1), tgt1) && writeJPEG(fit(bi, size2), tgt2);
	}

	private static boolean writeJPEG(BufferedImage bi, File tgt) throws IOException
	{
		return ImageIO.write(bi, "jpeg", tgt);
	}

	/**
	 * Returns an opaque RGB copy fitted within size, keeping the aspect ratio; ImageIO writes no
	 * JPEG with alpha.
	 */
	private static BufferedImage fit(BufferedImage bi, Dimension size)
	{
		int w = bi.getWidth();
		int h = bi.getHeight();
		if (size != null && (w > size.width || h > size.height))
		{
			double ratio = Math.min((double) size.width / w, (double) size.height / h);
			w = Math.max(1, (int) (w * ratio));
			h = Math.max(1, (int) (h * ratio));
		}
		else if (bi.getType() == BufferedImage.TYPE_INT_RGB)
			return bi;
		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(bi, 0, 0, w, h, null);
		g.dispose();
		return result;
	}
}
