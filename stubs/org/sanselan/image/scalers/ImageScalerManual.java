/*
 * Stand-in for org.sanselan.image.scalers.ImageScalerManual, an image scaler that is not published
 * anywhere. Scales with Java2D: bilinear steps of at most one half, so large reductions stay smooth.
 */
package org.sanselan.image.scalers;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ImageScalerManual implements ImageScaler
{
	public BufferedImage scale(BufferedImage src, Dimension size)
	{
		if (size == null)
			return src;
		int type = src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		int tw = Math.max(1, size.width);
		int th = Math.max(1, size.height);
		BufferedImage result = src;
		int w = src.getWidth();
		int h = src.getHeight();
		do
		{
			w = w > tw ? Math.max(tw, w / 2) : tw;
			h = h > th ? Math.max(th, h / 2) : th;
			BufferedImage step = new BufferedImage(w, h, type);
			Graphics2D g = step.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.drawImage(result, 0, 0, w, h, null);
			g.dispose();
			result = step;
		}
		while (w != tw || h != th);
		return result;
	}

	public BufferedImage scale(BufferedImage src, int size)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		if (w <= size && h <= size)
			return src;
		double ratio = Math.min((double) size / w, (double) size / h);
		return scale(src, new Dimension(Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio))));
	}
}
