/*
 * Gives the parent Jimi adapter a fixed list of file extensions through getFiletypes and reports
 * its name as "Jimi" through getName.
 */
package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;

public class MacImagingAdapter2Jimi extends ImagingAdapter2Jimi {
	private static final String[] filetypes = new String[] {
		"jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "pcx", "bmp", 
		"tga", "targa", "xbm", "xpm", "pcx", "cur", "apf",
	};

	protected final String[] getFiletypes() {
		return filetypes;
	}

	public String getName() {
		return "Jimi";
	}
}
