/*
 * One class handles cut, copy and delete of a single template object, and fType picks the steps.
 * Cut and delete take the object out of the list and redraw it as removed. Cut and copy put it on
 * the window's clipboard. Undo puts a removed object back at its saved index and leaves the
 * clipboard as it is.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

public class CutCopyDeleteCommand extends Command
{
    public static final int kCut = 1;
    public static final int kCopy = 2;
    public static final int kDelete = 3;

    DrawingPane fTheCanvas;
    TemplateObjectVector fTheTemplateList;
    TemplateObject fTheTemplateObject;
    int fTheIndex;
    int fType;


    public CutCopyDeleteCommand( BaseWindow theWindow, DrawingPane theCanvas,
                                 TemplateObjectVector theTemplateList, TemplateObject theTemplateObject,
                                 int type )
    {
        super(theWindow);

        this.fTheCanvas = theCanvas;
        this.fTheTemplateList = theTemplateList;
        this.fTheTemplateObject = theTemplateObject;
        // A type outside 1 to 3 matches no case below, so fUndoString stays null and DoIt only
        // registers the command.
        this.fType = type;

        // setup string
        switch (fType)
        {
            case kCut:
                fUndoString = "Undo Cut";
                break;

            case kCopy:
                fUndoString = "Undo" ;
                // Copy only sets the clipboard, so it reports CanUndo as false.
                fSupportUndo =false;
                break;

            case kDelete:
                fUndoString = "Undo Delete";
                break;
        }
    }

	/**
	 * Commit release any object associations, so this class can be garbage collected
	 */
	public void Commit ()
	{
		this.fTheCanvas = null;
		this.fTheTemplateList = null;
		this.fTheTemplateObject = null;
		super.Commit();
	}

	public void DoIt()
	{
		if ((fType == kCut) || (fType == kDelete))
		{

            // remove from display list
			fTheIndex = fTheTemplateList.indexOf( fTheTemplateObject );
			// indexOf gives -1 when the object is not in the list, and fTheIndex keeps that value
			// so UndoIt skips the reinsert.
			if (fTheIndex >= 0)
			{
                fTheTemplateList.removeElementAt( fTheIndex );
			}
		}

		if ((fType == kCut) || (fType == kCopy))
		{
			// copy to clipboard
			try
			{
				// The removal above has already happened, so a cut still takes the object off the
				// page when this clipboard call throws and is only logged.
				fTheWindow.GetClipboard().setContents ( fTheTemplateObject );
			}
			catch (Exception e)
			{
				Debug.debug("had exception "+e.getMessage());
            }
		}

		if ((fType == kCut) || (fType == kDelete))
		{
			fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectRemoved );
		}


	super.DoIt();
	}

	public void UndoIt()
	{
        if ((fType == kCut) || (fType == kDelete))
        {
            if (fTheIndex >= 0)
            {
                // Reinserting at the saved index keeps the stacking order: an object removed from
                // index 2 goes back to index 2, not to the top.
                fTheTemplateList.add (fTheIndex, fTheTemplateObject);
            }
        }

        if ((fType == kCut) || (fType == kCopy))
        {
            // we can't undo clip board nicely
        }

        if ((fType == kCut) || (fType == kDelete))
        {
            fTheCanvas.DoPartialUpdate( fTheTemplateObject, Command.kObjectAdded, fTheIndex );
        }

		super.UndoIt();
	}
}
