/*
 * Declares a single operation that encodes a BufferedImage as JPEG to a stream at a given quality.
 */
package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public interface JPEGWriter
{
	public void writeImageToJPEG(BufferedImage bufferedImage, OutputStream stream, int quality) throws Exception;
}
