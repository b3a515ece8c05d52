/*
 * Adapter that handles no file types: each query returns false or null, and writeImageToJPEG
 * writes nothing to the stream.
 */
package com.bridevik.imaging.adapter2;

import com.bridevik.imaging.JPEGWriter;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

public class ImagingAdapter2Stub extends ImagingAdapter2 implements JPEGWriter {
    /**
     * Empty, so getFiletypes reports no supported extensions.
     */
    private static final String[] filetypes = new String[] {};
    protected final String[] getFiletypes() {
        return filetypes;
    }
    public String getName() {
        return "Stub";
    }
    /**
     * Returns false without reading the source or creating the output file.
     */
    public boolean createJPEGThumbnail(final File sourcefile, final File thumbStream, final Dimension thumbSize, final int quality) throws Exception {
        return false;
    }
    public byte[] createThumbnailAsJPEGByteArray(final File sourcefile, final Dimension thumbSize, final int quality) throws Exception {
        return null;
    }
    public final Dimension getImageSize(final File sourceFile) throws Exception {
        return null;        
    }
    public final Image getImage(final File sourcefile, final Dimension maxImageDimension) throws Exception {
        return null;
    }
    public @Override BufferedImage getBufferedImage(final File sourcefile, final Dimension maxImageDimension) throws Exception {
        return null;
    }
    /**
     * Leaves the stream untouched and does not close it.
     */
    public final void writeImageToJPEG(BufferedImage sourceBufferedImage, OutputStream stream, int quality) throws Exception {
    }
}
