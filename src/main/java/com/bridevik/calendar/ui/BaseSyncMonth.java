package com.bridevik.calendar.ui;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPopupMenu;

/*
 * A subclass of this abstract base class needs to create each individual day on the page, inserting the apropreate
 * events for that day.
 * 
 * This class impliments several common features, such as the ability to update if the underlying template changes. Children 
 * of this class need only add the appropreate VectorElements for each day in the fDays collection.
 * 
 */
public abstract class BaseSyncMonth extends Drawabale
{
	Vector fDays = null;

	public BaseSyncMonth(Rectangle monthLocation, DrawingPane theCanvas, TemplateObject theTemplateObject, int vJust, int hJust,
			boolean frame, Color frameColor, int frameWidth, int frameCorner, boolean bg, Color bgColor)
	{
		super(monthLocation, vJust, hJust, theCanvas, frame, frameColor, frameWidth, frameCorner, bg, bgColor, theTemplateObject);

		// fDays is null after CleanUp, so the month must not be updated or painted after that.
		fSeletable = true;

		fDays = new Vector(35, 5);
	}

	public BaseSyncMonth(Rectangle monthLocation, DrawingPane theCanvas, TemplateObject theTemplateObject)
	{
		this(monthLocation, theCanvas, theTemplateObject, 2, 2, false, Color.white, 1, 0, false, Color.white);
	}

	public void CleanUp()
	{
		super.CleanUp();

		fDays.removeAllElements();
		fDays = null;
	}

	public void UpdateMonth()
	{
		// We need to re-build the entire page....:( Beacause it is possable that the start of the month
		// has changed due to changes in the template (Holiday, Change First day of the week, etc)	
		fDays.removeAllElements();

		SetMonthInfo(GetCurrentPage().GetPageIndex(), GetTemplate().GetCalendar(), GetTemplate());
	}

	public abstract void SetMonthInfo(int pageIndex, CalendarMgr calmgr, TemplateCommands theTemlate);

	public boolean IsMonthInfo()
	{
		return true;
	}

	public boolean CanSelect()
	{
		return true;
	}

	public boolean CanCopy()
	{
		return false;
	}

	public boolean ChangeForcesRedraw()
	{
		return true;
	}

	public void Move(int x, int y)
	{
		// The superclass moves first so the rebuild lays out days at the new location.
		super.Move(x, y);
		UpdateMonth();
	}

	public void Resize(Rectangle rect)
	{
		// The rebuild must follow the resize so the days fit the new bounds.
		super.Resize(rect);
		UpdateMonth();
	}

	public void Resized()
	{
		UpdateMonth();
	}

	public void DoDoubleClick()
	{
		return;
	}

	public abstract JPopupMenu BuildPopUp();

	public void paintComponent(Graphics g, boolean printing)
	{
		// The base frame and background are painted first, so days draw on top. Later entries in
		// fDays draw over earlier ones.
		super.paintComponent(g, printing);

		for( int index = 0; index < fDays.size(); index++ )
		{
			Drawabale theObject = (Drawabale) fDays.elementAt(index);
			theObject.paintComponent(g, printing);
		}
	}
}
