package com.bridevik.calendar.commands;

import Calendar.TextDialog;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * Drag and add an object.
 * While dragging, a feedback rectangle is shown.
 * When released a real object is added in that rectangle.
 *
 */
public class DragAndAddCommand extends Command
{

    DrawingPane fTheCanvas;
    Drawabale fTheDrawabale;
    TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject = null;
	Point fPrevPoint;
    Rectangle fLastRect = null;

    int fAddType;

    /**
     * @param theWindow - calendar window
     * @param theCanvas - canvas or component
     * @param theTemplateList - template object vector
     * @param addType - add type: text,image, empty box
     * @param startingPoint - starting point
     */
    public DragAndAddCommand( BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, int addType, Point startingPoint )
    {
        super(theWindow);

        this.fTheCanvas = theCanvas;
        // The start point is converted to unscaled coordinates, so the feedback and final
        // rectangles are in template coordinates.
        this.fPrevPoint = theCanvas.ReverseScalePoint( startingPoint );
        this.fTheTemplateList = theTemplateList;
        this.fAddType = addType;
        fUndoString = "Undo Add";
    }


    /**
     * Commit release any object associations, so this class can be garbage collected
     *
     */
    public void Commit()
    {
        this.fTheCanvas = null;
        this.fPrevPoint = null;
        super.Commit();
    }

    public void MouseFeedback( MouseEvent theEvent )
    {
        Point loc = this.fTheCanvas.ReverseScalePoint( theEvent.getPoint() );
        // A zero-size rectangle at the start point grows to include the current point, so dragging
        // in any direction works. A start of (10,10) and a mouse at (4,20) give x=4, y=10, w=6,
        // h=10.
        Rectangle r = new Rectangle( this.fPrevPoint );
        r.add(loc);
        this.fLastRect = r;
        this.fTheCanvas.setMouseFeedback( r );
    }

    public void DoIt ()
    {
        // Feedback is cleared before any dialog or chooser opens.
        fTheCanvas.setMouseFeedback( null );

		// add type 1: text box
		if (fAddType == 1)
		{
            TemplateText templateText = new TemplateText();
            TextDialog theDialog = new TextDialog ( fTheCanvas.GetFrame(),templateText, fTheCanvas.GetTemplate() );
            theDialog.show();

            // status 1: dialog confirmed
            if (theDialog.GetStatus() == 1)
            {
                templateText.SetFont( theDialog.GetFont() );
                templateText.SetColor( theDialog.GetColor() );
                templateText.SetText( theDialog.GetText() );
                templateText.SetJust( theDialog.GetJust() );
                fTheTemplateObject = templateText;
            }
            theDialog.dispose();
        }
		// add type 2: image
		else if (fAddType == 2)
		{
			File theFile = SyncImage.GetImageChooser( fTheCanvas.GetFrame());
			// A cancelled chooser returns null, which leaves nothing to add.
			if (theFile != null)
			{
				fTheTemplateObject = new TemplateImage( theFile );
			}
        }
		// add type 3: empty box
		else if (fAddType == 3)
		{
            fTheTemplateObject = new TemplateObject();
        }

		// When nothing was created, the list is untouched, but the command is still registered
		// below. Undo then does nothing but commit.
		if (fTheTemplateObject != null)
		{
			// The object gets its own copy of the rectangle instead of sharing fLastRect.
			fTheTemplateObject.SetLocation ( new Rectangle( fLastRect ));
			// New objects go on top, where DoPartialUpdate shows them.
			fTheTemplateList.addElement( fTheTemplateObject );
			fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectAdded );
		}

		super.DoIt();
	}

	/**
	 * Undo this command.
	 *
	 */
	public void UndoIt ()
	{
		// Undo removes only an object this command actually added.
		if (fTheTemplateObject != null)
		{
            fTheTemplateList.removeElement( fTheTemplateObject );
            fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectRemoved );
        }
		super.UndoIt();
	}

}
