/*
 * Undoable edit of one text object's font, color, text and justification. The caller supplies both
 * the old and the new values. DoIt applies the new four, and UndoIt applies the old four, each
 * followed by a redraw of that object only.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Color;
import java.awt.Font;

public class TextSettingsCommand extends Command
{
    DrawingPane fTheCanvas;
    TemplateText fTheTemplateObject;
    Color fOldColor;
    Font fOldFont;
    String fOldText;
    int fOldJust;
    Color fColor;
    Font fFont;
    String fText;
    int fJust;

    public TextSettingsCommand(BaseWindow theWindow,DrawingPane theCanvas,TemplateObject theTemplateObject,Font oldFont,Color oldColor,String oldText,int oldJust,Font font,Color color,String text,int just)
    {
        super(theWindow);
        fTheCanvas                   = theCanvas;
        // The passed object must be a TemplateText, or this cast throws during construction.
        fTheTemplateObject           = (TemplateText)theTemplateObject;
        fOldColor                    = oldColor;
        fOldFont                     = oldFont;
        fOldText                     = oldText;
        // The old values come from the caller, so undo restores exactly these values, whatever the
        // object held before DoIt.
        fOldJust                     = oldJust;
        fColor                       = color;
        fFont                        = font;
        fText                        = text;
        fJust                        = just;
        fUndoString = "Undo Text Settings";
    }

    public void Commit()
    {
        fTheCanvas                   = null;
        fTheTemplateObject           = null;
        fOldColor                    = null;
        fOldFont                     = null;
        fOldText                     = null;
        fColor                       = null;
        fFont                        = null;
        fText                        = null;
        // fOldJust and fJust are ints and are left as they are.
        super.Commit();
    }

    public void DoIt()
    {
        // DoIt and UndoIt apply the four setters in the same order: font, color, text, then
        // justification.
        fTheTemplateObject.SetFont(fFont);
        fTheTemplateObject.SetColor( fColor);
        fTheTemplateObject.SetText(fText);
        fTheTemplateObject.SetJust(fJust);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
        super.DoIt();
    }

    public void UndoIt()
    {
        fTheTemplateObject.SetFont(fOldFont);
        fTheTemplateObject.SetColor( fOldColor);
        fTheTemplateObject.SetText(fOldText);
        fTheTemplateObject.SetJust(fOldJust);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
        super.UndoIt();
    }


}
