package com.bridevik.calendar.util;

import com.bridevik.imaging.Imaging;
import com.bridevik.utils.porting.Porting;
import com.dordefen.shared.storage.MyFileFilter;

import java.io.File;

/**
 * The image files the program offers and takes: the platform's list for the chooser, the imaging
 * adapters for a dropped file.
 */
public class ImageTypes {

	public static MyFileFilter GetDefaultImageFileFilter() {
		String[][] types = Porting.getPorting().getSupportedImageFormats();
		String[] extensions = new String[types.length];
		for (int i = 0; i < types.length; i++)
			extensions[i] = types[i][0];
		return new MyFileFilter(extensions, "Image Files");
	}

	public static boolean SuportedImageFile(File f) {
		return Imaging.isSupportedImageType(f);
	}
}
