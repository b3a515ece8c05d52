/*
 * Holds one month's number (1 to 12), name, length and events, and answers per-date queries that
 * CalendarMgr passes through. insertEvent keeps the events free of entries for which SameEvent
 * matches. Day queries filter by visibility, using the manager's locale bitmask. Save writes the
 * header fields and an event count, and Read reads them back in the same order.
 */
package com.bridevik.calendar.misc;

import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.CalendarEvent;

import java.io.IOException;
import java.util.Vector;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CalendarMonth {

	int				fMonth;
	String		fMonthName;
	int				fDays;
	Vector		fEvents = new Vector(10,5);
	
	public CalendarMonth()
	{
	}

	public CalendarMonth(int month, String monthName, int days)
	{
		fMonth = month;
		fMonthName = monthName;
		fDays = days;
	}
	
	// Each event is copied through its own doClone, so the copy's events are independent of this
	// month's.
	public Object doClone() throws Exception
	{
		CalendarMonth obj;
		obj = new CalendarMonth(fMonth, fMonthName, fDays);
		
		obj.fEvents = new Vector(50,10);
		for (int i = 0; i < fEvents.size(); i++)
			obj.fEvents.add(GetEvent(i).doClone());
		
		return obj;
	}
	
	public void Save(CalDataOutputStream stream) throws IOException
	{
		stream.writeInt(fMonth);
		stream.writeUTF(fMonthName);
		stream.writeInt(fDays);
		stream.writeInt(fEvents.size());
		for (int i = 0; i < fEvents.size(); i++)
			GetEvent(i).Save(stream);
	}
	
	// All versions share one layout, and the version is passed on to each event. Read events go
	// through insertEvent, so repeats are dropped and a reused object adds to its current events.
	public void Read(CalDataInputStream stream, int version) throws IOException
	{
		switch (version)
		{
			default:
				fMonth = stream.readInt();
				fMonthName = stream.readUTF();
				fDays = stream.readInt();
				int events = stream.readInt();
				for (int i = 0; i < events; i++)
				{
					CalendarEvent ce = new CalendarEvent();
					ce.Read(stream, version);
					insertEvent (ce);
				}
		}
	}
	
	// Adds each new locale before the first entry that sorts after it, ignoring case, which keeps
	// the list ordered. The presence check is case-sensitive, so names differing only in case each
	// get an entry.
	public void BuildLocaleList(Vector localeList)
	{
		int n = GetNumberOfEvents();
		for (int i = 0; i < n; i++)
		{
			String	l = GetEvent(i).GetLocale();
			if(!localeList.contains(l))
			{
				boolean done = false;
				for (int j = 0; j < localeList.size(); j++)
				{
					if (((String) localeList.elementAt(j)).compareToIgnoreCase(l) > 0)
					{
						localeList.add(j,l);
						done = true;
						break;
					}
				}
				
				if (!done)
					localeList.addElement(l);
			}
		}
	}
	
	public String GetMonthName()
	{
		return fMonthName;
	}
	
	public int GetNumberOfDays()
	{
		return fDays;
	}
	
	public void insertEvent(CalendarEvent cv)
	{
		if (!EventExsits(cv))
			fEvents.addElement(cv);
	}
	
	public int GetNumberOfEvents()
	{
		return fEvents.size();
	}
	
	public CalendarEvent GetEvent(int index)
	{
		return GetEvent(fEvents, index);
	}
	
	public boolean EventExsits(CalendarEvent cv)
	{
		for (int i = 0; i < fEvents.size(); i ++)
			if (cv.SameEvent((CalendarEvent) fEvents.elementAt(i)))
				return true;
		return false;
	}
	
	public static CalendarEvent GetEvent(Vector events, int index)
	{
		return (CalendarEvent) events.elementAt(index);
	}
	
	// Returns true only for an event on this date that is flagged holiday, is visible, and whose
	// locale the manager shows.
	public boolean IsHoliday(int date, CalendarMgr theCalendar)
	{
		int events = GetNumberOfEvents();
		for (int i = 0; i < events; i++)
		{
			CalendarEvent event = GetEvent(i);
			if(event.TheSame(date) && event.IsHoliday() && event.IsVisibale()
					&& theCalendar.IsLocaleVisibale(event.GetLocale()))
				return true;
		}
		return false;
	}
	
	// Events with the same name as one already picked are skipped, so the earlier event in fEvents
	// wins.
	public Vector GetDayEvents(int date, CalendarMgr theCalendar)
	{
		int events = GetNumberOfEvents();
		Vector ev = new Vector(5,5);
		
		for (int i = 0; i < events; i++)
		{
			CalendarEvent event = GetEvent(i);
			if (event.TheSame(date) && theCalendar.IsLocaleVisibale(event.GetLocale()) &&
					event.IsVisibale())
			{
				boolean doAdd = true;
				for (int j = 0; j < ev.size(); j ++)
					doAdd = doAdd && !((CalendarEvent) ev.elementAt(j)).SameName(event);
				if (doAdd)
					ev.addElement(event);
			}
		}
		
		return ev;
	}
	
	// Uses GetCopy on each event, so changes to the returned events do not affect this month.
	public Vector CloneEvents()
	{
		Vector cEvents = new Vector(10,5);
		
		for (int i = 0; i < GetNumberOfEvents(); i++)
			cEvents.addElement(GetEvent(i).GetCopy());
		return cEvents;
	}
	
	// For each given event, the first stored event matching it by SameEvent is replaced by the
	// given object itself. Given events with no match are ignored.
	public void DistributeEvents(Vector events)
	{
		for (int i = 0; i < events.size(); i++)
		{
			CalendarEvent ev = (CalendarEvent) events.elementAt(i);
			for (int j = 0; j < GetNumberOfEvents(); j++)
				if (((CalendarEvent) fEvents.elementAt(j)).SameEvent(ev))
				{
					fEvents.setElementAt(ev,j);
					break;
				}
		}
	}
}
