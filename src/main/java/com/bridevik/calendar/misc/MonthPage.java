/*
 * Represents one month's page of the calendar as a layered list of drawable elements built from
 * the template, one of which is the day grid (the element whose IsMonthInfo is true).
 * GetSynchMonth and GetSynchMonthLayer find that grid by scanning from the top layer down.
 * ChangePage handles action 5 (rebuild the grid) and action 4 (move an element) itself, shifts
 * index for action 2, and passes everything else to Page.
 */
package com.bridevik.calendar.misc;

import com.bridevik.calendar.commands.PageManager;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncMonth;

import java.awt.Rectangle;

public class MonthPage extends Page 
{
   int fMonthIndex;
   
   public MonthPage(int mIndex, PageManager theYear)
   {
   		super(theYear);
        fMonthIndex = mIndex;
        int x = GetCalendar().Date2Cell(fMonthIndex, 1).x;
        GetTemplate().CreateMonthPage( fEllements, mIndex );
   }
   
	public CalendarMgr GetCalendar() { return(fYear.GetCalendar());}
   
   public String GetMonthName() { return(GetCalendar().MonthName(fMonthIndex)); }
   
   public int GetPageIndex()
   {
   		return(fMonthIndex);
   }

	/**
	 * The assignment inside the if ends the loop at the topmost match; returns null when no
	 * element is month info.
	 */
	public SyncMonth GetSynchMonth() 
	{
		boolean done = false;
		Drawabale result = null;
		for (int i=fEllements.size()-1; (i>=0) && !done; i--)
		{
			if (done = ((Drawabale) fEllements.elementAt(i)).IsMonthInfo())
				result = (Drawabale) fEllements.elementAt(i);
		}
		return((SyncMonth) result);
	}
	
	/**
	 * Same top-down scan as GetSynchMonth, giving -1 when no grid exists.
	 */
	public int GetSynchMonthLayer() 
	{
		boolean done = false;
		int result = -1;
		for (int i=fEllements.size()-1; (i>=0) && !done; i--)
		{
			if (done = ((Drawabale) fEllements.elementAt(i)).IsMonthInfo())
				result = i;
		}
		return(result);
	}

	public Rectangle ChangePage(TemplateObject target, int action, int index) 
	{
		// With no grid on the page this branch returns nothing, so action 5 falls through to
		// Page.ChangePage.
		if( action == 5)
		{
			SyncMonth m = GetSynchMonth();
			if (m!=null)
			{
				fEllements.remove(m);
				SyncMonth sm = (SyncMonth) GetTemplate().GetDayInfo().BuildVisual(GetCanvas(),GetTemplate());
				sm.SetMonthInfo(GetPageIndex(),GetCalendar(),GetTemplate());
				// The rebuilt grid always goes to position 0, whatever layer the old one held.
				fEllements.add(0,sm);
				return(sm.GetFrameLocation());
			}
		}
		else if( action == 4)
		{
			Drawabale d = GetDrawabaleObject(target);	 
			Rectangle rect = d.GetFrameLocation();
  		   	int oldLoc = fEllements.indexOf(d);
		   	fEllements.removeElementAt(oldLoc);
		   	
			// index counts template objects only, so it steps over the day grid at or below it.
			// Clamped after removal, so an index past the end moves the element to the end. The
			// rect returned is its frame from before the move.
			if (index >= GetSynchMonthLayer()) index++;
			int newLoc = Math.max(Math.min(index,fEllements.size()),0);
			fEllements.insertElementAt(d,newLoc);
			// Moving an element can shift the grid's position, so its new layer is written back to
			// the template.
			GetTemplate().SetDayInfoLayer(GetPageIndex(),GetSynchMonthLayer());
			return(rect);
		}
		else if (action == 2 && index >= GetSynchMonthLayer())
			index++;
		return(super.ChangePage(target,action,index));
	}	
}
