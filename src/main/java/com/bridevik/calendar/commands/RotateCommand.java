/*
 * Undoable change of one template object's rotation. The caller supplies both the old and the new
 * value; neither is read from the object. DoIt and UndoIt each set one value and redraw only that
 * object.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;

public class RotateCommand extends Command
{
    DrawingPane fTheCanvas;
    TemplateObject fTheTemplateObject;
    double fTheOldRotation;
    double fTheNewRotation;

    public RotateCommand(BaseWindow theWindow,DrawingPane theCanvas,TemplateObject theTemplateObject, double oldRotation,double newRotation)
    {
        super(theWindow);
        fTheCanvas                   = theCanvas;
        fTheTemplateObject           = theTemplateObject;
        fTheOldRotation              = oldRotation;
        fTheNewRotation              = newRotation;
        fUndoString = "Undo Rotate";
    }

    public void Commit()
    {
        // Only references are cleared; the two rotation values are primitives and stay.
        fTheCanvas                   = null;
        fTheTemplateObject           = null;
        super.Commit();
    }

    public void DoIt()
    {
        fTheTemplateObject.SetRotationInfo(fTheNewRotation);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,6);
        super.DoIt();
    }

    public void UndoIt()
    {
        fTheTemplateObject.SetRotationInfo(fTheOldRotation);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,6);
        super.UndoIt();
    }


}
