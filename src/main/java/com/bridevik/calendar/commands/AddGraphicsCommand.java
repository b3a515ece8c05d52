/*
 * Adds a plain TemplateObject at the drop point, using AddCommand's placement, list insertion and
 * undo.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;

public class AddGraphicsCommand extends AddCommand {

	public AddGraphicsCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, Point location) {
		super(theWindow, theCanvas, theTemplateList, location);
		fUndoString = "Undo Graphic";
	}
	
	/**
	 * Builds a fresh object on each DoIt, so redoing inserts a new instance rather than the
	 * removed one.
	 */
	public void CreateTemplateObject() {
		fTheTemplateObject = new TemplateObject();
	}
}
