package com.bridevik.imaging;

import java.awt.image.BufferedImage;

public interface TIFFWriter
{
	/**
	 * DefaultController supplies its Jimi adapter as this writer.
	 */
	public byte[] writeImageToTIFF(BufferedImage bufferedImage) throws Exception;
}
