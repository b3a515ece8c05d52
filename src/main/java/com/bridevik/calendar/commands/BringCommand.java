/*
 * Reorders one item in the template list to change its stacking, then repaints it at its new
 * index. Old and new indices are computed once in the constructor. UndoIt moves the item from the
 * new index back to the old one.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

public class BringCommand extends Command {
	public final static int kFroward = 1;
	public final static int kToFront = 2;
	public final static int kBackward = 3;
	public final static int kToBack = 4;
	
	DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject;
	int fTheOldIndex;
	int fTheNewIndex;
	int fType;

	public BringCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, TemplateObject theTemplateObject, int type) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fTheTemplateObject = theTemplateObject;
		fType = type;
		// The index is taken at construction, so the list must not change between building and
		// running the command.
		fTheOldIndex = theTemplateList.indexOf(theTemplateObject);
		// With five items and the object at index 2: forward gives 3, backward gives 1, to back
		// gives 0 and to front gives 5.
		switch(type) {
			case kFroward:
				fUndoString = "Undo Move Forward";
				fTheNewIndex = fTheOldIndex + 1;
				break;
			case kToFront:
				fUndoString = "Undo Move To Front";
				fTheNewIndex = fTheTemplateList.size(); // One off the end;
				// Only the to-front case turns off undo support.
				fSupportUndo = false;
				break;
			case kBackward:
				fUndoString = "Undo Move Backwards";
				fTheNewIndex = fTheOldIndex - 1;
				break;
			case kToBack:
				fUndoString = "Undo Move To Back";
				fTheNewIndex = 0;
				break;
		}
	}
	
	/**
	 * Releases references; the stored indices are kept but the command cannot run again.
	 */
	public void Commit() {
		fTheCanvas = null;
		fTheTemplateList = null;
		fTheTemplateObject = null;
		super.Commit();
	}
	
	public void DoIt() {
		fTheTemplateList.MoveElemnt(fTheOldIndex, fTheNewIndex);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 4, fTheNewIndex);
		super.DoIt();
	}

	public void UndoIt() {
		// Reverses the move by swapping the source and target indices used in DoIt.
		fTheTemplateList.MoveElemnt(fTheNewIndex, fTheOldIndex);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 4, fTheOldIndex);
		super.UndoIt();
	}
}
