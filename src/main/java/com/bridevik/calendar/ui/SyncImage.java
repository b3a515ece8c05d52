/*
 * Shows a picture from a Blob inside a template frame on the drawing canvas: it loads, fits,
 * aligns, rotates and frames the image on screen, and also draws it for printing and PDF output.
 * On screen, paintComponent loads the picture asynchronously, draws a "Loading..." placeholder and
 * repaints until the MediaTracker reports completion. Printing or forced rendering goes through
 * paintComponentTiled, which loads the image whole or in horizontal bands and doubles the band
 * count after out-of-memory errors. The popup menu actions build command objects (load, settings,
 * rotate, resize, crop, fade) and run them. fOriginalImage, fDPI and fSetSizeSet are state shared
 * between painting, resizing and unloading.
 */
package com.bridevik.calendar.ui;

import Calendar.ClipArtChooserDialog;
import Calendar.CropDialog;
import Calendar.FadeDilaog;
import Calendar.SettingDialog;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CustomPdfGraphics2D;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.PDFImageInfo;
import com.bridevik.calendar.commands.CropCommand;
import com.bridevik.calendar.commands.FadeCommand;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.LoadImageCommand;
import com.bridevik.calendar.commands.ResizeCommand;
import com.bridevik.calendar.commands.RotateCommand;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.ImageTypes;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.calendar.util.UserPrefs;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.ImagePreview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class SyncImage extends Drawabale
{
    /**
     * Pixels added to each side of the page when "Resize to Fill Page" sizes the picture, so the
     * picture runs past the page edge by this amount.
     */
    public static final int kPrintBleed = 5/*px*/;

    int fScale;
    /**
     * Cached decoded picture; null means the next paint or GetImage call loads it again from
     * fImageBlob.
     */
    BufferedImage fOriginalImage = null;
    /**
     * While true, the next paint replaces fLocation with the aspect-fitted, justified drawing
     * rectangle and then clears the flag; Resize sets it again.
     */
    boolean fSetSizeSet = true;
    /**
     * Last computed resolution of the picture at its drawing size; it stays 0 until the original
     * image size is known, and the tooltip is only shown once it is positive.
     */
    int fDPI = 0;
    /**
     * Pixel size of the source image, read from the blob; CalculateDPI keeps the old fDPI while
     * this is null.
     */
    Dimension fOriginalImageSize = null;
    /**
     * Tracker created by LoadOriginalImage that IsOriginalImageLoaded polls; it must be set before
     * that method is called.
     */
    MediaTracker fOriginalMediaTracker = null;
    /**
     * Source of the picture's pixels, size, type and file name; most loading and unloading is
     * delegated to it.
     */
    Blob fImageBlob = null;
    boolean fDataPurged = true;

    /**
       * Creates a new instance
       **/
    public SyncImage(Blob imageBlob, Rectangle imageLocation, int vJust, int hJust, int scale, double rotation, DrawingPane theCanvas, TemplateObject theTemplateObject)
    {
        // This form draws no frame (width and corner 0) and sets rotation through SetRotation.
        super(imageLocation, vJust, hJust, theCanvas, false, Color.white, 0, 0, false, Color.white, theTemplateObject);
        fImageBlob = imageBlob;
        fScale = scale;
        SetRotation(rotation);
    }

    /**
       * Creates a new instance
       **/
    public SyncImage(Blob imageBlob, Rectangle imageLocation, boolean doFrame, Color frameColor, int frameWidth, int fFrameCorner, int vJust, int hJust, int scale, double rotation,
                     DrawingPane theCanvas, TemplateObject theTemplateObject)
    {
        super(imageLocation, vJust, hJust, theCanvas, doFrame, frameColor, frameWidth, fFrameCorner, false, Color.white, theTemplateObject);
        fImageBlob = imageBlob;
        fScale = scale;
        // A rotation that is a whole multiple of 360 degrees is stored as exactly 0, so the
        // no-rotation paint path is taken.
        fRotation = (Utils.Radian2Degree(rotation) % 360 == 0) ? 0 : rotation;
    }

    /**
       * Loads im into any media tracker and waits for the loading to complete(synchronous call)
       *
       * @param im a value of type
       * @return a value of type {@code true} if the loading was successfull, {@code false} otherwise
       **/
    public boolean LoadImageAndWait(Image im)
    {
        // Reports false for a null image, an interrupted wait, a timeout or a load error; only a
        // finished error-free load gives true.
        boolean result = false;
        if (im != null)
        {
            try
            {
                MediaTracker mt = new MediaTracker(fTheCanvas);
                mt.addImage(im, 1);
                // Waits at most 900000 ms (15 minutes). true only when loading completed within
                // that time without errors.
                result = mt.waitForAll(900000) && !mt.isErrorAny();
            }
            catch (java.lang.InterruptedException e)
            {
                result = false;
            }
        }

        return result;
    }

    /**
       * Load the original image
       **/
    public void LoadOriginalImage()
    {
        // Only registers the cached image with a fresh tracker and starts loading with
        // checkAll(true) without waiting; IsOriginalImageLoaded then polls this tracker.
        if (fOriginalImage != null && fTheCanvas != null)
        {
            fOriginalMediaTracker = new MediaTracker(fTheCanvas);
            fOriginalMediaTracker.addImage(fOriginalImage, 1);
            fOriginalMediaTracker.checkAll(true);
        }
    }

    /**
       * Loads the image directly from the file (instead of a buffer)
       * return the same buffered image that was loaded previously if any
       **/
    public BufferedImage LoadOriginalImageSynch()
    {
        // Returns the image held before the call, so on a fresh load it returns null and the
        // caller must read fOriginalImage afterwards, as GetImage and GetImageAsJpeg do.
        BufferedImage result = fOriginalImage;
        if (fOriginalImage == null)
        {
            try
            {
                fOriginalImageSize = fImageBlob.GetImageSize();
                fOriginalImage = fImageBlob.LoadImage(1.0);

                MediaTracker mt = new MediaTracker(fTheCanvas);
                mt.addImage(fOriginalImage, 1);
                // Blocks for up to 300000 ms (5 minutes); a timeout is not reported, and any
                // exception while loading is only logged, leaving fOriginalImage as far as it got.
                mt.waitForAll(300000);
            }
            catch (Exception e)
            {
                Debug.debug(e);
            }
        }
        return result;
    }

    public boolean IsOriginalImageLoaded() throws java.lang.InterruptedException
    {
        try
        {
            // Gives the image at most 250 ms per call, so a paint never blocks long; the caller
            // repaints later if loading is not done.
            fOriginalMediaTracker.waitForAll(250l);
        }
        catch (java.lang.InterruptedException e)
        {
            Debug.debug(e);
            throw e;
        }
        // A load error is rethrown as an InterruptedException so paintComponent's generic
        // exception handler draws the error placeholder.
        if (fOriginalMediaTracker.isErrorAny())
        {
            Debug.debug("Error loading image (IsOriginalImageLoaded)");
            java.lang.InterruptedException e = new java.lang.InterruptedException("Error loading image");
            throw e;
        }
        // true only when every image on the tracker has finished loading.
        return fOriginalMediaTracker.checkAll(true);
    }

    public void CleanUp()
    {
        // properly dispose of objects
        super.CleanUp();
        // Clearing the tracker first means UnLoadImage skips removeImage and only flushes and
        // drops the cached picture.
        fOriginalMediaTracker = null;
        UnLoadImage();
    }

    public void Resize(Rectangle newRect)
    {
        // Flags that the next paint must recompute the fitted, justified location for the new
        // rectangle.
        fSetSizeSet = true;
        super.Resize(newRect);
    }

    /**
       * Adjust the image size so that it could be contained withing the given rectangle
       *
       * @param r a value of type {@code Rectangle}
       * @param ancor a value of type {@code int}
       **/
    public Rectangle ContainResize(Rectangle r, int ancor)
    {
        // Fits the picture into r keeping its aspect ratio, then places that size against a corner
        // of the current location chosen by ancor: 1 top-left, 2 top-right, 3 bottom-left, 4
        // bottom-right.
        Dimension imageSize = GetImageDrawingSize(0, r);
        Rectangle current = GetLocation();
        Rectangle newLoc = new Rectangle(imageSize);

        // Example for ancor 4 with current (10,10,200,100) and fitted size 150x100: origin moves
        // to (10,10), then by (200,100), then back by (150,100), giving (60,10,150,100).
        switch (ancor)
        {
        case 1:
            newLoc.translate(current.x, current.y);
            break;
        case 2:
            newLoc.translate(current.x, current.y);
            newLoc.translate(current.width, 0);
            newLoc.translate(-imageSize.width, 0);
            break;
        case 3:
            newLoc.translate(current.x, current.y);
            newLoc.translate(0, current.height);
            newLoc.translate(0, -imageSize.height);
            break;
        case 4:
            newLoc.translate(current.x, current.y);
            newLoc.translate(current.width, current.height);
            newLoc.translate(-imageSize.width, -imageSize.height);
            break;
        // Any other ancor leaves the rectangle at the origin (0,0) with the fitted size.
        default:
            break;
        } // switch

        fLocation.setBounds(newLoc);

        return newLoc;
    } // ContainResize

    public void Resized()
    {
        // Example: an image shown at 300 dpi is enlarged so it drops to 150 dpi; since 300 > 150
        // the cached image and blob data are discarded and the next paint loads it again at the
        // new scale.
        int oldDPI = fDPI;
        Dimension drawingSize = GetImageDrawingSize(0);
        fDPI = CalculateDPI(drawingSize);
        // force rescaling only if the resolution dropped; enlarging the
        // frame cannot gain detail the loaded image does not have
        if (oldDPI > fDPI)
        {
            fOriginalImage = null;
            fImageBlob.UnLoadImage();
            Invalidate();
        }
    }

    public void DoDoubleClick()
    {
        // Double-click opens the image chooser only when the template marks this object as
        // customizable.
        if (fTheTemplateObject.IsCustomizable())
        {
            LoadImageActionPerformed(null);
        }
    }

    public boolean DoMouseMoved(MouseEvent e) throws Exception
    {
        boolean result = super.DoMouseMoved(e);

        // The tooltip appears only once a resolution has been computed, i.e. after the image size
        // is known.
        if (GetDPI() > 0)
        {
            fTheCanvas.setToolTipText(new StringBuffer("Image Resolution: ").append(Utils.Num2String(GetDPI())).append(" dpi").toString());
        }
        return result;
    }

    public JPopupMenu BuildPopUp()
    {
        JPopupMenu thePop = null;
        // Non-customizable objects get no menu; the caller receives null.
        if (fTheTemplateObject.IsCustomizable())
        {
            thePop = new JPopupMenu();

            Font defFont = new Font("SansSerif", Font.PLAIN, 11);
            thePop.setFont(defFont);

            JMenuItem loadItem = new JMenuItem("Load Picture...");
            loadItem.setFont(defFont);
            thePop.add(loadItem);
            loadItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    LoadImageActionPerformed(e);
                }
            });

            JMenuItem SettingsItem = new JMenuItem("Picture Settings...");
            SettingsItem.setFont(defFont);
            thePop.add(SettingsItem);
            SettingsItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FrameSettingsActionPerformed(e);
                }
            });

            JMenuItem RotateRightItem = new JMenuItem("Rotate Right");
            RotateRightItem.setFont(defFont);
            thePop.add(RotateRightItem);
            RotateRightItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    RotateRightActionPerformed(e);
                }
            });

            JMenuItem RotateLeftItem = new JMenuItem("Rotate Left");
            RotateLeftItem.setFont(defFont);
            thePop.add(RotateLeftItem);
            RotateLeftItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    RotaetLeftActionPerformed(e);
                }
            });

            JMenuItem ResizeItem = new JMenuItem("Resize to Fill Page");
            ResizeItem.setFont(defFont);
            thePop.add(ResizeItem);
            ResizeItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ResizeItemActionPerformed(e);
                }
            });

            JMenuItem CropItem = new JMenuItem("Crop...");
            CropItem.setFont(defFont);
            thePop.add(CropItem);
            CropItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    CropItemActionPerformed(e);
                }
            });

            JMenuItem FadeItem = new JMenuItem("Fade...");
            FadeItem.setFont(defFont);
            thePop.add(FadeItem);
            FadeItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FadeItemActionPerformed(e);
                }
            });
        }

        return thePop;
    }

    public static File GetClipArtChooser(JFrame frame)
    {
        File result = null;
        // Opens the clip-art dialog on the configured clip-art folder; a status of 1 means the
        // user confirmed a selection, anything else returns null.
        ClipArtChooserDialog dialog = new ClipArtChooserDialog(frame, Environment.fClipArtFolder1);
        dialog.show();
        if (dialog.GetStatus() == 1)
        {
            result = dialog.getSelectedFile();
        }

        return result;
    }

    public static File GetImageChooser(JFrame frame)
    {
        // Load image
        MyFileFilter filter = ImageTypes.GetDefaultImageFileFilter();
        // Returns the chosen image file or, when the chooser is cancelled, whatever openFile2
        // returns for that case; the callers treat null as cancel.
        File file = MyFormats.openFile2(frame, filter, new ImagePreview());
        return file;
    }

    public void LoadImageActionPerformed(java.awt.event.ActionEvent e)
    {
        File theFile = GetImageChooser(GetFrame());

        if (theFile != null)
        {
            // The command receives the template object and file; this method does not touch
            // fOriginalImage itself.
            LoadImageCommand command = new LoadImageCommand(GetWindow(), fTheCanvas, fTheTemplateObject, theFile);
            command.DoIt();
        }
    }

    //	 Frame Settings
    public void FrameSettingsActionPerformed(java.awt.event.ActionEvent e)
    {
        SettingDialog theDialog = new SettingDialog(fTheCanvas.GetFrame(), this, fFrame, fFrameWidth, fFrameCorner, fFrameColor, getBounds(), fRotation);

        theDialog.show();
        if (theDialog.GetStatus() == 1)
        {
            // The requested frame width is clamped to half of (width - 64) and half of (height -
            // 64); e.g. a 200x150 frame gives min(68, 43) = 43, so at most 43 px whatever the
            // dialog returned. Old and new values of frame, width, corner, colour, location and
            // rotation are both passed to the command.
            FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fFrame, fFrameWidth, fFrameCorner, fFrameColor, theDialog.HasFrame(),
                                                                    Math.min(theDialog.GetFrameWidth(), Math.min((fLocation.width - 64) / 2, (fLocation.height - 64) / 2)),
                                                                    theDialog.GetCornerDegree(), theDialog.GetFrameColor(), fLocation, theDialog.GetNewLocation(), fRotation,
                                                                    theDialog.GetRotation());
            command.DoIt();
        }
    }

    //	    Resize to fill page
    public void ResizeItemActionPerformed(java.awt.event.ActionEvent e)
    {

        // Target is the real page size plus kPrintBleed on both sides; the picture is scaled up
        // until it covers the target in both directions and centred on the page.
        ResizeCommand command = new ResizeCommand(GetWindow(), fTheCanvas, this, fTheTemplateObject, 0);
        Rectangle target = new Rectangle(GetCurrentPage().GetCanvas().GetRaelSize());

        int degree = GetRotationDegree();
        Dimension targetSize;
        // At 90 or 270 degrees the picture's own width runs along the page height, so the target's
        // width and height are swapped.
        if (degree == 90 || degree == 270)
        {
            targetSize = new Dimension(target.height + kPrintBleed + kPrintBleed, target.width + kPrintBleed + kPrintBleed);
        }
        else
        {
            targetSize = new Dimension(target.width + kPrintBleed + kPrintBleed, target.height + kPrintBleed + kPrintBleed);
        }

        Dimension imageSize = GetImageDrawingSize(0);

        // The larger factor makes the picture cover the page rather than fit inside it; e.g. page
        // 600x800 with image 300x200 gives factors 610/300 = 2.03 and 810/200 = 4.05, so 4.05 and
        // a 1215x810 result.
        float factor = Math.max((((float)targetSize.width) / ((float)imageSize.width)), (((float)targetSize.height) / ((float)imageSize.height)));

        Rectangle newSize = new Rectangle((int)(factor * imageSize.width), (int)(factor * (float)imageSize.height));
        // Centres on the page; for the example above the origin is ((600-1215)/2, (800-810)/2) =
        // (-307, -5), so the bleed hangs evenly past both edges.
        newSize.setLocation((target.width - newSize.width) / 2, (target.height - newSize.height) / 2);

        command.ResizeTo(newSize);
        command.DoIt();
    }

    //	 fade item
    public void FadeItemActionPerformed(java.awt.event.ActionEvent e)
    {

        // The template object is cast to TemplateImage, so fade only works when this object's
        // template is an image template.
        FadeDilaog oDialog = new FadeDilaog(fTheCanvas.GetFrame(),
                                            (TemplateImage)fTheTemplateObject );

        oDialog.show();
        if( oDialog.GetStatus() == 1 )
        {
            // The dialog's status of 1 marks confirmation; only then is the chosen fade value
            // applied through the command.
            int nNewValue = oDialog.GetFadeValue();

            FadeCommand command =
                new FadeCommand( GetWindow(), fTheCanvas,
                                 (TemplateImage)fTheTemplateObject, nNewValue );
            command.DoIt();
        }

    }


    public void CropItemActionPerformed(java.awt.event.ActionEvent e)
    {
        CropDialog oDialog = new CropDialog(fTheCanvas.GetFrame(),
                                            (TemplateImage)fTheTemplateObject );

        oDialog.show();

        if( oDialog.GetStatus() == 1 )
        {

            // Crop rectangle comes from the dialog and is applied by the command on the template
            // image, not on the cached picture here.
            Rectangle cropRect = oDialog.GetCropRect();

            CropCommand command =
                new CropCommand( GetWindow(), fTheCanvas,
                                 (TemplateImage)fTheTemplateObject, cropRect );
            command.DoIt();
        }
    }

    public void RotateRightActionPerformed(java.awt.event.ActionEvent e)
    {
        PerformRotateCommand(90);
    }

    public void RotaetLeftActionPerformed(java.awt.event.ActionEvent e)
    {
        PerformRotateCommand(-90);
    }

    public void PerformRotateCommand(int rotation)
    {

        // Rotation is computed in degrees and converted back; e.g. stored pi/2 plus a right turn
        // gives 90 + 90 = 180 degrees, i.e. pi radians, and the command gets both old and new
        // rotation.
        RotateCommand command = new RotateCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fRotation, Utils.Degree2Radian(Utils.Radian2Degree(fRotation) + rotation));
        command.DoIt();
    }

    public int CalculateDPI(Dimension drawingSize)
    {
        // Without a known original size the previous fDPI is returned unchanged.
        int result = fDPI;
        if (fOriginalImageSize != null)
        {
            result = ImagingGlue.GetDPI(fOriginalImageSize, drawingSize);
        }

        return result;
    }

    public BufferedImage ScaleImage(int dpi)
    {
        BufferedImage scaled = null;

        if (fOriginalImage != null)
        {
            Dimension drawingSize = GetImageDrawingSize(0);
            this.fDPI = CalculateDPI(drawingSize);
            double scale = 1;
            // Downsampling happens only when the requested dpi is below the picture's current dpi;
            // otherwise scale stays 1 and the original is returned.
            if (dpi < this.fDPI)
            {
                // The drawing size is in 72-per-inch units, so this turns it into pixels at dpi: a
                // 144x72 drawing at 300 dpi becomes 600x300, and a 2400-pixel-wide original gives
                // scale 0.25.
                drawingSize.setSize(drawingSize.width * dpi / 72, drawingSize.height * dpi / 72);
                scale = ((double)drawingSize.width) / ((double)fOriginalImage.getWidth());
            }

            // The copy is opaque RGB on a white background, so transparent areas of the source
            // come out white.
            if (scale < 1)
            {
                scaled = new BufferedImage(drawingSize.width, drawingSize.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g2D = scaled.createGraphics();

                g2D.setBackground(Color.white);
                g2D.clearRect(0, 0, drawingSize.width, drawingSize.height);

                AffineTransform tx = new AffineTransform();
                tx.scale(scale, scale);
                g2D.drawImage(fOriginalImage, tx, null);
                g2D.dispose();
            }
            else
            {
                // No copy is made; the caller receives the cached original itself.
                scaled = fOriginalImage;
            }
        }

        return scaled;

    }

    public void UnLoadImage()
    {
        // The blob is unloaded even when no picture is cached here.
        fImageBlob.UnLoadImage();
        if (fOriginalImage != null)
        {
            try
            {
                // The image is removed from the tracker before flushing so the tracker holds no
                // reference to it.
                if (fOriginalMediaTracker != null)
                {
                    fOriginalMediaTracker.removeImage(fOriginalImage);
                }

                fOriginalImage.flush();

                fOriginalImage = null;

                System.gc();
            }
            catch (Exception e)
            {
                Debug.debug(e);
            }
        }
    }

    public int GetDPI()
    {
        return fDPI;
    }

    public void paintSelection(Graphics g)
    {
        // Paints selection handles 1 to 4 as returned by GetSelectionRect.
        for (int i = 1; i <= 4; ++i)
        {
            PaintSelectionRect(g, GetSelectionRect(i));
        }
    } // paintSelection

    /**
       * Get the size of the loaded image(buffer), not the legical size of the drawing object
       **/
    public Dimension GetImageSize()
    {
        return fImageBlob.GetImageSize();
    }

    /**
       * Get the drawing size defined by this drawing object.
       *
       * @param frameWidth a value of type {@code int}
       * @return a value of type {@code Dimension}
       **/
    public Dimension GetImageDrawingSize(int frameWidth)
    {
        return GetImageDrawingSize(frameWidth, fLocation);
    }

    /**
       * Get the drawing size defined by this drawing object.
       *
       * @param frameWidth a value of type {@code int}
       * @param location a value of type {@code Rectangle}
       * @return a value of type {@code Dimension}
       **/
    public Dimension GetImageDrawingSize(int frameWidth, Rectangle location)
    {
        // Aspect fit: the axis with the smaller location/image ratio decides the scale. E.g. image
        // 400x300 in a 200x200 location: 0.5 < 0.667, so scale 0.5 and size 200x150 when
        // frameWidth is 0.
        Dimension imageSize = fImageBlob.GetImageSize();
        Dimension newSize = null;
        float ScaleRatio = 1;

        // Scale the image to fit the location, keeping its aspect ratio
        try
        {
            if (((float)location.width / imageSize.width) < ((float)location.height / imageSize.height))
            {
                ScaleRatio = (float)location.width / imageSize.width;
                newSize = new Dimension((int)(imageSize.width * ScaleRatio - frameWidth * ScaleRatio), (int)(imageSize.height * ScaleRatio - frameWidth));
            }
            else
            {
                ScaleRatio = (float)location.height / imageSize.height;
                newSize = new Dimension((int)(imageSize.width * ScaleRatio - frameWidth), (int)(imageSize.height * ScaleRatio - frameWidth * ScaleRatio));
            }
        }
        catch (Exception e)
        {
            Debug.debug(e);
            // If the image size cannot be read (for example a null size), the location's own size
            // is used instead.
            newSize = location.getSize();
        }

        return newSize;

    }

    public Rectangle GetDrawingLocation(Image theImage)
    {
        Dimension drawingSize = GetImageDrawingSize(0);
        int x = fLocation.x;
        int y = fLocation.y;
        // Horizontal justification: 1 keeps the left edge, 2 centres, 3 aligns the right edge;
        // other values keep fLocation.x.
        switch (fhJust)
        {
        case 1:
            x = fLocation.x;
            break;
        case 2:
            x = fLocation.x + ((fLocation.width - drawingSize.width) / 2);
            break;
        case 3:
            x = fLocation.x + (fLocation.width - drawingSize.width);
            break;
        default:
            break;
        }
        // Vertical justification: 2 centres, 4 keeps the top, 5 aligns the bottom; other values
        // keep fLocation.y. E.g. height 200 with drawing height 150 under 2 gives y + 25.
        switch (fvJust)
        {
        case 2:
            y = fLocation.y + ((fLocation.height - drawingSize.height) / 2);
            break;
        case 4:
            y = fLocation.y;
            break;
        case 5:
            y = fLocation.y + (fLocation.height - drawingSize.height);
            break;
        default:
            break;
        }

        return new Rectangle(x, y, drawingSize.width, drawingSize.height);
    }

    public Point GetCenter()
    {
        // While a resize is pending, the centre is taken from the fitted drawing rectangle that
        // the next paint will store, not from the raw location.
        return GetCenter((fSetSizeSet == true) ? GetDrawingLocation(fOriginalImage) : GetLocation());
    }

    public synchronized void myWait(long timeOut) throws InterruptedException
    {
        // Declared synchronized because Object.wait requires holding this object's monitor.
        wait(timeOut);
    }

    public BufferedImage LoadPartialImage(Rectangle imageRect)
    {
        return fImageBlob.LoadPartialImage(imageRect);
    }

    public BufferedImage LoadImage(boolean doScale)
    {
        double scale = 1;
        // Refreshes fOriginalImageSize on each call so CalculateDPI and later scaling use the
        // blob's current size.
        fOriginalImageSize = fImageBlob.GetImageSize();
        if (doScale)
        {
            Dimension drawingSize = GetImageDrawingSize(0);
            this.fDPI = CalculateDPI(drawingSize);
            Dimension screenDrawingSize = fTheCanvas.ScaleDimension(drawingSize);
            // Loads at screen resolution: e.g. a 200-wide drawing shown 400 wide on the canvas
            // with a 1600-wide source gives scale 0.25.
            scale = ((double)screenDrawingSize.width) / ((double)fOriginalImageSize.width);
        }

        return fImageBlob.LoadImageAsynch(scale);
    }

    public void paintComponent(final Graphics g, final boolean isPrinting)
    {
        BufferedImage drawImage = null;
        boolean stateSet = false;
        try
        {
            if (fTheCanvas != null)
            {
                // Screen painting uses the asynchronously loaded cached picture; printing, or a
                // canvas that forces images, goes through the single-tile path instead.
                if (!isPrinting && !fTheCanvas.DoForceImages())
                {
                    // Loading starts on the first paint; until the tracker reports completion
                    // drawImage stays null and the placeholder branch runs.
                    if (fOriginalImage == null)
                    {
                        fOriginalImage = LoadImage(true);
                        // The image loads asynchronously; only draw it once
                        // the media tracker reports it complete
                        if (fOriginalImage != null)
                        {
                            LoadOriginalImage();
                            if (IsOriginalImageLoaded())
                            {
                                drawImage = fOriginalImage;
                            }
                        }
                    }
                    else
                    {
                        drawImage = fOriginalImage;
                    }

                    if (drawImage != null)
                    {
                        // SAVE old clipping/rotation, set new rotation if needed
                        SetUpDrawabale(g);
                        stateSet = true;

                        Rectangle newFlocation = null;
                        int frame = (fFrame) ? fFrameWidth : 0;
                        // The frame width is cut from each side of the fitted rectangle, and the
                        // whole image is scaled into what remains.
                        newFlocation = (fSetSizeSet == true) ? GetDrawingLocation(drawImage) : GetLocation();
                        int topLeftX = newFlocation.x + frame;
                        int topLeftY = newFlocation.y + frame;
                        int botRightX = newFlocation.x + newFlocation.width - frame;
                        int botRightY = newFlocation.y + newFlocation.height - frame;

                        int imageWidth = drawImage.getWidth(fTheCanvas);
                        int imageHeight = drawImage.getHeight(fTheCanvas);
                        // Rotated or transparent pictures are first copied into a BITMASK image
                        // compatible with the target device before being drawn.
                        if (fRotation != 0.0d || fImageBlob.ImageSupportsTransparancy())
                        {
                            BufferedImage bimage = ((Graphics2D)g).getDeviceConfiguration().createCompatibleImage(imageWidth, imageHeight, BufferedImage.BITMASK);
                            Graphics2D gx = bimage.createGraphics();
                            gx.drawImage(drawImage, 0, 0, imageWidth, imageHeight, null);
                            gx.dispose();
                            drawImage = bimage;
                        }
                        g.drawImage(drawImage, topLeftX, topLeftY, botRightX, botRightY,
                                    0, 0, imageWidth, imageHeight, null);

                        // The fitted location becomes the object's location once, then later
                        // paints use it as is until the next Resize.
                        if (fSetSizeSet == true)
                        {
                            fLocation.setBounds(newFlocation);
                            fSetSizeSet = false;
                        }
                        if (isPrinting)
                        {
                            UnLoadImage();
                        }
                        super.paintComponent(g, isPrinting);
                        ResetDrawabale(g);
                    } // if(drawImage != null)
                    else
                    {
                        // Even before the image is ready, a pending location is settled so frame
                        // and selection are drawn at the fitted position.
                        if (fSetSizeSet == true)
                        {
                            Rectangle newFlocation = GetDrawingLocation(drawImage);
                            fLocation.setBounds(newFlocation);
                            fSetSizeSet = false;
                        }
                        SetUpDrawabale(g);
                        super.paintComponent(g, false);
                        paintX(g, "Loading...");
                        // Schedules another paint in 250 ms so loading is polled until the picture
                        // can be drawn.
                        Invalidate(250);
                        ResetDrawabale(g);
                    }
                }
                else
                {
                    // One tile first; paintComponentTiled splits into more only after an
                    // out-of-memory error.
                    paintComponentTiled(g, 1, isPrinting);
                }
            } // if(fTheCanvas != null)
        }
        catch (java.lang.OutOfMemoryError e)
        {
            Debug.debug(e);
            Debug.debug(new StringBuffer("Out of memory error while loading image ").append(e.getMessage()).toString());
            // SetUpDrawabale is skipped if it already ran, so the drawing state is set up once
            // before the matching ResetDrawabale.
            if (!stateSet)
            {
                SetUpDrawabale(g);
            }
            super.paintComponent(g, false);
            paintX(g, "Out of memory error");
            ResetDrawabale(g);
        }
        catch (Exception e)
        {
            Debug.debug(e);
            Debug.debug(new StringBuffer("Unknown error while loading image ").append(e.getMessage()).toString());
            if (!stateSet)
            {
                SetUpDrawabale(g);
            }
            super.paintComponent(g, false);
            paintX(g, "Error while loading");
            ResetDrawabale(g);
        }
    }

    /**
       * Returns the name of the pdf image associated with this object.
       * Although the return value of this method is File, it is not expected
       * to be used as such, rather, it is used as an identifier that will allow
       * the pdf printer retrieve the image.
       *@return a value of type {@code File}
       **/
    public File GetPDFImageName()
    {
        // The blob's file name serves as the key under which the PDF output finds this image.
        return fImageBlob.GetFileName();
    }


    /**
       * Returns the image associated with this object
       * @return the original image, loaded synchronously if needed
       **/
    public BufferedImage GetImage()
    {
        LoadOriginalImageSynch();
        return fOriginalImage;
    }

    public byte[] GetImageAsJpeg()
    {
        LoadOriginalImageSynch();
        BufferedImage scaled = ScaleImage(300);
        // The cached picture is dropped once the 300 dpi copy is made, so converting for output
        // leaves no full image cached.
        UnLoadImage();
        return BufferedImage2Jpeg(scaled);
    }

    public boolean PDFSupportsImage()
    {
        // Compares the blob type, which includes the leading dot, case-insensitively against jpg,
        // jpeg, png and gif.
        String type = fImageBlob.GetType();
        return (type.equalsIgnoreCase(".jpg") || type.equalsIgnoreCase(".jpeg") || type.equalsIgnoreCase(".png") || type.equalsIgnoreCase(".gif"));
    }

    /**
       * Converts the Buffered image to a byte array.
       * @param bi a value of type {@code BufferedImage}
       * @return a value of type {@code byte[]}
       **/
    public byte[] BufferedImage2Jpeg(BufferedImage bi)
    {
        byte[] jpgImage = null;
        ByteArrayOutputStream output = null;
        ImageOutputStream ios = null;
        ImageWriter imageWriter = null;
        try
        {
            output = new ByteArrayOutputStream(16384);

            ImageTypeSpecifier imageType = ImageTypeSpecifier.createFromRenderedImage(bi);
            // Uses the first JPEG writer that accepts this image type; a missing writer ends in
            // the catch block and null is returned.
            Iterator writers = ImageIO.getImageWriters(imageType, "jpeg");
            imageWriter = (ImageWriter)writers.next();
            ios = ImageIO.createImageOutputStream(output);
            imageWriter.setOutput(ios);
            JPEGImageWriteParam wparam = new JPEGImageWriteParam(Locale.getDefault());
            wparam.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
            // Fixed quality 0.8 with explicit compression mode.
            wparam.setCompressionQuality(0.8f);
            wparam.setDestinationType(imageType);
            imageWriter.getDefaultImageMetadata(imageType, wparam);

            imageWriter.write(null, new IIOImage(bi, null, null), wparam);
            ios.flush();
            imageWriter.dispose();
            ios.close();
            jpgImage = output.toByteArray();
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
        // null on any failure, including a null input image.
        return jpgImage;
    }

    public PDFImageInfo GetPDFReadyImage(Dimension d)
    {
        return fImageBlob.GetPDFReadyImage(d);
    }


    public void paintComponentTiled(Graphics g, int tiles, boolean isPrinting)
    {
        try
        {
            SetUpDrawabale(g);

            int frame = (fFrame) ? fFrameWidth : 0;
            Rectangle newFlocation = (fSetSizeSet == true) ? GetDrawingLocation(null) : GetLocation();

            // Screen area inside the frame: the frame width is removed from each side, hence the
            // doubled shift.
            Rectangle screenRect = new Rectangle(newFlocation.x + frame, newFlocation.y + frame, newFlocation.width - (frame << 1), newFlocation.height - (frame << 1));
            Rectangle imageRect = new Rectangle(fImageBlob.GetImageSize());

            Rectangle fullImageRect = new Rectangle(imageRect);

            // Splits image and screen into tiles equal horizontal bands; e.g. a 1000-pixel-tall
            // image with 4 tiles is drawn as four 250-pixel bands.
            imageRect.height /= tiles;
            screenRect.height /= tiles;

            int screenStep = screenRect.height;
            int imageStep = imageRect.height;

            BufferedImage tile = null;

            Rectangle cClip = g.getClipRect();
            // When a clip exists and misses the object's location, nothing is drawn, but the
            // location update and unload below still run.
            boolean shouldPrint = (newFlocation != null && cClip != null) ? newFlocation.intersects(cClip) : true;

            while (shouldPrint && imageRect.height > 0)
            {
                // For PDF output of a supported type the whole picture is handed over once to the
                // PDF graphics, regardless of tile count.
                if (PDFSupportsImage() && g instanceof CustomPdfGraphics2D)
                {
                    if (frame > 0)
                    {
                        int max = Math.max(newFlocation.width, newFlocation.height);
                        int min = Math.min(newFlocation.width, newFlocation.height);
                        // Frame scaled by the short-to-long side ratio: frame 10 on a 300x200
                        // location gives 10*200/300 = 6, minus 1 gives 5.
                        int realFrame = (int)(((double)frame * (double)min) / max);
                        realFrame = Math.max(realFrame-1, 0); // -1 for screen inaccuracy
                        screenRect = new Rectangle(newFlocation.x + realFrame, newFlocation.y + realFrame, newFlocation.width - (realFrame << 1), newFlocation.height - (realFrame << 1));
                    }
                    ((CustomPdfGraphics2D)g).DrawImage(this, screenRect, fImageBlob.GetImageSize());

                    // A negative height ends the while loop after this single PDF draw.
                    imageRect.height = -1;
                    continue;
                } // if(PDFSupportsImage())
                else
                {
                    if (tiles == 1)
                    {
                        // With one tile the blob loads the whole picture at the printer resolution
                        // from the user preferences, sized to the area inside the scaled frame.
                        UserPrefs pres = Environment.getUserPrefrences();
                        int reqResolution = pres.getPrinterResolution();

                        int max = Math.max(newFlocation.width, newFlocation.height);
                        int min = Math.min(newFlocation.width, newFlocation.height);
                        int realFrame = (int)(((double)frame * (double)min) / max);
                        realFrame = Math.max(realFrame-1, 0); // -1 for screen inaccuracy
                        Dimension reqSize = new Dimension(newFlocation.width - (realFrame << 1), newFlocation.height - (realFrame << 1));
                        tile = fImageBlob.LoadPrintingImageImage(reqResolution, reqSize);
                    }
                    else
                    {
                        // With several tiles only the current band of the source is loaded, which
                        // keeps each decoded piece small.
                        tile = LoadPartialImage(imageRect);
                    }
                }
                MediaTracker mt = new MediaTracker(fTheCanvas);
                mt.addImage(tile, 1);

                // Waits up to 300000 ms for the tile; a timeout is not reported and drawing
                // proceeds.
                mt.waitForAll(300000);
                new Point(screenRect.x, screenRect.y);
                new Point(newFlocation.x + newFlocation.width - frame, newFlocation.y + newFlocation.height - frame);
                g.drawImage(tile, screenRect.x, screenRect.y, screenRect.x + screenRect.width, screenRect.y + screenRect.height,
                            0, 0, imageRect.width, imageRect.height,
                            null);
                mt.removeImage(tile);
                mt = null;
                tile.flush();
                tile = null;
                System.gc();

                // Moves the source band down by one step and clips it to the image; past the
                // bottom the intersection has no positive height and the loop ends.
                imageRect.setLocation(imageRect.x, imageRect.y + imageStep);
                imageRect = (Rectangle)imageRect.createIntersection(fullImageRect);

                screenRect.setLocation(screenRect.x, screenRect.y + screenStep);
                // The screen band moves in step with the source band and is clipped to the drawing
                // location.
                screenRect = (Rectangle)screenRect.createIntersection(newFlocation);
            } // while
            // As on screen, a pending fitted location is stored once after drawing.
            if (fSetSizeSet == true)
            {
                fLocation.setBounds(newFlocation);
                fSetSizeSet = false;
            }
            super.paintComponent(g, isPrinting);
            ResetDrawabale(g);
            // Printed or tiled output does not keep the picture cached.
            UnLoadImage();
        } // try
        catch (java.lang.OutOfMemoryError e)
        {
            Debug.debug(e);
            // Each out-of-memory retry doubles the band count (2, 4, 8, 16, 32); an error at 32
            // tiles draws the error placeholder instead.
            if (tiles > 16)
            {
                Debug.debug(new StringBuffer("Out of memory error while loading image (in tiled) ").append(e.getMessage()).toString());
                super.paintComponent(g, false);
                paintX(g, "Out of memory error while loading image");
                ResetDrawabale(g);
            }
            else
            {
                // retry with twice as many, smaller tiles
                ResetDrawabale(g);
                // State is reset before the recursive call because the retry sets it up again
                // itself.
                paintComponentTiled(g, 2 * tiles, isPrinting);

            }
        }
        catch (Exception e)
        {
            Debug.debug(e);
            Debug.debug(new StringBuffer("Unknown error while loading image ").append(e.getMessage()).toString());
            super.paintComponent(g, false);
            paintX(g, "Error while loading image");

            ResetDrawabale(g);
        }
    }

}
