/*
 * Adds a TemplateText item at the drop point, filled with placeholder text, with placement and
 * undo inherited from AddCommand.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;

import java.awt.Point;

public class AddTextCommand extends AddCommand {

	public AddTextCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, Point location) {
		super(theWindow, theCanvas, theTemplateList, location);
		fUndoString = "Undo Add Text";
	}
	
	/**
	 * Each DoIt creates a new text object whose content is reset to the placeholder.
	 */
	public void CreateTemplateObject() {
		fTheTemplateObject = new TemplateText();
		((TemplateText)fTheTemplateObject).SetText("Your Text Here...");
	}

}
