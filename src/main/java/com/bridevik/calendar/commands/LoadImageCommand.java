/*
 * Undoable replacement of the picture file of a single image object on the canvas. The constructor
 * records the old path and image bytes before anything changes. DoIt sets the new path, and UndoIt
 * sets back both the old path and the old bytes; each then redraws only that object.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;

import java.io.File;

public class LoadImageCommand extends Command
{
    DrawingPane fTheCanvas;
    TemplateImage fTheTemplateObject;
    File fOldImagePath;
    byte[] fOldImage;
    File fImagePath;


    public LoadImageCommand(BaseWindow theWindow,DrawingPane theCanvas,TemplateObject theTemplateObject, File newImagePath)
    {
        super(theWindow);
        fTheCanvas                   = theCanvas;
        // The passed object must be a TemplateImage; any other type makes this cast throw
        // ClassCastException during construction.
        fTheTemplateObject           = (TemplateImage)theTemplateObject;
        fOldImagePath                = fTheTemplateObject.GetImagePath();
        fOldImage                    = fTheTemplateObject.GetImage();
        fImagePath = newImagePath;
        fUndoString = "Undo Load Picture";
    }

    public void Commit()
    {
        fTheCanvas                   = null;
        fTheTemplateObject           = null;
        fOldImagePath                = null;
        fImagePath                   = null;
        fOldImage                    = null;
        super.Commit();
    }

    public void DoIt()
    {
        fTheTemplateObject.SetImagePath(fImagePath);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
        super.DoIt();
    }

    public void UndoIt()
    {
        fTheTemplateObject.SetImagePath(fOldImagePath);
        fTheTemplateObject.SetImage(fOldImage);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
        super.UndoIt();
    }


}
