/*
 * Backs the MyQT imaging adapter with a native library that is loaded once when the class
 * initialises, passing file paths to native routines for thumbnails, image sizes and ARGB pixel
 * data. Each public method turns a null Dimension into -1 for both width and height and converts a
 * percent quality with the QT adapter's helper before the native call. Native calls report success
 * with return code 0. The file-writing methods create the destination files first and delete them
 * when the code is not 0. Batches of one or two targets run natively, and larger ones go to the
 * parent class.
 */
package com.bridevik.imaging.macstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2QT;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

public class MacImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {

	private static final String[] filetypes = new String[] {
		"jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "bmp", 
						"tga", "targa", "tif", "tiff",
	};

	/**
	 * Helper adapter that getImageSizeImageIO uses to read a size through ImageIO instead of the
	 * native library.
	 */
	private final MacImagingAdapter2ImageIO fMacImagingAdapter2ImageIO = new MacImagingAdapter2ImageIO();
	
	static {
		// A SecurityException or other Exception from loading is only logged. An Error such as
		// UnsatisfiedLinkError is logged and rethrown, so class initialisation fails before any
		// native method can be reached.
		try {
			System.loadLibrary("MyQT");
		} catch (Exception e) {
			Debug.debug(MacImagingAdapter2MyQT2.class, e);
		} catch (Error e) {
			Debug.debug(MacImagingAdapter2MyQT2.class, e);
			throw e;
		}

	}
	
	protected final String[] getFiletypes() {
		return filetypes;
	}

	public String getName() {
		return "MyQT";
	}

	/**
	 * Native entry points. The int results are status codes, and the callers treat 0 as success.
	 */
	native int native_createJPEGThumbnail(String absolutePath, String absolutePath2, int width, int height, int quality);
	native int native_createJPEGThumbnail(String absolutePath, String absolutePath2, int width, int height, String absolutePath3, int displayWidth, int displayHeight, int quality);
	native byte[] native_createThumbnailAsJPEGByteArray(String absolutePath, int width, int height, int quality);
	native byte[] native_getImageAsARGBByteArray(String absolutePath, int width, int height, int[] imageWidth, int[] imageHeight);
	native int[] native_getImageAsARGBIntArray(String absolutePath, int width, int height, int[] imageWidth, int[] imageHeight);
	/**
	 * The one-element int arrays are out-parameters: the native side stores the width and height
	 * in element 0 of each.
	 */
	native int native_getImageSize(String absolutePath, int[] imageWidth, int[] imageHeight);
	native int native_writeARGBIntArrayToJPEG(String absolutePath, int[] argb, int imageWidth, int imageHeight);

	public boolean createJPEGThumbnail(
			File sourceFile, 
			File destFile, 
			Dimension thumbnailSize,
			int quality) 
			throws Exception 
	{
		int w = (thumbnailSize == null ? -1 : thumbnailSize.width);
		int h = (thumbnailSize == null ? -1 : thumbnailSize.height);
		int realQuality = ImagingAdapter2QT.convertPercentQualityToQTQuality(quality);
		
		// Starts at -1 so that if createNewFile or the native call throws, the finally block still
		// sees a non-zero code and removes the destination file.
		int returnCode = -1;
		try {
			// The destination exists before the native call runs. createNewFile returns false,
			// without an error, when the file is already there.
			destFile.createNewFile();
			
			returnCode = native_createJPEGThumbnail(sourceFile.getAbsolutePath(), destFile.getAbsolutePath(), w, h, realQuality);
			
		} finally {
			if (returnCode != 0) {
				destFile.delete();
			}
		}
		return (returnCode == 0);
	}
	
	public boolean createJPEGThumbnail(
			File sourceFile,
			File[] destFiles,
			Dimension[] thumbnailSizes,
			int quality)
			throws Exception
	{
		// The larger of the two lengths picks the path. For example, 0 returns false, 1 or 2 use
		// the native calls, and 3 or more defer to the superclass.
		int countTotal = Math.max(destFiles.length, thumbnailSizes.length);

		if (countTotal < 1) {
			return false;
		}

		if (countTotal == 1) {
			return createJPEGThumbnail(sourceFile, destFiles[0], thumbnailSizes[0], quality);
		}
		else if (countTotal == 2) {
			// dual thumbnail creation
			Dimension thumbnailSize0 = thumbnailSizes[0];
			Dimension thumbnailSize1 = thumbnailSizes[1];
			File destFile0 = destFiles[0];
			File destFile1 = destFiles[1];
			int w0 = (thumbnailSize0 == null ? -1 : thumbnailSize0.width);
			int h0 = (thumbnailSize0 == null ? -1 : thumbnailSize0.height);
			int w1 = (thumbnailSize1 == null ? -1 : thumbnailSize1.width);
			int h1 = (thumbnailSize1 == null ? -1 : thumbnailSize1.height);
			int realQuality = ImagingAdapter2QT.convertPercentQualityToQTQuality(quality);
			
			int returnCode = -1;
			try {
				destFile0.createNewFile();
				destFile1.createNewFile();
	            
				// A single native call produces both thumbnails, so its one code decides for the
				// pair, and both files are deleted together on any non-zero result.
				returnCode = native_createJPEGThumbnail(sourceFile.getAbsolutePath(), destFile0.getAbsolutePath(), w0, h0, destFile1.getAbsolutePath(), w1, h1, realQuality);
			} finally {
				if (returnCode != 0) {
					destFile0.delete();
					destFile1.delete();
				}
			}
			return (returnCode == 0);
		}
		else
			return super.createJPEGThumbnail(sourceFile, destFiles, thumbnailSizes, quality);
	}
	
	public byte[] createThumbnailAsJPEGByteArray(File sourceFile, Dimension thumbnailSize, int quality) throws Exception 
	{
		int w = (thumbnailSize == null ? -1 : thumbnailSize.width);
		int h = (thumbnailSize == null ? -1 : thumbnailSize.height);
		int realQuality = ImagingAdapter2QT.convertPercentQualityToQTQuality(quality);
		byte[] returnBytes = null;
		
		// Nothing is written to disk here. The bytes come straight from the native routine and are
		// returned unchanged.
		returnBytes = native_createThumbnailAsJPEGByteArray(sourceFile.getAbsolutePath(), w, h, realQuality);

		return returnBytes;
	}
	
	private Dimension getImageSizeImageIO(File source) throws Exception {
		return fMacImagingAdapter2ImageIO.getImageSize(source);
	}
	
	private Dimension getImageSizeNative(File source) throws Exception {
		Dimension imageSize = null;
		int [] w = new int[1];
		int [] h = new int[1];
		int returnCode = native_getImageSize(source.getAbsolutePath(), w, h);
		// Only a return code of 0 yields a Dimension. Any other code makes the method return null.
		if (returnCode == 0) {
			imageSize = new Dimension(w[0], h[0]);			
		}
		return imageSize;
	}
	/**
	 * Sizes come only from the native path here. The ImageIO helper is not called.
	 */
	public final Dimension getImageSize(File source) throws Exception {
		return getImageSizeNative(source);
	}

	/**
	 * Returns the result of getBufferedImage, so it is null in the same cases.
	 */
	public final Image getImage(File sourceFile, Dimension thumbnailSize) throws Exception {
		return getBufferedImage(sourceFile, thumbnailSize);
	}

	public BufferedImage getBufferedImage(File sourceFile, Dimension thumbnailSize) throws Exception {
		int[]  imageWidth = new int[] { 0 };
		int[]  imageHeight = new int[] { 0 };
		BufferedImage nativeImage = null;

		// Unlike the other methods, this passes getPath rather than getAbsolutePath, so a relative
		// File is handed over as a relative path.
		String sourceFileName = sourceFile.getPath();
		
		int w = (thumbnailSize == null ? -1 : thumbnailSize.width);
		int h = (thumbnailSize == null ? -1 : thumbnailSize.height);
		// The native side fills imageWidth[0] and imageHeight[0]. The image below is built from
		// those out-values, not from the requested w and h.
		int [] argb = native_getImageAsARGBIntArray(sourceFileName, w, h, imageWidth, imageHeight);
		// A null pixel array leaves nativeImage null, so failure is reported as a null result
		// rather than an exception.
		if (argb != null)
			nativeImage = ImageUtils3.createBufferedImage(argb, new Dimension(imageWidth[0], imageHeight[0]));

		return nativeImage;
	}
}
