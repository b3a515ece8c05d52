/*
 * Windows variant of the Jimi adapter: it reports the name "Jimi" and a fixed list of file
 * extensions, and inherits all other behaviour.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;

public class WindowsImagingAdapter2Jimi extends ImagingAdapter2Jimi {

    private static final String[] filetypes = new String[] {"jpg", "jpeg", "tiff", "tif", "psd", "pct", "pict", "gif", "png", "pcx", "bmp", "tga", "targa", "xbm", "xpm", "pcx", "cur", "apf"};

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "Jimi";
    }
}
