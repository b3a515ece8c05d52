/*
 * Adds a TemplateImage built from a chosen file at the drop point. Placement and undo are
 * inherited from AddCommand. The file reference is released on Commit.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;
import java.io.File;

public class AddImageCommand extends AddCommand {
	File fImagePath;

	public AddImageCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, File imagePath, Point location) {
		super(theWindow, theCanvas, theTemplateList, location);
		fImagePath = imagePath;
		fUndoString = "Undo Add Picture";
	}

	/**
	 * Clears the image path before the base clears the shared references.
	 */
	public void Commit() {
		fImagePath = null;
		super.Commit();
	}
	
	/**
	 * The image object is built from fImagePath only when DoIt runs, not in the constructor.
	 */
	public void CreateTemplateObject() {
		fTheTemplateObject = new TemplateImage(fImagePath);
	}
}
