/*
 * Sets an image object's fading value and redraws just that object. The previous value is read
 * from the image when the command is built, so undo can restore it.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;

public class FadeCommand extends Command
{

    DrawingPane fTheCanvas;
    TemplateImage fTheTemplateObject;

	int fOldFade;
	int fNewFade;

    public FadeCommand( BaseWindow theWindow, DrawingPane theCanvas, TemplateImage theTemplateObject, int newFade) {
        super(theWindow);
        this.fTheCanvas = theCanvas;
        this.fTheTemplateObject = theTemplateObject;

        // Read at construction, so the command must be created before the image's fading is
        // changed.
        this.fOldFade = theTemplateObject.GetImageFading();
        this.fNewFade = newFade;
        fUndoString = "Undo Image Fade";
    }



    /**
     * Commit release any object associations, so this class can be garbage collected
     *
     */
    public void Commit()
    {
        this.fTheCanvas = null;
        this.fTheTemplateObject = null;
        super.Commit();
    }

	/**
	 * Shared by DoIt and UndoIt. Both set the value and redraw that object, and they differ only
	 * in which stored value they pass.
	 */
	private void SwitchFade( int newFade )
	{

		fTheTemplateObject.SetImageFading( newFade );
		fTheCanvas.DoPartialUpdate( this.fTheTemplateObject, Command.kObjectChanged );
	}

	public void DoIt()
    {
		SwitchFade( fNewFade );
        super.DoIt();
	}

    /**
     * Undo this command.
     *
     */
    public void UndoIt()
    {
		SwitchFade( fOldFade );
		super.UndoIt();
    }

}
