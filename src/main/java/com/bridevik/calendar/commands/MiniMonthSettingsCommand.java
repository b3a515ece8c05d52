/*
 * Applies month-thumbnail settings either to one thumbnail or, when the global flag is set, to
 * every element gathered from all page templates. The constructor builds the target list and a
 * parallel list of clones as the undo snapshot. DoIt resets each target with the new settings, and
 * UndoIt resets each from the clone at the same index.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.BaseWindow;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObjectVector;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class MiniMonthSettingsCommand extends Command
{
	DrawingPane fTheCanvas;
	TempMiniMonth fTheTemplateObject;
	TemplateCommands fTemplate;
	Color fColor;
	Font fFont;
	int fJust;
	int fMonth;
	boolean fUseHolidayColor;
	boolean fShowMonthName;
	boolean fShowDayNames;
	/**
	 * When true, targets come from every page, and the chosen month is not passed to Reset.
	 */
	boolean fGlocalChange;
	boolean fBoldDayNames;
	Vector  fDoList;
	Vector  fUndoList;


	public MiniMonthSettingsCommand(BaseWindow theWindow,DrawingPane theCanvas,TempMiniMonth tempSynchMonth,TemplateCommands template,Font newFont,Color newColor,boolean useHolidayColor,int month,boolean showMonthName,boolean showDayNames,int textJust,boolean glocalChange,boolean boldDayNames)
	{
		super(theWindow);
		fTheCanvas           = theCanvas;
		fTheTemplateObject   = tempSynchMonth;
		fTemplate            = template;
		fColor               = newColor;
		fFont                = newFont;
		fJust                = textJust;
		fMonth               = month;
		fUseHolidayColor     = useHolidayColor;
		fShowMonthName       = showMonthName;
		fShowDayNames        = showDayNames;
		fGlocalChange        = glocalChange;
		fBoldDayNames        = boldDayNames;
		fDoList              = new Vector(5,5);
		if(fGlocalChange)
		{
			Vector allPages = template.GetAllPageTemplates();
			for(int i=0;i<allPages.size();i++)
			{
				TemplateObjectVector tov = (TemplateObjectVector)allPages.elementAt(i);
				// Every returned element is later cast to TempMiniMonth, so each page must yield
				// only that type here.
				Vector v = tov.GetEllemnts(5);
				fDoList.addAll(v);
			}
		}
		else
		{
			fDoList.add(tempSynchMonth);
		}
		try
		{
			// Sized like fDoList, so index i in both lists refers to the same thumbnail.
			fUndoList = new Vector(fDoList.size());
			for(int i=0;i<fDoList.size();i++)
			{
				fUndoList.add(((TempMiniMonth)fDoList.elementAt(i)).clone());
			}
		}
		catch(Exception e)
		{
			// An exception while cloning turns off undo for this command instead of failing
			// construction.
			fSupportUndo = false;
		}
		fUndoString          = "Undo Month Thumbnail Settings";
	}

	public void Commit()
	{
		fTheCanvas           = null;
		fTheTemplateObject   = null;
		fTemplate            = null;
		fColor               = null;
		fFont                = null;
		// The lists are emptied before their references are dropped.
		fUndoList.removeAllElements();
		fUndoList            = null;
		fDoList.removeAllElements();
		fDoList              = null;
		super.Commit();
	}

	public void DoIt()
	{
		for(int i=0;i<fDoList.size();i++)
		{
			TempMiniMonth to = (TempMiniMonth)fDoList.elementAt(i);
			// In global mode -1 is passed in place of fMonth. The year always comes from the
			// thumbnail given to the constructor, even in global mode.
			to.Reset(fFont,fColor,!fGlocalChange?fMonth:-1,fTheTemplateObject.GetYear(),fJust,fShowMonthName,fShowDayNames,fUseHolidayColor,fBoldDayNames);
		}
		// A global change redraws the whole canvas; a single change redraws only the edited
		// thumbnail.
		if(fGlocalChange)fTheCanvas.DoUpdate();
		else fTheCanvas.DoPartialUpdate(fTheTemplateObject,3);
		super.DoIt();
	}

	public void UndoIt()
	{
		for(int i=0;i<fDoList.size();i++)
		{
			TempMiniMonth to = (TempMiniMonth)fDoList.elementAt(i);
			to.Reset((TempMiniMonth)fUndoList.elementAt(i));

		}
		// Undo redraws the whole canvas in either mode.
		fTheCanvas.DoUpdate();
		super.UndoIt();
	}

}
