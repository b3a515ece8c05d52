/*
 * Keeps a user's calendar events in a Vector and supports binary save and load, deep copying and
 * lookup by day. Save writes the count and then each event, and Read clears the list and reads
 * that layout back. doClone builds a new instance from copies made with GetCopy. CleanUp sets the
 * list to null, so the other methods cannot be called after it.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.Blob;

import java.io.IOException;
import java.util.Vector;

public class UserInfo implements Cloneable
{
	Vector fUserEvents;

	protected Object doClone() throws Exception
	{
		UserInfo itsClone = new UserInfo();
		itsClone.ReplaceUserEvents(CloneUserEvents());
		return itsClone;
	}

	public UserInfo()
	{
		super();
		fUserEvents = new Vector(10, 5);
	}

	public void CleanUp()
	{
		fUserEvents.removeAllElements();
		fUserEvents = null;
	}

	public void Save(CalDataOutputStream stream)
			throws IOException
	{
		stream.writeInt(fUserEvents.size());
		for (int i = 0; i < fUserEvents.size(); i++)
			((CalendarEvent) fUserEvents.elementAt(i)).Save(stream);
	}

	public void Read(CalDataInputStream stream, int version)
			throws IOException
	{
		fUserEvents.removeAllElements();
		try
		{
			// Every version takes the default branch, so all versions share one layout.
			switch (version)
			{
			default:
				int listSize = stream.readInt();
				for (int i = 0; i < listSize; i++)
				{
					CalendarEvent ce = new CalendarEvent();
					ce.Read(stream, version);
					fUserEvents.addElement(ce);
				}
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
			// An IOException is rethrown unchanged and any other error is wrapped, so callers only
			// need to handle IOException.
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e.toString());
		}
		return;
	}

	public void InsertEvent(CalendarEvent event)
	{
		fUserEvents.addElement(event);
	}

	public void InsertEvent(int day, int month, int year, String desc)
	{
		// Takes day, month, year but passes them to the constructor as year, month, day.
		fUserEvents.addElement(new CalendarEvent(year, month, day, desc));
	}

	public Vector CloneUserEvents()
	{
		Vector cEvents = new Vector(10, 5);
		for (int i = 0; i < fUserEvents.size(); i++)
			cEvents.addElement(((CalendarEvent) fUserEvents.elementAt(i)).GetCopy());
		return cEvents;
	}

	public void ReplaceUserEvents(Vector newEvents)
	{
		// The old vector is emptied, so anyone still holding it sees no events. newEvents itself
		// is kept, not copied.
		fUserEvents.removeAllElements();
		fUserEvents = newEvents;
	}

	/**
	 * Returns a new Vector with only the visible events on that date, which is empty when none
	 * match.
	 */
	public Vector GetDayEvents(int day, int month, int year)
	{
		int events = fUserEvents.size();
		Vector ev = new Vector(5, 5);
		for (int i = 0; i < events; i++)
		{
			CalendarEvent event = (CalendarEvent) fUserEvents.elementAt(i);
			if (event.TheSame(day, month, year) && event.IsVisibale())
				ev.addElement(event);
		}
		return ev;
	}

	/**
	 * Returns the blob of the first visible event on that date that has one, or null.
	 */
	public Blob GetEventBlob(int day, int month, int year)
	{
		int events = fUserEvents.size();
		for (int i = 0; i < events; i++)
		{
			CalendarEvent event = (CalendarEvent) fUserEvents.elementAt(i);
			if (event.TheSame(day, month, year) && event.IsVisibale())
			{
				Blob b = event.GetBlob();
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
