/*
 * Reads document values in the binary layout that CalDataOutputStream writes. Rectangles are read
 * as x, y, width, height; fonts as name, style, size; colors as red, green, blue. Each value is
 * read in field order, so both sides must agree on it.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CalDataInputStream extends DataInputStream {

	public CalDataInputStream(InputStream in) {
		super(in);
	}

	public Rectangle readRect() throws IOException {
		return new Rectangle(readInt(), readInt(), readInt(), readInt());
	}

	public Font readFont() throws IOException {
		return new Font(readUTF(), readInt(), readInt());
	}

	public Color readColor() throws IOException {
		return new Color(readInt(), readInt(), readInt());
	}

	public int[] readInts(int len) throws IOException {
		int[] values = new int[len];
		for (int i = 0; i < len; i++) {
			values[i] = readInt();
		}
		return values;
	}

	/**
	 * A leading int of 1 means a JPEG follows in this same stream. Any other value returns null
	 * and reads nothing more.
	 */
	public BufferedImage ReadCompressedImage() throws IOException {
		int type = readInt();
		if (type == 1) {
			JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(this);
			BufferedImage bi = decoder.decodeAsBufferedImage();
			return bi;
		} else {
			return null;
		}
	}

	/**
	 * The layout is width, height, pixel count, then that many int pixels in default RGB, with row
	 * stride equal to width. A count of zero or less returns null.
	 */
	public Image readImage() throws IOException {
		Dimension dim = new Dimension(readInt(), readInt());
		int len = readInt();
		if (len > 0) {
			int[] pix = readInts(len);
			Image im = (new Canvas()).createImage(new MemoryImageSource(dim.width, dim.height, pix, 0, dim.width));
			return im;
		} else {
			Debug.debug("readImage complte (null) ");
			return null;
		}
	}
}
