/*
 * Inert Windows variant of the MyQT adapter: it claims no file extensions and none of its image
 * operations does any work. Thumbnail creation reports false, the size, image and byte-array
 * queries return null, and JPEG writing returns without touching the stream, so callers must treat
 * null or false as no result. Only the name "MyQT" carries a real value.
 */
package com.bridevik.imaging.winstubs;

import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

public class WindowsImagingAdapter2MyQT2 extends ImagingAdapter2MyQT2 {

    private static final String[] filetypes = new String[0];

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "MyQT";
    }

    public boolean createJPEGThumbnail(File file, File output, Dimension dimension, int quality) throws Exception {
        return false;
    }

    public byte[] createThumbnailAsJPEGByteArray(File file, Dimension dimension, int quality) throws Exception {
        return null;
    }

    public final Dimension getImageSize(File file) throws Exception {
        return null;
    }

    public final Image getImage(File file, Dimension dimension) throws Exception {
        return null;
    }

    public BufferedImage getBufferedImage(File file, Dimension dimension) throws Exception {
        return null;
    }

    public final void writeImageToJPEG(BufferedImage image, OutputStream out, int quality) throws Exception {
    }
}
