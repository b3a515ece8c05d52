/*
 * Declares one method that writes a BufferedImage to a caller-given OutputStream, failing with
 * IOException.
 */
package com.bridevik.imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public interface PNGWriter
{
	public void writeImageToPNG(BufferedImage bufferedImage, OutputStream stream) throws IOException;
}
