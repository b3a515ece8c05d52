/*
 * Windows variant of the ImageIO adapter that limits the file extensions it handles to JPEG and
 * PNG.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;

public class WindowsImagingAdapter2ImageIO extends ImagingAdapter2ImageIO {

    private final String[] filetypes = new String[] {"jpg", "jpeg", "png"};

    protected final String[] getFiletypes() {
        return filetypes;
    }
}
