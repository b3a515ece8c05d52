/*
 * Captures calendar and template settings before and after a change, so the change can be applied
 * and reverted. Each constructor records the current values from the live calendar or template and
 * the new values from its arguments or the preferences dialog. It must therefore be built before
 * anything is changed. The four fDo flags decide which parts DoIt and UndoIt touch. Both methods
 * end by calling ThingsChanged and redrawing the canvas.
 */
package com.bridevik.calendar.commands;

import Calendar.Wizard;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.template.Template;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.util.Environment;

import java.io.File;

public class CalChangedCommand extends Command {
	CalendarMgr fTheCalendar = null;
	TemplateCommands fOldTemplate = null;
	TemplateCommands fNewTemplate = null;
	Wizard fPrefDialog = null;
	DrawingPane fTheCanvas;
	int fYear;
	File fYearName1;
	File fYearName2;
	int fStartingMonth;
	long fShowLocals;
	int fDefaultHolidayDays;
	int fWeekStartsOn;
	
	/**
	 * New-value fields, mirrored one for one by the old-value fields above.
	 */
	int fNewYear;
	File fNewYearName1;
	File fNewYearName2;
	int fNewYearStartingMonth;
	File fNewTempName;
	long fNewShowLocals;
	int fNewDefaultHolidayDays;
	int fNewWeekStartsOn;
	boolean fDoCalendar = false;
	boolean fDoTemplate = false;
	boolean fDoLocals = false;
	boolean fDoDefaultHolidayDays = false;

	/**
	 * Year change: show-locals and week start keep their current values, so only year, starting
	 * month and year files differ.
	 */
	public CalChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, CalendarMgr theCalendar, int newYear, int startingMonth, File newYearFile1, File newYearFile2) {
		super(theWindow);

		fTheCalendar = theCalendar;
		fYear = theCalendar.IntCalendarYear();
		fStartingMonth = theCalendar.GetStatingMonth();
		fYearName1 = theCalendar.GetCalendarFileName(0);
		fYearName2 = theCalendar.GetCalendarFileName(1);
		fShowLocals = fTheCalendar.GetShowLoacals();
		fWeekStartsOn = fTheCalendar.GetStatingDay();
		
		fNewYear = newYear;
		fNewYearStartingMonth = startingMonth;
		fNewYearName1 = newYearFile1;
		fNewYearName2 = newYearFile2;
		fNewShowLocals = fTheCalendar.GetShowLoacals();
		fNewWeekStartsOn = fTheCalendar.GetStatingDay();
		
		fTheCanvas = theCanvas;
		fUndoString = "Undo Year Change";
		fDoCalendar = true;
		fDoLocals = true;
	}
	
	/**
	 * Template-only change: fTheCalendar stays null, and only fDoTemplate is set, so no calendar
	 * code runs.
	 */
	public CalChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, TemplateCommands theTemplate, File newTemplateFileName) {
		super(theWindow);

		fOldTemplate = theTemplate;
		fTheCanvas = theCanvas;
		fNewTempName = newTemplateFileName;
		fUndoString = "Undo Template Change";
		fDoTemplate = true;
	}
	
	/**
	 * Customize change: the old values come from the calendar, the new ones from the dialog.
	 */
	public CalChangedCommand(BaseWindow theWindow, DrawingPane theCanvas, CalendarMgr theCalendar, TemplateCommands theTemplate, Wizard prefDialog) {
		super(theWindow);
		fOldTemplate = theTemplate;
		fTheCalendar = theCalendar;
		fStartingMonth = theCalendar.GetStatingMonth();
		fYear = theCalendar.IntCalendarYear();
		fYearName1 = theCalendar.GetCalendarFileName(0);
		fYearName2 = theCalendar.GetCalendarFileName(1);
		
		fTheCanvas = theCanvas;
		fPrefDialog = prefDialog;
		fShowLocals =  fTheCalendar.GetShowLoacals();
		fDefaultHolidayDays =  fTheCalendar.GetHolidayDefaultDays();
		fWeekStartsOn =  fTheCalendar.GetStatingDay();
		
		fNewTempName = null;
		fNewYear = fPrefDialog.GetYear();
		fNewYearStartingMonth = fPrefDialog.GetStartingMonth();
		fNewYearName1 = fPrefDialog.GetYearFile(0);
		fNewYearName2 = fPrefDialog.GetYearFile(1);
		fNewShowLocals =  fPrefDialog.GetVisibaleLocales();
		fNewDefaultHolidayDays =  fPrefDialog.GetDefaultHolidayDays();
		fNewWeekStartsOn =  fPrefDialog.GetStatingDay();
		
		fUndoString = "Undo Customize";
		// A reload happens only if the year, starting month or week start differs. For example,
		// the same year and month with the week start going from 0 to 1 still reloads. Changed
		// year files alone do not.
		fDoCalendar = (fYear != fNewYear || fStartingMonth != fNewYearStartingMonth || fWeekStartsOn != fNewWeekStartsOn);
		fDoTemplate = (fNewTempName != null && fNewTempName.getAbsolutePath().equalsIgnoreCase(fTheCanvas.GetTemplate().GetFileName().getAbsolutePath()) == false);
		fDoLocals = true;
		fDoDefaultHolidayDays = true;
	}
		
	/**
	 * Releases references, so DoIt and UndoIt must not be called after Commit.
	 */
	public void Commit() {
		fTheCalendar = null;
		fOldTemplate = null;
		fPrefDialog = null;
		fNewTemplate = null;
		fYearName1 = null;
		fYearName2 = null;
		fNewTempName = null;
		super.Commit();
	}
	
	public void DoIt() {
		if (fDoCalendar) {
			// The month menu is rebuilt after the reload so it lists the new calendar's months.
			fTheCalendar.Reload(fNewYear, fNewYearStartingMonth, fNewWeekStartsOn, fNewYearName1, fNewYearName2);
			fTheCanvas.GetWindow().BuildMonthMenu();
		}
		if (fDoTemplate) {
			// Builds the new template from its file, moves the old one's content into it, then
			// installs it. The old one stays in fOldTemplate for undo.
			fNewTemplate = new Template(fNewTempName, Environment.fImageFolder, fTheCanvas);
			fNewTemplate.TransferContent((Template)fOldTemplate);
			fTheCanvas.SetTemplate(fNewTemplate);
		}
		if (fDoLocals)
			fTheCalendar.SetShowLoacals(fNewShowLocals);
		if (fDoDefaultHolidayDays)
			fTheCalendar.SetHolidayDefaultDays(fNewDefaultHolidayDays);
		
		// Runs once after all the selected parts are applied, before the full redraw.
		fTheWindow.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.DoIt();
	}

	public void UndoIt() {
		if (fDoCalendar) {
			fTheCalendar.Reload(fYear, fStartingMonth, fWeekStartsOn, fYearName1, fYearName2);
			fTheCanvas.GetWindow().BuildMonthMenu();
		}
		if (fDoTemplate) {
			// Undo puts back the original template object instead of rebuilding it from a file.
			fTheCanvas.SetTemplate(fOldTemplate);
		}
		if (fDoLocals)
			fTheCalendar.SetShowLoacals(fShowLocals);
		if (fDoDefaultHolidayDays)
			fTheCalendar.SetHolidayDefaultDays(fDefaultHolidayDays);
		
		fTheWindow.ThingsChanged();
		fTheCanvas.DoUpdate();
		super.UndoIt();
	}
}
