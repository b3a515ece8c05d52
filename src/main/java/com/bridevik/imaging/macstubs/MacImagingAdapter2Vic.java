/*
 * Stands in for the Vic adapter on this platform. It advertises no file types, and every operation
 * reports failure by returning false or null without reading or writing any file.
 */
package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

public class MacImagingAdapter2Vic extends ImagingAdapter2Vic {

	/**
	 * Empty, so the adapter claims no extension at all.
	 */
	private static final String[] filetypes = new String[] {
	};

	protected final String[] getFiletypes() {
		return filetypes;
	}

	public String getName() {
		return "VicStub";
	}

	/**
	 * Returns false without creating destFile.
	 */
	public boolean createJPEGThumbnail(
			File sourceFile, 
			File destFile, 
			Dimension thumbnailSize,
			int quality) 
			throws Exception 
	{
		return false;
	}
	
	public byte[] createThumbnailAsJPEGByteArray(File sourceFile, Dimension thumbnailSize, int quality) throws Exception 
	{
		byte[] nullBytesArray = null;
		return nullBytesArray;
	}
	
	public final Dimension getImageSize(File source) throws Exception {
		return null;
	}

	public final Image getImage(File sourceFile, Dimension thumbnailSize) throws Exception {
		return null;
		}

	public BufferedImage getBufferedImage(File sourceFile, Dimension thumbnailSize) throws Exception {
		return null;
	}
}
