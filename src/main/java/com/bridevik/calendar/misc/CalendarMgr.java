/*
 * Keeps the twelve months shown on the calendar pages, with their events, the weekday names, the
 * grid column of the first page's day one, a weekday holiday bitmask and a locale visibility
 * bitmask. Month data comes from a tab-separated year file, or from GregorianCalendar when that
 * file is absent. When the first page is not January, the next year's months are loaded through a
 * second manager and spliced in after this year's. Day names, first-day column and holiday mask
 * are kept Sunday-first while loading, saving and reading, and are then rotated by
 * SetWeekToStartOn. Every rebuild or save therefore rotates back to Sunday first.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.MonthCanvas;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JOptionPane;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CalendarMgr implements Cloneable
{
	// Weekday bit flags. Bit n marks column n of a Sunday-first week. They build fHolidayDays, and
	// fWeekStartsOn holds one of them.
	public static final int kSunday = 0x1;
	public static final int kMonday = 0x2;
	public static final int kTuesday = 0x4;
	public static final int kWednesday = 0x8;
	public static final int kThursday = 0x10;
	public static final int kFriday = 0x20;
	public static final int kSuterday = 0x40;
	
	int fStatingMonth = 0;	// 0 for Jan - 11 for Dec
	int fYear;
	// Index 0 is the first page's year. Index 1 is the following year, read only when
	// fStatingMonth is above 0.
	private File fYearFile[] = new File[2];
	// List position 0 is the page for fStatingMonth, not necessarily January, so list positions
	// and calendar months differ once the start moves.
	Vector fMonthList = new Vector(12);
	int fFirstDay;	// day 1 to 7 for Sunday to Saturday
	String[]	fDayNames = new String[7];
	
	DrawingPane					fCanvas;
	
	// Kept in case-insensitive order by CalendarMonth.BuildLocaleList. A locale's position here is
	// its bit number in fShowLocals.
	Vector						fLocaleList = new Vector(5,5);
	long					fShowLocals = 0;
	// Rotated along with the week start, so bit n always refers to the current grid column n.
	int						fHolidayDays = kSuterday+kSunday;	// default holiday days, a week start from Sunday
	int						fWeekStartsOn = kSunday;
	
	// Starts in January with a Sunday-first week, Saturday and Sunday as holidays, and no second
	// year file.
	public CalendarMgr (int aYear, File yearFile, long visibaleLocales, DrawingPane aCanvas)
	{
		this(aYear, 0, yearFile, null, visibaleLocales, 
	    	kSuterday+kSunday, kSunday, aCanvas);
	}
	
	public CalendarMgr (int aYear, File yearFile, long visibaleLocales, int defaultHolidayDays, DrawingPane aCanvas)
	{
		this(aYear, 0, yearFile, null, visibaleLocales, defaultHolidayDays, kSunday, aCanvas);
	}
	
	// BuildCalendar runs while fWeekStartsOn still has its kSunday initial value, matching the
	// Sunday-first data it loads. A negative holiday mask falls back to Saturday plus Sunday. The
	// holiday mask is stored before the final rotation so that it turns with the day names.
	public CalendarMgr (int aYear, int startingMonth, File yearFile1, File yearFile2, long visibaleLocales, 
	    int defaultHolidayDays, int weekStartsOn, DrawingPane aCanvas)
	{
		fStatingMonth = startingMonth;	// starting month
		fYearFile[0] = yearFile1;
		fYearFile[1] = yearFile2;
		fCanvas = aCanvas;
		fYear = aYear;
		BuildCalendar();
		fShowLocals = visibaleLocales;
		fHolidayDays = defaultHolidayDays < 0 ? kSuterday+kSunday : defaultHolidayDays;
		SetWeekToStartOn(weekStartsOn);
	}

	// Rotates the Sunday-first-relative data by the difference between the old and new start
	// values. Example: going from kSunday (1) to kMonday (2) gives offset -1. A first-day column
	// of 1 becomes 0 and wraps to 7, and days[i] takes fDayNames[(i+1)%7], so Monday moves to
	// column 0.
	public void SetWeekToStartOn(int startDay)
	{
		if (fWeekStartsOn == startDay)
			return;
			
		int offset = fWeekStartsOn - startDay;
		fFirstDay += offset;
		if (fFirstDay <= 0)
			fFirstDay = fFirstDay == 0 ? 7 : fFirstDay + 7;
		else if (fFirstDay > 7)
			fFirstDay -= 7;
		
		String[]	days = new String[7];
        for (int i = 0; i < 7; i++)
            days[i] = fDayNames[(i + 7 - offset) % 7];
        fDayNames = days;
        
		// The mask rotation needs the old fWeekStartsOn, so the field is updated only afterwards.
		fHolidayDays = GetHolidayDefaultDays(fHolidayDays, fWeekStartsOn, startDay);
		
		fWeekStartsOn = startDay;
	}
	
	// Months, events, day names and the file array are copied so the clone can be changed on its
	// own. The clone draws on the given canvas but shares the same fLocaleList Vector with this
	// manager.
	public Object doClone(MonthCanvas theCanvas) throws Exception
	{
		CalendarMgr obj;
		
		obj = (CalendarMgr) clone();
		obj.fYearFile = new File[2];
		obj.fYearFile[0] = fYearFile[0];
		obj.fYearFile[1] = fYearFile[1];
		obj.fMonthList = new Vector(12);
		for (int i = 0; i < fMonthList.size(); i++)
			obj.fMonthList.add(GetMonthInfo(i).doClone());
		obj.fDayNames = new String[fDayNames.length];
		for (int i = 0; i < fDayNames.length; i++)
			obj.fDayNames[i] = fDayNames[i];
		obj.fCanvas = theCanvas;
		obj.fLocaleList = fLocaleList;
		
		return obj;
	}
	
	// fLocaleList is shared with clones from doClone, so emptying it here also empties theirs.
	public void CleanUp()
	{
		fYearFile = null;
		fMonthList.removeAllElements();
		fDayNames = null;
		fCanvas = null;	
		fLocaleList.removeAllElements();
	}

	// Returns false when only the week start changed and nothing was reloaded. Returns true after
	// a full rebuild for a new year or start month.
	public boolean Reload(int aYear, int startingMonth, int weekStartsOn, File yearFile1, File yearFile2)
	{
		if (aYear == fYear && startingMonth == fStatingMonth)
		{
			if (weekStartsOn != fWeekStartsOn)
				SetWeekToStartOn(weekStartsOn);
			return false;
		}
		
		// Positive when the first page moves earlier. Example: a start moving from April (3) to
		// January (0) gives 3, which is passed on to the template.
		int contentShift = fStatingMonth - startingMonth;
		// Back to Sunday first, so fWeekStartsOn matches the Sunday-first data BuildCalendar
		// writes, and the later rotation uses the right offset.
		SetWeekToStartOn(kSunday);
		fYear = aYear;
		fStatingMonth = startingMonth;
		fYearFile[0] = yearFile1;
		fYearFile[1] = yearFile2;
		fMonthList.removeAllElements();
		fLocaleList.removeAllElements();
		BuildCalendar();
		SetWeekToStartOn(weekStartsOn);
		
		// shift the content if there are any
		if (contentShift != 0)
			fCanvas.GetTemplate().ShiftContent(contentShift);
			
		return true;
	}
	
	// Reorders the months so that list position 0 is fStatingMonth. Example: with a start of 3,
	// the list becomes this year's April to December followed by the next year's January to March.
	private void MergeCalendars(CalendarMgr nextYearCal)
	{
		// Computed before fMonthList is replaced, because MonthFirstDay adds up month lengths from
		// the January-first list.
		int startingDay = MonthFirstDay(fStatingMonth) + 1;	// 1 to 7
		Vector monthList = new Vector(12);
		int i;
		
		for (i = fStatingMonth; i < fMonthList.size(); i++)
			monthList.add(GetMonthInfo(i));
		for (i = 0; i < fStatingMonth; i++)
			monthList.add(nextYearCal.GetMonthInfo(i));
		fMonthList = monthList;
		fFirstDay = startingDay;
	}

	// Both lists are cleared because LoadCalendar and BuildLocaleList only append to them.
	private void BuildCalendar()
	{
		fMonthList.removeAllElements();
		fLocaleList.removeAllElements();
	    LoadCalendar(fYearFile[0]);
        if (fStatingMonth > 0)
        {
            // The helper manager starts in January, so its own BuildCalendar loads one file and
            // recurses no further.
            CalendarMgr nextYear = new CalendarMgr(fYear+1, fYearFile[1], fShowLocals, fCanvas);
            MergeCalendars(nextYear);
        }
	}
	
	// Without a readable file, it uses English day names, Jan 1's weekday from GregorianCalendar
	// (1 = Sunday to 7 = Saturday), and month names and lengths for the default locale. With a
	// file, it reads day names, twelve name and length pairs, the first-day column, then event
	// records until a month value of 0 or less.
	public void LoadCalendar(File yearFile)
	{
        if (yearFile == null || !yearFile.exists())
        {
            fDayNames[0] = "Sunday";
            fDayNames[1] = "Monday";
            fDayNames[2] = "Tuesday";
            fDayNames[3] = "Wednesday";
            fDayNames[4] = "Thursday";
            fDayNames[5] = "Friday";
            fDayNames[6] = "Saturday";
            
            // The date is pinned to day 1, so moving the month forward never overflows into the
            // next month.
            GregorianCalendar cal = new GregorianCalendar(fYear, 0, 1);
            fFirstDay = cal.get(GregorianCalendar.DAY_OF_WEEK);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMMMMMMMMMM");
            for (int i = 0; i < 12; i++)
            {
                String monthName = formatter.format(cal.getTime());
                int daysInMonth = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                fMonthList.addElement(new CalendarMonth(i+1, monthName, daysInMonth));
                cal.set(GregorianCalendar.MONTH, i+1);
            }
            BuildLocaleList();
        }
        else
        {
            TabFile CalDef = null;
            try
            {
                CalDef = new TabFile(yearFile);
                CalDef.SkipVar();
                for (int i = 0; i < 7; i++)
                    fDayNames[i] = CalDef.GetString();
                for (int i = 0; i < 12; i++)
                    fMonthList.addElement(new CalendarMonth(i+1, CalDef.GetString(), CalDef.GetInt()));
                fFirstDay = CalDef.GetInt();
                // Here fMonthList still holds twelve months in January order, so month-1 picks the
                // event's month. insertEvent drops events that match one already stored.
                for (int month = CalDef.GetInt(); month > 0; month = CalDef.GetInt())
                {
                    int day = CalDef.GetInt();
                    String type = CalDef.GetString();
                    String locale = CalDef.GetString();
                    String description = CalDef.GetString();
                    // The arguments pass locale before type, the reverse of the order they are
                    // read.
                    CalendarEvent cv = new CalendarEvent(fYear, month, day, locale, type, description);
                    ((CalendarMonth) fMonthList.elementAt(month-1)).insertEvent(cv);
                }
                BuildLocaleList();
            }
            catch (IOException e)
            {
            	// Months read before the failure stay in the list, and BuildLocaleList is skipped.
            	Debug.debug(e);
                JOptionPane.showMessageDialog(fCanvas.GetFrame(), "Cannot find calendar file: " + yearFile);
            }
            finally
            {
                if (CalDef != null)
                {
                    try { CalDef.close(); } catch (Exception ex) { /* data already read */ }
                }
            }
        }
	}
	
	public void Save(CalDataOutputStream stream) throws IOException
	{
		// Rotates to Sunday first so the stored first-day column, day names and holiday mask are
		// Sunday-based. The real week start is written first so Read can rotate back, and it is
		// restored at the end.
		int weekStartsOn = fWeekStartsOn;
		SetWeekToStartOn(kSunday);
		
		stream.writeInt(weekStartsOn);
		stream.writeInt(fStatingMonth);
		// A calendar with no next-year file (2049) stores " ", which reads back as a missing file.
		stream.writeUTF(fYearFile[1] == null ? " " : fYearFile[1].getAbsolutePath());
		stream.writeInt(fYear);
		stream.writeUTF(fYearFile[0].getAbsolutePath());
		for (int i = 0; i < 12; i++)
			GetMonthInfo(i).Save(stream);
		stream.writeInt(fFirstDay);
		for (int i = 0; i < 7; i++)
			stream.writeUTF(fDayNames[i]);
		stream.writeLong(fShowLocals);
		// fWeekStartsOn is kSunday at this point, so this returns the mask unchanged.
		int tempDays = GetHolidayDefaultDays();
		stream.writeInt(tempDays);
		
		SetWeekToStartOn(weekStartsOn);
	}
	
	// Keeps only the stored path's file name and looks it up in the data folder.
	public File FixFileLocation(String yearFile)
	{
		return new DebugFile(Environment.fDataFolder, new DebugFile(yearFile).getName());
	}
	
	// Reads the layout Save writes. Versions 5 to 10 begin with the week start, start month and
	// second year path. Other versions lack these, so fStatingMonth and fYearFile[1] keep their
	// current values and the week starts on Sunday.
	public void Read(CalDataInputStream stream, int version) throws IOException
	{
		fMonthList.removeAllElements();
		// Set week to start on Sunday as default for compatible with old version
		int weekStartsOn = kSunday;
		// Stored data is Sunday-first, so the field is forced to match before the final
		// SetWeekToStartOn rotates it.
		fWeekStartsOn = kSunday;
		
		// VERSION 5
		switch (version)
		{
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				weekStartsOn = stream.readInt();
				
				fStatingMonth = stream.readInt();
				fYearFile[1] = FixFileLocation(stream.readUTF());
			default:
		}
		
		fYear = stream.readInt();
		fYearFile[0] = FixFileLocation(stream.readUTF());
		// Rebuilt from the year files to refresh fLocaleList and the defaults. The months it loads
		// are then replaced by the stored ones.
		BuildCalendar();
		fMonthList.removeAllElements();
		for (int i = 0; i < 12; i ++)
		{
			CalendarMonth cm = new CalendarMonth();
			cm.Read(stream, version);
			fMonthList.addElement(cm);
		}
		fFirstDay = stream.readInt();
		for (int i = 0; i < 7; i++)
			fDayNames[i] = stream.readUTF();
		if (version >= 7)
			fShowLocals = stream.readLong();
		else
			fShowLocals = stream.readInt();
		
		if (version >= 3)
			fHolidayDays = stream.readInt();
		else
			fHolidayDays = kSuterday+kSunday;
			
		SetWeekToStartOn(weekStartsOn);
	}
	
	private void BuildLocaleList()
	{
		for (int i = 0; i < 12; i++)
			((CalendarMonth) fMonthList.elementAt(i)).BuildLocaleList(fLocaleList);
	}
	
	public Vector GetLoacalList()
	{
		return fLocaleList;
	}
	
	public long GetShowLoacals()
	{
		return fShowLocals;
	}
	
	public void SetShowLoacals(long newSetting)
	{
		fShowLocals = newSetting;
	}
	
	// Rotates the seven-bit mask so each holiday stays on its weekday when columns move. A
	// negative offset rotates right, with bit 0 wrapping to bit 6; a positive one rotates left.
	// Example: Saturday plus Sunday (0x41) going from kSunday to kMonday gives offset -1, and one
	// right rotation gives 0x60, which is columns 5 and 6.
	private int GetHolidayDefaultDays(int holidatyDays, int current, int newOffset)
	{
		int	result = holidatyDays;
		if (current != newOffset)
		{
			int offset = current - newOffset;
			int holiday = result;
			if (offset < 0)
			{
				for (int i = 0; i < -offset; i++)
				{
					int temp = ((holiday & 0x1) == 0)?0:kSuterday;
					holiday = (holiday>>1) | temp;
				}
			}
			else
			{
				for (int i = 0; i < offset; i++)
				{
					int temp = ((holiday & 0x40) == 0)?0:kSunday;
					holiday = ((holiday<<1) & 0x7F) | temp;
				}
			}
			result = holiday;
		}
		return result;
	}
	
	// Returns the mask in Sunday-first form, as it is saved.
	public int GetHolidayDefaultDays()
	{
		return GetHolidayDefaultDays(fHolidayDays, fWeekStartsOn, kSunday);
	}
	
	// Takes a Sunday-first mask and rotates it to the current week start.
	public void SetHolidayDefaultDays(int days)
	{
		fHolidayDays = GetHolidayDefaultDays(days, kSunday, fWeekStartsOn);
	}
	
	// Gathers copies of all twelve months' events into one Vector.
	public Vector CloneEvents()
	{
		Vector cEvents = new Vector(10,5);
		
		for (int i = 0; i < 12; i++)
		{
			Vector mEvents = GetMonthInfo(i).CloneEvents();
			for (int j = 0; j < mEvents.size(); j++ )
				cEvents.addElement(mEvents.elementAt(j));
		}
		
		return cEvents;
	}
	
	public void DistributeEvents(Vector events)
	{
		for (int i = 0; i < 12; i++)
			GetMonthInfo(i).DistributeEvents(events);
	}
	
	public CalendarMonth GetMonthInfo(int i)
	{
		return (CalendarMonth) fMonthList.elementAt(i);
	}
	
	public Vector GetDaysEvent(int monthIndex, int iDate)
	{
		return ((CalendarMonth) fMonthList.elementAt(monthIndex)).GetDayEvents(iDate, this);
	}
	
	// A locale not in fLocaleList counts as hidden.
	public boolean IsLocaleVisibale(String locale)
	{
		boolean result = false;
		int index;
		
		if ((index = fLocaleList.indexOf(locale)) >= 0)
			result = (((long) 0x01 << index) & fShowLocals) != 0;
		return result;
	}
	
	public void MakeLocalVisibale(String locale)
	{
		int index;
		
		if ((index = fLocaleList.indexOf(locale)) >= 0)
			fShowLocals |= ((long) 0x01 << index);
	}
	
	public int FirstYearDay()
	{
		return fFirstDay;
	}
	
	public String MonthName(int index)
	{
		return GetMonthInfo(index).GetMonthName();
	}
	
	// An out-of-range index gives 0 instead of throwing.
	public int MonthDays(int index)
	{
		if (index < 0 || index >= fMonthList.size())
			return 0;
		return GetMonthInfo(index).GetNumberOfDays();
	}
	
	public String CalendarYear()
	{
		return (new Integer(fYear)).toString();
	}
	
	// Example: with a start of 3 (April), month index 9 is January, and (9+3)/12 = 1 gives the
	// next year.
	public String CalendarYear(int monthIndex)
	{
		return (new Integer(fYear + (monthIndex + fStatingMonth)/12)).toString();
	}
	
	public int IntCalendarYear()
	{
		return fYear;
	}
	
	public int IntCalendarYear(int monthIndex)
	{
		return fYear + (monthIndex + fStatingMonth) / 12;
	}
	
	public int PageIndexToMonthIndex(int pagendex)
	{
		return (pagendex + GetStatingMonth()) % 12;
	}
	
	public File GetCalendarFileName(int i)
	{
		return fYearFile[i];
	}
	
	public int GetStatingMonth()
	{
		return fStatingMonth;
	}
	
	public int GetStatingDay()
	{
		return fWeekStartsOn;
	}
	
	// return index day (0~6) of the first day of month
	public int MonthFirstDay(int monthIndex)
	{
		// Adds the lengths of earlier pages to the first-day column (1 to 7). Example: fFirstDay 3
		// with a 31-day first month gives month 1 a start of (3+31-1)%7 = 5.
		int indexDay = fFirstDay;
		for (int i = 0; i < monthIndex; i++)
			indexDay += MonthDays(i);
		return (indexDay-1) % 7;
	}

	// return (x,y) index of Day in month
	public Point Date2Cell(int monthIndex, int dayIndex)
	{
		// Example: a month starting in column 5, day 10: theDay is 14, so the cell is column 0 of
		// row 2.
		int theDay = MonthFirstDay(monthIndex) + dayIndex - 1;
		return new Point((theDay % 7), (theDay / 7));
	}
	
	// return 1~31
	public int CellToDate(Point cell, int monthIndex)
	{
		// monthIndex here is a calendar month (0 for January), converted to its fMonthList
		// position. A result below 1 or above that month's days falls back to 1.
		int result = cell.y*7 + cell.x - 
			MonthFirstDay((monthIndex - fStatingMonth + 12) % 12) + 1;
			
		// Example: with a start of 0, February (1) starting in column 5 and cell (0,2): 14 + 0 - 5
		// + 1 = 10.
		if (result < 1 || result > MonthDays((monthIndex - fStatingMonth + 12) % 12))
			result = 1;
		return result;
	}
	
	// Example: with a start of 3, February (1) gives (1-3+12)%12 = 10.
	public int TransalteToLoacalIndex(int realMonthIndex)
	{
		return (realMonthIndex - fStatingMonth + 12) % 12;
	}
	
	public String GetDayForDate(int monthIndex, int dayIndex)
	{
		// fDayNames is rotated to match the grid columns, so a cell's column picks the right name.
		return fDayNames[Date2Cell(monthIndex, dayIndex).x];
	}
	
	public boolean DayIsHoliday(int monthIndex, int theDate)
	{
		Point aCell = Date2Cell(monthIndex, theDate);
		// A date is a holiday when its column's bit is set, or when a visible holiday event in a
		// visible locale falls on it.
		if ((1 << aCell.x & fHolidayDays) != 0)
			return true;
		if (GetMonthInfo(monthIndex).IsHoliday(theDate, this))
			return true;
		return false;
	}
	
	public String GetDayName(int index)
	{
		return fDayNames[index];
	}
	
	public String GetLocDayName(int index)
	{
		// Needs fCanvas, which is null after CleanUp.
		return fCanvas.GetTranslationTable().GetTranslateValue(fDayNames[index]);
	}
	
	public String TranslateDayName(int index)
	{
		return fCanvas.GetTranslationTable().Translate(fDayNames[index]);
	}
	
	public String GetMonthName(int index)
	{
		return GetMonthInfo(index).GetMonthName();
	}

	public String GetLocMonthName(int index)
	{
		return fCanvas.GetTranslationTable().GetTranslateValue(GetMonthInfo(index).GetMonthName());
	}

	public String GetPrimeryMonthName(int index)
	{
		return fCanvas.GetTranslationTable().Translate(GetMonthInfo(index).GetMonthName());
	}
	
	public String GetSecondaryMonthName(int index)
	{
		// Turns the page index into a calendar month from 1 to 12 and passes it on with that
		// page's length and year.
		int	realMonth = (index + GetStatingMonth()) % 12;
		
		return fCanvas.GetTranslationTable().GetSecondaryMonthName(realMonth + 1, 
				MonthDays(index), IntCalendarYear(index));
	}
	
	public boolean AutoShowSecondaryMonthName()
	{
		return fCanvas.GetTranslationTable().GetAutoShowSecondary();
	}
}
