/*
 * Undoable base for placing a new item on the page. Subclasses only build the item in
 * CreateTemplateObject. DoIt then sizes it, appends it to the template list and repaints that
 * area. UndoIt removes that same instance again.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class AddCommand extends Command {
	DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	TemplateObject fTheTemplateObject = null;
	Point fLocation;

	public AddCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, Point location) {
		super(theWindow);
		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;
		fLocation = location;
	}
	
	/**
	 * Must assign fTheTemplateObject; DoIt dereferences it right after this call.
	 */
	public abstract void CreateTemplateObject();
	
	/**
	 * Drops every reference once the command can no longer be undone, so DoIt and UndoIt must not
	 * run afterwards.
	 */
	public void Commit() {
		fTheCanvas = null;
		fTheTemplateList = null;
		fTheTemplateObject = null;
		fLocation = null;
		super.Commit();
	}
	
	public void DoIt() {
		CreateTemplateObject();
		// New items always start as 200 by 200 at the drop point, e.g. (30,40) gives
		// Rectangle(30,40,200,200).
		fTheTemplateObject.SetLocation(new Rectangle(fLocation.x,fLocation.y,200,200));
		fTheTemplateList.addElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 2);
		super.DoIt();
	}

	public void UndoIt() {
		// Removes the exact instance DoIt added, so undo stays correct even if another
		// equal-looking item exists.
		fTheTemplateList.removeElement(fTheTemplateObject);
		fTheCanvas.DoPartialUpdate(fTheTemplateObject, 1);
		super.UndoIt();
	}
}
