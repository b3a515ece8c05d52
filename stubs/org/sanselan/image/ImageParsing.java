/*
 * Stand-in for org.sanselan.image.ImageParsing, an image parsing layer that is not published
 * anywhere. It hands every call on to Apache Sanselan 0.97 (org.apache.sanselan).
 */
package org.sanselan.image;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.sanselan.ColorTools;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;

public class ImageParsing
{
	public Dimension getImageSize(File f) throws ImageReadException, IOException
	{
		return Sanselan.getImageSize(f);
	}

	public BufferedImage getBufferedImage(File f) throws ImageReadException, IOException
	{
		return Sanselan.getBufferedImage(f);
	}

	/**
	 * The raw embedded ICC profile, or null when the image has none.
	 */
	public byte[] getIccProfile(File f) throws ImageReadException, IOException
	{
		return Sanselan.getICCProfileBytes(f);
	}

	public ICC_Profile getICCProfileSimple(File f) throws ImageReadException, IOException
	{
		return Sanselan.getICCProfile(f);
	}

	public BufferedImage relabelColorSpace(BufferedImage bi, ICC_Profile profile)
	{
		return new ColorTools().relabelColorSpace(bi, profile);
	}

	/**
	 * f is either an image file, whose embedded profile is used, or an ICC profile file. Without a
	 * profile the image is returned unchanged.
	 */
	public BufferedImage relabelColorSpace(BufferedImage bi, File f) throws IOException
	{
		ICC_Profile profile;
		try
		{
			profile = Sanselan.getICCProfile(f);
		}
		catch (ImageReadException notAnImage)
		{
			InputStream is = new FileInputStream(f);
			try
			{
				profile = ICC_Profile.getInstance(is);
			}
			finally
			{
				is.close();
			}
		}
		if (profile == null)
			return bi;
		return relabelColorSpace(bi, profile);
	}

	public BufferedImage convertTosRGB(BufferedImage bi)
	{
		return new ColorTools().convertTosRGB(bi);
	}

	/**
	 * Applies the ICC profile embedded in f to bi; without one bi is returned unchanged.
	 */
	public BufferedImage correctImageX2(BufferedImage bi, File f) throws ImageReadException, IOException
	{
		return new ColorTools().correctImage(bi, f);
	}
}
