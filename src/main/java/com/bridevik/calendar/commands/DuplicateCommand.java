/*
 * Clones the given template object, passes fOffset to Move on the clone, and appends it to the
 * list. Undo removes that copy and redraws it as removed.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

/**
 * Duplicate an object.
 *
 */
public class DuplicateCommand extends Command
{

    DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject;
	TemplateObject fTheNewTemplateObject = null;
    int fTheIndex;
	/**
	 * This value is passed as both arguments of Move on the clone.
	 */
	int fOffset = 16;

	public DuplicateCommand( BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, TemplateObject theTemplateObject )
    {
        super(theWindow);
        this.fTheCanvas = theCanvas;
        this.fTheTemplateList = theTemplateList;
        this.fTheTemplateObject = theTemplateObject;
		fUndoString = "Undo Duplicate";
    }

	/**
	 * Commit release any object associations, so this class can be garbage collected
	 *
	 */
	public void Commit()
	{
		this.fTheCanvas = null;
		this.fTheTemplateList = null;
		this.fTheTemplateObject = null;
		this.fTheNewTemplateObject = null;
		super.Commit();
	}

	public void DoIt()
	{
		// The clone is kept in fTheNewTemplateObject so that UndoIt removes and redraws the copy
		// and leaves the original in place.
		fTheNewTemplateObject = (TemplateObject) this.fTheTemplateObject.clone();
		fTheNewTemplateObject.Move( fOffset, fOffset );
        // The duplicate is appended at the end of the list, so it is topmost.
        this.fTheTemplateList.addElement( fTheNewTemplateObject );
        this.fTheCanvas.DoPartialUpdate( fTheNewTemplateObject, Command.kObjectAdded );
		super.DoIt();
	}

	/**
	 * Undo this command.
	 *
	 */
	public void UndoIt ()
	{
		this.fTheTemplateList.removeElement( this.fTheNewTemplateObject );
		// Redraw comes after removal so the canvas no longer finds the copy in the list;
		// super.UndoIt then commits and nulls these fields.
		this.fTheCanvas.DoPartialUpdate( fTheNewTemplateObject, Command.kObjectRemoved );
		super.UndoIt();
	}

}
