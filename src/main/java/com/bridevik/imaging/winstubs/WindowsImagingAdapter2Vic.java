/*
 * Windows variant of the Vic adapter that reads, scales and writes images through VicImage
 * instances created from a file path. Every public operation creates its own VicImage and uses it.
 * A finally block then frees it and calls reclaimMemory, so no native image outlives the call.
 * getScaledVicImage is the shared load-and-fit step for the single-output methods. The
 * multi-output thumbnail method loads once and scales repeatedly.
 */
package com.bridevik.imaging.winstubs;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;
import com.bridevik.imaging.vic.VicImage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class WindowsImagingAdapter2Vic extends ImagingAdapter2Vic {

    private static final String[] filetypes = new String[] {"jpg", "jpeg", "tif", "tiff", "png", "pcx", "bmp", "tga", "targa"};

    protected final String[] getFiletypes() {
        return filetypes;
    }

    public String getName() {
        return "Vic";
    }

    /**
     * Calls GetImageSizeSlow without a LoadImage call first. Returns null, rather than throwing,
     * when no VicImage can be created for the file.
     */
    public final Dimension getImageSize(File file) throws Exception {
    	VicImage cl = null;
    	try {
    		cl = VicImage.CreateVicImageInstanse(file.getPath());
    		if (cl == null) {
				return null;
			}
			return cl.GetImageSizeSlow();
    	} finally {
            if (cl != null) {
                cl.FreeImage();
            }
            reclaimMemory();
        }
    }


    /**
     * The returned image is the BufferedImage from getBufferedImage, so the same load, scale and
     * free steps apply.
     */
    public final Image getImage(File file, Dimension dimension) throws Exception {
        return getBufferedImage(file, dimension);
    }

    /**
     * A file that cannot be opened raises "bad format". Any Error is logged and rethrown wrapped
     * in an Exception, so callers only need to catch Exception.
     */
    public BufferedImage getBufferedImage(File file, Dimension dimension) throws Exception {
        VicImage cl = null;
        try {
            cl = getScaledVicImage(file, dimension);
            if (cl == null) {
                throw new Exception("bad format");
            }
            return (cl.GetBufferedImage(true));
        } catch (Error e) {
        	Debug.debug(getClass(), e);
        	throw new Exception(e);
        } catch (Exception e) {
            Debug.debug(getClass(), e);
            throw e;
        } finally {
            if (cl != null) {
                cl.FreeImage();
            }
            reclaimMemory();
        }
    }

    /**
     * Wraps the single output and size into one-element arrays for the multi-output overload. It
     * returns true or throws, never false.
     */
    public boolean createJPEGThumbnail(File file, File output, Dimension dimension, int quality) throws Exception {
    	System.out.println("VicImage.createJPEGThumbnail: " + file.getPath());
        Dimension [] dimensions = {dimension};
    	createJPEGThumbnail(file, new File [] {output}, dimensions, quality);
    	return true;
    }

    /**
     * Pairs output[i] with dimensions[i]; entries past the shorter array are ignored. The pairs are
     * sorted largest first, then the image is loaded once, then scaled and written once per pair.
     */
    public boolean createJPEGThumbnail(File file, File [] output, Dimension [] dimensions, int quality) throws Exception {
        VicImage cl = null;
        sortOutputInfoInDecreasingOrder(output, dimensions);
        try {
            cl = VicImage.CreateVicImageInstanse(file.getPath());
			if (cl == null) {
				throw new Exception("bad format");
			}
            cl.LoadImage();
            int width  = cl.GetImageWidth();
            int height = cl.GetImageHeight();
            
            int length = Math.min(output.length, dimensions.length);
            for (int i = 0; i < length; ++ i) {
                File o = output[i];
                Dimension d = dimensions[i];
                try {
                    // Each fit uses the original size read above. ScaleImage acts on the same image,
                    // which earlier, larger pairs may already have scaled down. A null fit writes
                    // the image at its current size.
                    Dimension dim = fitInDimensions(new Dimension(width, height), d);
                    if (dim != null) {
                        cl.ScaleImage(dim);
                    }
                    WriteJpegFile(cl, o, quality);
                } catch (IOException e) {
                    	Debug.debug("Error in Creating Thumbnail5 "+e.getMessage()+" ("+file+")", e);
                        throw e;
                    }
            }
        } finally {
			if (cl != null) {
				cl.FreeImage();
			}
            reclaimMemory();
        }
        return true;
	}

	/**
	 * Loads and fits the image once, then encodes it as JPEG bytes at the given quality. Fails
	 * with "bad format" when the file cannot be opened.
	 */
	public byte[] createThumbnailAsJPEGByteArray(File file, Dimension dimension, int quality) throws Exception {
        VicImage cl = null;
        try {
            cl = getScaledVicImage(file, dimension);
            if (cl == null) {
                throw new Exception("bad format");
            }
            
			return cl.getJPEGByteArray(quality);

        } finally {
            if (cl != null) {
                cl.FreeImage();
            }
            reclaimMemory();
        }
	}

    /**
     * Same steps as the JPEG byte variant, but encodes as TIFF and takes no quality.
     */
    public byte[] createThumbnailAsTIFFByteArray(File file, Dimension dimension) throws Exception {
        VicImage cl = null;
        try {
            cl = getScaledVicImage(file, dimension);
            if (cl == null) {
                throw new Exception("bad format");
            }
		    return cl.getTIFFByteArray();
        } finally {
            if (cl != null) {
                cl.FreeImage();
            }
            reclaimMemory();
        }
    }

    /**
     * Returns a loaded VicImage already scaled to fit dimension, or null when none can be created.
     * On success the caller owns it and must call FreeImage. If loading or scaling throws an
     * Exception, the image is freed here before rethrowing, since the caller never receives it.
     */
    private VicImage getScaledVicImage(File file, Dimension dimension) throws Exception {
        VicImage cl = null;
        try {
            cl = VicImage.CreateVicImageInstanse(file.getPath());
			if (cl == null) {
				return null;
			}
            cl.LoadImage();
            int width  = cl.GetImageWidth();
            int height = cl.GetImageHeight();
            Dimension dim = fitInDimensions(new Dimension(width, height), dimension);
            if (dim != null) {
                cl.ScaleImage (dim);
            }
            return cl;
        } catch (Exception e) {
            if (cl != null) {
                cl.FreeImage();
            }
            throw e;
        }
    }

    /**
     * Logs an IOException from SaveAsJpegSimple and rethrows it unchanged; other exceptions pass
     * through unlogged.
     */
    private void WriteJpegFile (VicImage cl, File outputFile, int quality) throws Exception {
        try {
			cl.SaveAsJpegSimple(outputFile.getPath(), quality);
        } catch (IOException e) {
            Debug.debug("Error in VicImage.WriteJpegFile "+e.getMessage(), e);
            throw e;
        }
    }

}
