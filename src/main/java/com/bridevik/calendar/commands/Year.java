/*
 * Calendar page navigator with thirteen pages. Index -1 is a first page, and indices 0 to 11 are
 * month pages counted from the calendar's starting month. A click on a month page is mapped to a
 * date by combining the page index, the starting month and the calendar year with the day found
 * for the clicked template cell.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.FirstPage;
import com.bridevik.calendar.misc.MonthPage;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.Template;

import java.awt.Point;

public class Year extends PageManager implements Cloneable
{

  public Year(DrawingPane theCanvas)
  {
    // With range -1 to 11, NextPage from the last month wraps to the first page.
    super(theCanvas, -1, 11);
  }

  public Object doClone(DrawingPane theCanvas) throws Exception
  {
    return new Year(theCanvas);
  }

  public CalendarMgr GetCalendar()
  {
    return fTheCanvas.GetCalendar();
  }

  public java.util.Date MouseToDate(Point mouseLocation)
  {

    // A click on the first page gives 1 January 1950.
    if (fVisibalePage < 0) return new java.util.Date(1950 - 1900, 0, 1);
    // For example, start 9 and page 5 give (5+9)%12 = 2, which the zero-based Date month reads as
    // March.
    int month = (fVisibalePage + GetCalendar().GetStatingMonth()) % 12;
    // For example, start 9 and page 5 give (5+9)/12 = 1, which adds one year.
    int year = GetCalendar().IntCalendarYear() +
        (fVisibalePage +
         GetCalendar().GetStatingMonth()) /
        12;
    // The template must be a Template for ClickToCell; the returned cell and the month give the
    // day of the month.
    int day = GetCalendar().CellToDate(((Template)GetTemplate()).ClickToCell(mouseLocation), month);
    return new java.util.Date(year - 1900, month, day);
  }

  public Page BuildPage(int pageIndex)
  {
    if (pageIndex == -1)
    {
      return new FirstPage(this);
    }
    return new MonthPage(pageIndex, this);
  }

}
