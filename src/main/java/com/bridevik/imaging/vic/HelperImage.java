/*
 * Defines the pattern a concrete image wrapper follows: subclasses load a named file, report its
 * size and scale it, while the base class chains loading, scaling and JPEG saving through
 * Imaging.writeImageToJPEG. The fImageLoaded flag lets subclasses skip a reload, and finalize
 * calls FreeImage so a subclass can release what it holds.
 */
package com.bridevik.imaging.vic;

import com.bridevik.imaging.Imaging;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public abstract class HelperImage
{
	public static final int RESIZEFAST = 0;
	public static final int RESIZEBILINEAR = 1;
	protected boolean fImageLoaded = false;
	protected String fImageFileName;

	public HelperImage(String pImageFileName)
	{
		fImageFileName = pImageFileName;
	}

	public String GetFileName()
	{
		return fImageFileName;
	}

	public abstract void LoadImage() throws IOException;

	public boolean ImageLoaded()
	{
		return fImageLoaded;
	}

	/**
	 * LoadImage must run before ScaleImage so that scaling works on loaded data.
	 */
	public void LoadScaledImage(int pIntendedWidth) throws IOException
	{
		LoadImage();
		ScaleImage(pIntendedWidth);
	}

	public void CreateThumbnailFile(String output, int IntendedWidth, int pJPEGQuality) throws Exception
	{
		LoadScaledImage(IntendedWidth);
		SaveAsJpeg(output, pJPEGQuality);
	}

	/**
	 * Bilinear unless a subclass overrides this method.
	 */
	public int GetResizeMode()
	{
		return RESIZEBILINEAR;
	}

	public abstract int GetImageWidth() throws IOException;
	public abstract int GetImageHeight() throws IOException;

	public void FreeImage()
	{
	}

	/** Default implementation: scales by a factor of the current image width */
	public int ScaleImage(double scale) throws IOException
	{
		LoadImage();
		// For example, a width of 800 with a scale of 0.25 calls ScaleImage(200). The int cast
		// truncates, so 0.3 of 5 gives 1.
		return ScaleImage((int)(GetImageWidth()*scale));
	}

	public abstract int ScaleImage(int pIntendedWidth) throws IOException;
	
	public abstract BufferedImage GetBufferedImage() throws Exception;

	public void SaveAsJpeg(String output, int JPEGquality) throws Exception
	{
		Imaging.writeImageToJPEG(GetBufferedImage(), new File(output), JPEGquality);
	}

	public void finalize() throws Throwable
	{
		FreeImage();
		super.finalize();
	}
}
