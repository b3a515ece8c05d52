/*
 * Writes rectangles, fonts, colors, int arrays and JPEG images in the field order that
 * CalDataInputStream reads back.
 */
package com.bridevik.calendar;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CalDataOutputStream extends DataOutputStream {

	public CalDataOutputStream(OutputStream out) {
		super(out);
	}

	public void writeRect(Rectangle rect) throws IOException {
		writeInt(rect.x);
		writeInt(rect.y);
		writeInt(rect.width);
		writeInt(rect.height);
	}

	public void writeFont(Font f) throws IOException {
		writeUTF(f.getName());
		writeInt(f.getStyle());
		writeInt(f.getSize());
	}

	public void writeColor(Color c) throws IOException {
		writeInt(c.getRed());
		writeInt(c.getGreen());
		writeInt(c.getBlue());
	}

	/**
	 * values must be an int[] with at least len elements; otherwise a ClassCastException or
	 * ArrayIndexOutOfBoundsException is thrown. No length prefix is written.
	 */
	public void writeInts(Object values, int len) throws IOException {
		int[] array = (int[]) values;
		for (int i = 0; i < len; i++) {
			writeInt(array[i]);
		}
	}

	/**
	 * Writes flag 1 followed by the JPEG data, or flag 0 for null, which matches
	 * ReadCompressedImage.
	 */
	public void writeCompressedImage(BufferedImage im) throws IOException,
			IllegalArgumentException {
		if (im != null) {
			writeInt(1);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(this);
			encoder.encode(im);
		} else {
			writeInt(0);
		}
	}
}
