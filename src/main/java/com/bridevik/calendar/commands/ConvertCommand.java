package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateCommands;

public class ConvertCommand extends Command
{

    DrawingPane fTheCanvas;
    TemplateCommands fTheTemplate;

    public ConvertCommand( BaseWindow theWindow, DrawingPane theCanvas,
                           TemplateCommands theTemplate)
    {
        super(theWindow);
        this.fTheCanvas = theCanvas;
        this.fTheTemplate = theTemplate;
        this.fSupportUndo = true;
        // This undo text stays even though the conversion itself is never reverted.
        fUndoString = "Cant Undo";
    }

    /**
     * Commit release any object associations, so this class can be garbage collected
     *
     */
    public void Commit ()
    {
        this.fTheCanvas = null;
        this.fTheTemplate = null;
        super.Commit();
    }



    public void DoIt ()
    {
        // The template is converted first, then the canvas is told things changed, then it is
        // repainted.
        this.fTheTemplate.SetTo12x18Paper();
        this.fTheCanvas.ThingsChanged();

        this.fTheCanvas.DoUpdate();
        super.DoIt();
    }

    /**
     * The conversion can't be undone, so this does nothing.
     */
    public void UndoIt() {}
}
