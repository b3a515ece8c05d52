/*
 * Adds a TempMiniMonth for the month index and year it was given, relying on AddCommand for
 * placement, insertion and undo.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Point;

public class AddMiniMonthCommand extends AddCommand {
	int fMonth;
	int fYear;

	public AddMiniMonthCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateObjectVector theTemplateList, Point location, int monthIndex, int year) {
		super(theWindow, theCanvas, theTemplateList, location);
		fMonth = monthIndex;
		fYear = year;
		fUndoString = "Undo Add MiniMonth";
	}
	
	/**
	 * The month index and year are passed through unchanged; this class does not check their
	 * range.
	 */
	public void CreateTemplateObject() {
		fTheTemplateObject = new TempMiniMonth(fMonth, fYear);
	}
}
