/*
 * Stand-in for org.sanselan.image.scalers.ImageScaler, an image scaling interface that is not
 * published anywhere. ImageScalerManual does the work with Java2D.
 */
package org.sanselan.image.scalers;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public interface ImageScaler
{
	/**
	 * Scales src to exactly size; a null size returns src unchanged.
	 */
	public BufferedImage scale(BufferedImage src, Dimension size) throws Exception;

	/**
	 * Scales src down to fit within a square of size x size, keeping its aspect ratio.
	 */
	public BufferedImage scale(BufferedImage src, int size) throws Exception;
}
