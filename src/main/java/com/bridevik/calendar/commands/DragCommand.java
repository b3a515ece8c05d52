package com.bridevik.calendar.commands;

import Calendar.GridDialog;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Moving an object within the calendar window frame
 *
 */
public class DragCommand extends Command
{

    DrawingPane fTheCanvas;
    TemplateObject fTheTemplateObject;
	Drawabale fTheDrawabale;
	Point fPrevPoint;
	Rectangle fOldLocation, fNewLocation;

	public DragCommand( BaseWindow theWindow, DrawingPane theCanvas, Drawabale theDrawabale, TemplateObject theTempObject, Point startingPoint)
    {
        super(theWindow);

        this.fTheCanvas = theCanvas;
        this.fTheTemplateObject = theTempObject;
        this.fTheDrawabale = theDrawabale;
		this.fPrevPoint = theCanvas.ReverseScalePoint( startingPoint );
		// The location is read before the drag begins, so undo can restore it. SetLocation takes the
		// drawn area, which starts GetDrawingAdjustment() higher (the day grid's header).
		this.fOldLocation = fTheTemplateObject.GetLocation();
		fOldLocation.y -= fTheDrawabale.GetDrawingAdjustment();
		fOldLocation.height += fTheDrawabale.GetDrawingAdjustment();
		fUndoString = "Undo Drag";
	}


	/**
	 * Commit release any object associations, so this class can be garbage collected
	 *
	 */
	public void Commit()
	{
		this.fTheCanvas = null;
		this.fTheTemplateObject = null;
		this.fTheDrawabale = null;
		this.fPrevPoint = null;
		this.fOldLocation = null;
        this.fNewLocation = null;
		super.Commit();
	}


	/**
	 * The template object's location is not changed while dragging; only the drawable moves. The
	 * offset is therefore always measured from the original start point.
	 */
	public void MouseFeedback( MouseEvent theEvent)
	{
        // Get the new location & point
		Rectangle theLoc = this.fTheTemplateObject.GetLocation();
		Point point = this.fTheCanvas.ReverseScalePoint( theEvent.getPoint() );


		// Get feedback location and then Snap it to grid
		Point newPoint = GridDialog.SnapToGridPoint( theLoc.x + point.x - fPrevPoint.x, theLoc.y + point.y -fPrevPoint.y - fTheDrawabale.GetDrawingAdjustment() );
		fTheDrawabale.Move( newPoint.x, newPoint.y );
	}

	public void DoIt()
	{
		// The drawable's final position becomes the template object's location only when the drag
		// is committed here.
		fNewLocation = fTheDrawabale.GetLocation();
		fTheTemplateObject.SetLocation( fNewLocation);
		// Repaints fully only when the drawable reports that its change needs it.
		if (fTheDrawabale.ChangeForcesRedraw() == true)
		{
			fTheCanvas.DoUpdate(false);
		}
		super.DoIt();
	}

	/**
	 * Undo this command.
	 *
	 */
	public void UndoIt ()
	{
        fTheTemplateObject.SetLocation( fOldLocation);
        // Undo always sends a partial update, then a full redraw when the drawable requires it.
        fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectChanged );
        if (fTheDrawabale.ChangeForcesRedraw() == true)
        {
            this.fTheCanvas.DoUpdate(false);
        }
        super.UndoIt();
    }

}
