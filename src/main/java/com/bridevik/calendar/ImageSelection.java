/*
 * Wraps one AWT image as transferable content offering only DataFlavor.imageFlavor;
 * getTransferData hands back the stored Image reference unchanged, so later changes to that image
 * show through.
 */
package com.bridevik.calendar;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a copied image to the system clipboard, as StringSelection does for text.
 */
public class ImageSelection implements Transferable {
    Image fImage;

    public ImageSelection(Image image)
    {
        fImage = image;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any flavor other than imageFlavor is refused with UnsupportedFlavorException instead of
        // returning null.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return fImage;
    }
}
