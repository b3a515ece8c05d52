/*
 * Supplies the parent ImageIO adapter with the extensions jpg, jpeg and png through an overridden
 * getFiletypes.
 */
package com.bridevik.imaging.macstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

public class MacImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {
	private final String[] filetypes = { "jpg", "jpeg", "png", };

	protected final String[] getFiletypes() {
		return filetypes;
	}
}
