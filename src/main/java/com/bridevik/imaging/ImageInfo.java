package com.bridevik.imaging;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the width, height and bits per pixel of a JPEG, PNG, GIF or BMP image from its header,
 * without decoding the image. Set the stream with setInput, then call check.
 */
public class ImageInfo
{
	private DataInputStream in;
	private int width = -1;
	private int height = -1;
	private int bitsPerPixel = -1;

	public void setInput(InputStream is)
	{
		in = new DataInputStream(is);
	}

	/**
	 * Reads the header. Returns false when the stream holds none of the known formats or ends too
	 * early; the getters are valid only after a true result.
	 */
	public boolean check()
	{
		try
		{
			int b1 = in.readUnsignedByte();
			int b2 = in.readUnsignedByte();
			if (b1 == 0xFF && b2 == 0xD8)
				return checkJpeg();
			if (b1 == 0x89 && b2 == 'P')
				return checkPng();
			if (b1 == 'G' && b2 == 'I')
				return checkGif();
			if (b1 == 'B' && b2 == 'M')
				return checkBmp();
		}
		catch (IOException e)
		{
		}
		return false;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getBitsPerPixel()
	{
		return bitsPerPixel;
	}

	private boolean checkJpeg() throws IOException
	{
		while (true)
		{
			int marker = in.readUnsignedByte();
			if (marker != 0xFF)
				return false;
			do
			{
				marker = in.readUnsignedByte();
			}
			while (marker == 0xFF);
			// standalone markers carry no length
			if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7))
				continue;
			if (marker == 0xD9 || marker == 0xDA)
				return false;
			int length = in.readUnsignedShort();
			// SOF0 to SOF15, except DHT (C4), JPG (C8) and DAC (CC)
			if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
			{
				int precision = in.readUnsignedByte();
				height = in.readUnsignedShort();
				width = in.readUnsignedShort();
				int components = in.readUnsignedByte();
				bitsPerPixel = precision * components;
				return width > 0 && height > 0;
			}
			skip(length - 2);
		}
	}

	private boolean checkPng() throws IOException
	{
		byte[] signature = new byte[6];
		in.readFully(signature);
		if (signature[0] != 'N' || signature[1] != 'G')
			return false;
		in.readInt(); // chunk length
		if (in.readInt() != 0x49484452) // "IHDR"
			return false;
		width = in.readInt();
		height = in.readInt();
		int bitDepth = in.readUnsignedByte();
		int colorType = in.readUnsignedByte();
		int channels;
		switch (colorType)
		{
			case 2: channels = 3; break;  // RGB
			case 4: channels = 2; break;  // gray + alpha
			case 6: channels = 4; break;  // RGB + alpha
			default: channels = 1; break; // gray or palette
		}
		bitsPerPixel = bitDepth * channels;
		return width > 0 && height > 0;
	}

	private boolean checkGif() throws IOException
	{
		byte[] signature = new byte[4];
		in.readFully(signature);
		if (signature[0] != 'F' || signature[1] != '8')
			return false;
		width = readLittleShort();
		height = readLittleShort();
		int flags = in.readUnsignedByte();
		bitsPerPixel = ((flags >> 4) & 7) + 1;
		return width > 0 && height > 0;
	}

	private boolean checkBmp() throws IOException
	{
		skip(12); // file size, reserved, pixel offset
		int headerSize = readLittleInt();
		if (headerSize == 12)
		{
			width = readLittleShort();
			height = readLittleShort();
		}
		else
		{
			width = readLittleInt();
			// negative for top-down bitmaps
			height = Math.abs(readLittleInt());
		}
		readLittleShort(); // planes
		bitsPerPixel = readLittleShort();
		return width > 0 && height > 0;
	}

	private int readLittleShort() throws IOException
	{
		int lo = in.readUnsignedByte();
		return lo | (in.readUnsignedByte() << 8);
	}

	private int readLittleInt() throws IOException
	{
		int lo = readLittleShort();
		return lo | (readLittleShort() << 16);
	}

	private void skip(int n) throws IOException
	{
		while (n > 0)
		{
			int skipped = in.skipBytes(n);
			if (skipped <= 0)
			{
				in.readUnsignedByte();
				skipped = 1;
			}
			n -= skipped;
		}
	}
}
