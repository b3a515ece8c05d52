/*
 * Decodes png, gif, bmp and tif files with Sanselan's ImageParsing and scales the result with the
 * inherited scaleBufferedImage. Both thumbnail methods return false, and the byte-array thumbnail
 * and image size return null, so callers get no result from these operations.
 */
package com.bridevik.imaging.adapter2;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import org.sanselan.image.ImageParsing;

public class ImagingAdapter2Sanselan extends ImagingAdapter2 {
    public static ImagingAdapter2Sanselan factoryMethod() {
        return new ImagingAdapter2Sanselan();
    }
    public String getName() {
        return "Sanselan";
    }
    protected final int getMemoryFlushFrequency() {
        return 3;
    }

    /**
     * No thumbnail is written; false tells the caller that nothing was produced.
     */
    public final boolean createJPEGThumbnail(final File sourcefile,
            final File thumbStream, final Dimension thumbSize, final int quality)
            throws Exception {
        return false;
    }

    public final boolean createJPEGThumbnail(final File pictToThumb,
            final File[] scaledImages, final Dimension[] scaledDimensions,
            final int quality) throws Exception {
        return false;
    }

    public final @Override byte[] createThumbnailAsJPEGByteArray(
            final File sourcefile, final Dimension thumbSize, final int quality)
            throws Exception {
        return null;
    }

    /**
     * Null is returned both for a missing file and when parsing yields no image; otherwise the
     * decoded image is scaled to the requested dimensions.
     */
    public @Override BufferedImage getBufferedImage(final File savefileJavaImageIO,
            final Dimension dimensions) throws Exception {
        if (!savefileJavaImageIO.exists()) {
            return null;
        }
        final BufferedImage rv = new ImageParsing().getBufferedImage(savefileJavaImageIO);
        if (rv == null) {
            return null;
        }
        return scaleBufferedImage(rv, dimensions);
    }
    /**
     * Delegates to getBufferedImage, so the null and scaling rules are the same.
     */
    public @Override Image getImage(final File savefile, final Dimension maxImageDimension) throws Exception {
        return getBufferedImage(savefile, maxImageDimension);
    }

    public final @Override Dimension getImageSize(final File sourceFile) throws Exception {
        return null;
    }

    /**
     * Listed in lower case; the tif and tiff spellings are listed separately.
     */
    final private static String[] filetypes =
        new String[] { "png", "gif", "bmp", "tif", "tiff" };
    protected final String[] getFiletypes() {
        return filetypes;
    }
}
