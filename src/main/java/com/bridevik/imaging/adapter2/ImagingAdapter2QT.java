/*
 * Reads, measures and JPEG-thumbnails image files through the QuickTime for Java API. Each
 * operation opens a GraphicsImporter on the source and may set its bounds to a size fitted inside
 * the requested maximum. It then either renders the image into a BufferedImage or passes the
 * importer to a GraphicsExporter that writes JPEG to a file or to an in-memory handle. Native
 * objects are disposed, and reclaimMemory is called, in finally blocks. For several thumbnails, a
 * later output may be scaled from an earlier written output instead of from the source. The
 * QuickTime session is opened by the constructor and closed by the static close().
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.ImageUtils3;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import quicktime.QTSession;
import quicktime.app.view.GraphicsImporterDrawer;
import quicktime.app.view.QTImageProducer;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.image.GraphicsExporter;
import quicktime.std.image.GraphicsImporter;
import quicktime.util.QTHandle;
import quicktime.util.QTUtils;

/**
 * This Imaging adapter can scale and compress in one operation
 * by doing Graphics Importer Setbounds etc.
 */
public final class ImagingAdapter2QT extends ImagingAdapter2 {
    private static final Toolkit toolkit = Toolkit.getDefaultToolkit();
    protected final String[] getFiletypes() {
        return filetypes;
    }

    /**
     * Lower-case extensions reported through getFiletypes; alternate spellings such as jpg and
     * jpeg, or tga and targa, are listed separately.
     */
    final private static String[] filetypes = new String[] {
        "jpg", "jpeg", "psd", "pct", "pict", "gif", "png", "bmp", "tga", "targa",
    };

    /**
     * Exceptions and Errors from opening the session are only logged, so the constructor itself
     * does not throw; later calls depend on whether the session opened.
     */
    public ImagingAdapter2QT() {
        try {
            QTSession.open();
        } catch (Exception e) {
            Debug.debug(getClass(), e);
        } catch (Error e) {
            Debug.debug(getClass(), e);
        }
        Debug.debug("ImagingAdapter2QT()");
    }
    /**
     * QuickTime memory is reclaimed only when the inherited check returns true, and that result is
     * passed on to the caller.
     */
    protected boolean reclaimMemory() {
        if (super.reclaimMemory()) {
            Debug.debug("QTUtils.reclaimMemory()");
            QTUtils.reclaimMemory();
            return true;
        }
        return false;
    }
    public String getName() {
        return "QT";
    }
    private final static int defaultQuality = -1;
    private static final int importQualityForDisplay = 1023;
    private static final int importQualityForScaling = 1023;
    private static boolean isopen = false;
    /**
     * Static, so it ends the session for every instance in the process; a failure to close is only
     * logged.
     */
    public static final void close() {
        try {
            QTSession.close();
        } catch (Exception e) {
            Debug.debug("ImagingAdapterQT: " + e.getLocalizedMessage());
        }
    }
    private static final boolean debug = false;
    public final @Override Image getImage(final File sourcefile, final Dimension maxImageDimension) throws Exception {
        return getBufferedImage(sourcefile, maxImageDimension);
    }
    /**
     * The importer is drawn at its display bounds, or at the size fitted inside maxImageDimension,
     * and copied into a BufferedImage.
     */
    public @Override BufferedImage getBufferedImage(final File sourcefile, final Dimension maxImageDimension) throws Exception {
        GraphicsImporter qtImport = null;
        try {
            QTFile qtfile = new QTFile(sourcefile);
            qtImport = new GraphicsImporter(qtfile);
            // ONLY PASS quality =  LARGEST AVAIL for scaling
            qtImport.setQuality(importQualityForDisplay);
            final GraphicsImporterDrawer drawer = new GraphicsImporterDrawer(qtImport);
            final QDRect displayBounds = drawer.getDisplayBounds();
            final Dimension orig = new Dimension(displayBounds.getWidth(), displayBounds.getHeight());
            Dimension displayDim = orig;
            // A null maximum, or a null result from fitInDimensions, leaves the natural display
            // size in use.
            if (maxImageDimension != null) {
                displayDim = fitInDimensions(displayDim, maxImageDimension);
            }
            if (displayDim == null) {
                displayDim = orig;
            }
            
            // The pixels are copied out through the producer before the finally block disposes the
            // importer that the drawer reads from.
            QTImageProducer rv = new QTImageProducer(drawer, displayDim);
            
            final BufferedImage rv2 = ImageUtils3.createBufferedImage(rv);
            qtfile = null;
            rv = null;
            
            return rv2;
        } finally {
            // The importer is null here only when opening the file failed, so there is nothing to
            // dispose.
            if (qtImport != null) {
                qtImport.disposeQTObject();
            }
            qtImport = null;
            reclaimMemory();
        }
    }
    /**
     * Reads the bounds of a freshly opened importer, which have not been changed at this point,
     * and disposes it before returning.
     */
    public final @Override Dimension getImageSize(final File sourcefile) throws Exception {
        GraphicsImporter qtImport = null;
        try {
            final QTFile qtfile = new QTFile(sourcefile);
            qtImport = new GraphicsImporter(qtfile);
            
            final QDRect qdr = qtImport.getBoundsRect();
            return new Dimension(qdr.getWidth(), qdr.getHeight());
        } finally {
            if (qtImport != null) {
                qtImport.disposeQTObject();
            }
            qtImport = null;
            reclaimMemory();
        }
    }
    /**
     * Wraps the single output in one-element arrays. It returns true whenever no exception is
     * thrown.
     */
    public @Override boolean createJPEGThumbnail(final File pictToThumb, final File thumbStream, final Dimension thumbBounds, final int quality) throws Exception {
        // just use the general case, performance is maybe about the same
        final Dimension[] ds = new Dimension[] { thumbBounds };
        final File[] files = new File[] { thumbStream };
        createJPEGThumbnail(pictToThumb, files, ds, quality);
        return true;
    }
    /**
     * The caller owns the returned importer and must dispose it; its quality is set to the same
     * value used for display.
     */
    public GraphicsImporter getGraphicsImporter(final File pict) throws Exception {
        QTFile qTPict = null;
        qTPict = new QTFile(pict);
        final GraphicsImporter graphics = new GraphicsImporter(qTPict);
        graphics.setQuality(importQualityForDisplay);
        return graphics;
    }
    /**
     * Writes one JPEG per pair of output file and bounding size, reusing earlier outputs as
     * scaling sources where possible, and returns true if nothing throws.
     */
    public @Override boolean createJPEGThumbnail(final File pictToThumb, final File[] thumbStreams, final Dimension[] thumbSizes, final int quality) throws Exception {
        try {
            sortOutputInfoInDecreasingOrder(thumbStreams, thumbSizes);
            // Extra entries in the longer array are ignored.
            final int count = Math.min(thumbStreams.length, thumbSizes.length);
            GraphicsImporter graphics = getGraphicsImporter(pictToThumb);
            {
                final QDRect srcDimension = graphics.getNaturalBounds();
                final int srcWidth = srcDimension.getWidth();
                final int srcHeight = srcDimension.getHeight();

                // Always build a last-expensive source importer for source-image mapping. 
                // caches are not as critical for us here as they are for java BufferedImage
                // processing. we can just truncate the last operation's parameters if we am using the already-parsed version, BUT,
                // we must use the juicy version at least once... first.
                final Dimension[] cachedDimensions =  new Dimension[count];
                final GraphicsImporter[] cachedImporters = new GraphicsImporter[count];
                
                GraphicsExporter jpegExporter;
                File cacheTarget; 

                // Target used when an output has no bound, or when fitInDimensions returns null:
                // the source's natural size.
                final Dimension maxSize = new Dimension(srcWidth, srcHeight);
                    for (int i=0; i<count;i++) {
                    GraphicsImporter sourceGraphics = graphics;
                    int actingSrcWidth = srcWidth;
                    int actingSrcHeight = srcHeight;
                    final Dimension thumbBound = thumbSizes[i];
                    final File thumbStream = thumbStreams[i];
                    Dimension thumbDimension = maxSize;
                    if (thumbBound != null) {
                        thumbDimension = fitInDimensions(thumbDimension, thumbBound);
                    }
                    
                    if (thumbDimension != null) {
                        if (i>0) {
                            // find the nearest source that is still within a factor of 2 greater size
                            Dimension bestCandidate = null;
                            int candidateUsedIndex = -1;
                            // Among earlier outputs at least twice as wide as this target, the
                            // narrowest is chosen; e.g. outputs 1000, 400 and 100 wide: 400 uses
                            // the 1000 file (1000 >= 800), and 100 uses the 400 file, since both
                            // 1000 and 400 are >= 200.
                            for (int j=0; j<i; j++) {
                                final Dimension candidate = cachedDimensions[j];
                                // if within 2X
                                if (candidate.width >= thumbDimension.width*2) { 
                                    if (bestCandidate == null  ||  candidate.width < bestCandidate.width) {                                
                                        bestCandidate = candidate;
                                        candidateUsedIndex = j;
                                    }
                                }
                            }
                            if (bestCandidate != null) {
                                actingSrcWidth = bestCandidate.width;
                                actingSrcHeight = bestCandidate.height;
                                sourceGraphics = cachedImporters[candidateUsedIndex];
                                // An importer for an already written output is opened on first use
                                // and cached, so later outputs that choose the same file share it.
                                if (sourceGraphics == null) {
                                    sourceGraphics = getGraphicsImporter(thumbStreams[candidateUsedIndex]);
                                    cachedImporters[candidateUsedIndex] = sourceGraphics;
                                    sourceGraphics.getNaturalBounds();
                                    srcDimension.getWidth();
                                    srcDimension.getHeight();
                                }
                            }
                        }
                    }

                    // cache the actual target size that went out for this thumb-
                    // nail so that we can decide if we can use this for a fast source for a later, smaller thumb.
                    cachedDimensions[i] = thumbDimension != null ? thumbDimension : maxSize;
                    if (thumbDimension != null) {
                        // Bounds are set only when the size differs. On a cached importer the new
                        // bounds stay set for any later output that reuses it.
                        if (actingSrcWidth != thumbDimension.width || actingSrcHeight != thumbDimension.height) { 
                            // for first and for import source, we must run the dimensioning at least once or
                            // the export will be too big.
                            sourceGraphics.setBoundsRect(new QDRect(thumbDimension.width, thumbDimension.height));
                        }
                    }
                    
                    // A new exporter is made for every output. It reads from whichever importer
                    // was chosen above and uses the percent quality mapped to QuickTime steps.
                    jpegExporter = new GraphicsExporter(StdQTConstants.kQTFileTypeJPEG);
                    jpegExporter.setInputGraphicsImporter(sourceGraphics);
                    jpegExporter.setCompressionQuality(convertPercentQualityToQTQuality(quality));

                    // For example, a 30-character name is exported as its first 20 characters
                    // followed by the counter value, then renamed to the real name.
                    cacheTarget = thumbStream;
                    
                    // long file names are exported under a shortened name and renamed afterwards
                    if (cacheTarget.getName().length()>25) { 
                    	// The short name is in the output's folder, so the rename stays on one file
                    	// system. The static counter keeps repeated short names distinct.
                    	cacheTarget = new File(thumbStream.getParentFile(), cacheTarget.getName().substring(0,20)+name_counter++);
                    }
                    
                    jpegExporter.setOutputFile(new QTFile(cacheTarget)); 

                    jpegExporter.doExport();
                    // This identity check is true only when a short name was made above. If the
                    // old output cannot be deleted or the rename fails, the export is deleted and
                    // the failure thrown.
                    if (cacheTarget != thumbStream) {
                        if (thumbStream.exists()) {
                            thumbStream.delete();
                        }
                        // if delete failed...
                        if (thumbStream.exists() || !cacheTarget.renameTo(thumbStream)) {
                            cacheTarget.delete();
                            throw new IOException("Error renaming thumbnail to " + thumbStream);
                        }
                    }
                }
                
                // Importers opened on written outputs are disposed only after every output has
                // been written.
                for (int i=0; i<cachedImporters.length; i++) {
                    if (cachedImporters[i] != null) {
                        cachedImporters[i].disposeQTObject();
                    }
                }
                
                graphics.disposeQTObject();
                graphics = null;
            }

        } finally {
            reclaimMemory();
        }
        return true;
    }
	/**
	 * Static, so the suffix increases across all instances and calls.
	 */
	private static int name_counter = 0;
    /**
     * Same fitting and bounds logic as the single-file thumbnail, but the JPEG is exported into a
     * QuickTime handle and returned as bytes.
     */
    public @Override byte[] createThumbnailAsJPEGByteArray(final File pictToThumb,
            final Dimension thumbBounds, final int quality) throws Exception {
        GraphicsImporter graphics = null;
        QTHandle qtHandle = null;

        try {
            GraphicsExporter jpegExporter;
            graphics = null;

            {
                graphics = getGraphicsImporter(pictToThumb);
                final QDRect qdr = graphics.getNaturalBounds();
                final int width = qdr.getWidth();
                final int height = qdr.getHeight();
                final Dimension orig = new Dimension(width, height);
                Dimension displayDim = orig;
                if (thumbBounds != null) {
                    displayDim = fitInDimensions(displayDim, thumbBounds);
                }
                if (displayDim == null) {
                    displayDim = orig;
                }

                if (width != displayDim.width || height != displayDim.height) {
                    // for first and for import source, we must run the dimensioning at least once or
                    // the export will be too big.
                    graphics.setBoundsRect(new QDRect(displayDim.width, displayDim.height));
                }

            }

            jpegExporter = new GraphicsExporter(StdQTConstants.kQTFileTypeJPEG);
            jpegExporter.setInputGraphicsImporter(graphics);
            jpegExporter.setCompressionQuality(convertPercentQualityToQTQuality(quality));

            // The handle receives the exported JPEG in memory instead of a file.
            qtHandle = new QTHandle();
            jpegExporter.setOutputHandle(qtHandle);
            jpegExporter.doExport();
            // The bytes are read out of the handle before the handle is disposed below.
            byte[] rv = qtHandle.getBytes();
            
            graphics.disposeQTObject();
            qtHandle.disposeQTObject(); 
            return rv;
        } finally {
            // Runs on both success and failure so that native objects are disposed and memory is
            // reclaimed.
            if (graphics != null) {
                graphics.disposeQTObject();
            }
            graphics = null;
            if (qtHandle != null) {
                qtHandle.disposeQTObject();
            }
            qtHandle = null;
            reclaimMemory();
        }

    }
    /**
     * Maps a percent to one of five QuickTime quality steps. 100 or more gives 1023, 76 to 99
     * gives 768, 51 to 75 gives 512, 26 to 50 gives 256, and 25 or less, negatives included, gives
     * 0; e.g. 80 gives 768 and 50 gives 256.
     */
    public static int convertPercentQualityToQTQuality(final int percent) {
        if (percent < 100) {
            if (percent > 75) {
                return 768;
            } else if (percent > 50) {
                return 512;
            } else if (percent > 25) {
                return 256;
            } else {
                return 0;
            }
        } else {
            return 1023;
        }
    }
}
