/*
 * Undoable paste of the clipboard's template object into a template list. DoIt clones the
 * clipboard contents, shifts the copy fOffset (16) units right and down from its source, appends
 * it and redraws it. UndoIt removes that same copy.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

public class PasteCommand extends Command
{
	DrawingPane fTheCanvas;
	TemplateObject fTheTemplateObject;
	TemplateObjectVector fTheTemplateList;
	int fOffset;

	public PasteCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList)
	{
		super(theWindow);
		fTheTemplateObject = null;
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fOffset = 16;
		fUndoString = "Undo Paste";
	}

	public void Commit()
	{
		fTheCanvas = null;
		fTheTemplateObject = null;
		fTheTemplateObject = null;
		super.Commit();
	}

	public void DoIt()
	{
		// The clipboard contents must be a TemplateObject. Each DoIt makes a fresh clone, so
		// UndoIt removes only the copy added most recently.
		TemplateObject obj =  (TemplateObject)fTheWindow.GetClipboard().getContents(null);
		fTheTemplateObject = (TemplateObject)obj.clone();
		fTheTemplateObject.Move(fOffset, fOffset);
		fTheTemplateList.addElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		super.DoIt();
	}

	public void UndoIt()
	{
		fTheTemplateList.removeElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 1);
		super.UndoIt();
	}


}
