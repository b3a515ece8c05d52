/*
 * Keeps the application's clipboard in step with the system clipboard. setContents stores the
 * transferable internally, with the owning Application as owner, then writes a plain text or image
 * copy to the system clipboard and remembers that copy. getContents prefers the system clipboard:
 * text or an image that differs from the remembered copy is wrapped in a new template object,
 * while a match, any other flavour or any error returns the internally stored contents. HasContent
 * is true from setContents until EmptyClipboard; otherwise it asks the system clipboard for text
 * or an image.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class InternalClipboard extends Clipboard {
    /**
     * Set at the end of setContents and cleared only by EmptyClipboard; HasContent trusts it
     * before consulting the system clipboard.
     */
    boolean fClipboardFull;
    Application fOwner;
    /**
     * The selection most recently written to the system clipboard; getContents compares system
     * data against it to tell the application's own copy from data placed there by other programs.
     */
    Object fSelectionObject;

    // constructor of the class
    public InternalClipboard(Application itsOwner)
    {
            super("CalClipboard"); // place the name
            fClipboardFull = false;
            fSelectionObject = null;
            fOwner = itsOwner;
    }

    /**
     * Wraps pasted text in a new TemplateText placed at (100,100), so every paste of external text
     * starts at the same position.
     */
    public static Transferable BuildText(String text){
        TemplateText tempText = new TemplateText();
        tempText.SetText(text);
        tempText.Move(100,100);
        return(tempText);
    }

    public static Transferable BuildImage(Image im){
        TemplateImage templateImage = new TemplateImage(im);
        return(templateImage);
    }

   // retrieves contents
    public synchronized Transferable getContents(Object requestor) {
        Transferable ret=null;

        try {
            // read from system clipboard for Text
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (t==null)
                    return super.getContents(requestor); // emergency exit
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                String text = (String)t.getTransferData(DataFlavor.stringFlavor);
                try {
                    // When the system text equals what setContents last wrote, the internal object
                    // is returned instead, so a copy and paste inside the application keeps the
                    // full template object rather than just its text.
                    if (fSelectionObject!=null && text.equals(((Transferable)fSelectionObject).getTransferData(DataFlavor.stringFlavor))) {
                        return super.getContents(requestor);
                    }
                    else {
                        ret = BuildText(text);
                    }
                }
                catch (UnsupportedFlavorException e) {
                    // If the remembered selection cannot supply text, the system text cannot match
                    // it and is treated as new external data.
                    Debug.debug(e);
                    ret = BuildText(text);
                }
            }
            else if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                Image im = (Image)t.getTransferData(DataFlavor.imageFlavor);
                try{
                    // Same rule for images: a match returns the internal object, anything else is
                    // wrapped as a new TemplateImage.
                    if (fSelectionObject!=null && im.equals(((Transferable)fSelectionObject).getTransferData(DataFlavor.imageFlavor))){
                        return super.getContents(requestor);
                    }
                    else{
                        ret = BuildImage(im);
                    }
                }
                 catch (UnsupportedFlavorException e) {
                     Debug.debug(e);
                     ret = BuildImage(im);
                }
            }
            else{
                // read from internal clipboard
                ret = super.getContents(requestor);
            }
        }
        catch (Throwable e) {
            // read from internal clipboard
            Debug.debug(e);
            // Any failure while reading the system clipboard falls back to the internal contents,
            // so a paste still has something to return.
            ret = super.getContents(requestor);
        }
        return ret;
    }

    public void setContents(Transferable contents) {
        // The internal copy is stored first, and the remembered selection is cleared so that a
        // failed system write below cannot leave an older selection to be matched by getContents.
        super.setContents(contents,fOwner);
        // at the same place write it in the system
        fSelectionObject=null;
        try
        {
            // create selection object
            TemplateObject theObject = (TemplateObject)contents.getTransferData(null);
            if (theObject.GetClassID()==2){
                Image im = (Image)theObject.GetClipBoardRepresentation();
                ImageSelection imgSel = new ImageSelection(im);
                // write it in system clipboard
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel,null);
                fSelectionObject = imgSel;
            }
            else if (theObject.GetClassID()==3){
                String str = (String)theObject.GetClipBoardRepresentation();
                StringSelection ss = new StringSelection(str);
                // write it in system clipboard
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
                fSelectionObject = ss;
            }
            else if (theObject.GetClassID()==1){
                Image im = (Image)theObject.GetClipBoardRepresentation();
                ImageSelection imgSel = new ImageSelection(im);
                // write it in system clipboard
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel,null);
                fSelectionObject = imgSel;
            }
        }
        catch(Throwable e) { Debug.debug(e); }
        // clip board is full

        fClipboardFull=true;
    }

    /**
     * Only clears the flag; the internally stored contents stay and can still be returned by
     * getContents.
     */
    public void EmptyClipboard(){
        fClipboardFull=false;
    }

    public boolean HasContent(){
        if (fClipboardFull)
            return(true);
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (t==null)
            return(false);
        else if (  t.isDataFlavorSupported(DataFlavor.stringFlavor)
                 ||t.isDataFlavorSupported(DataFlavor.imageFlavor) )
            return(true);
        else
            return(false);
    }
};
