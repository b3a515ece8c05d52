/*
 * Base page navigator for the drawing canvas. It keeps the visible page index within a fixed
 * min..max range and wraps around past either end. It also holds the Page object that paints,
 * selects and edits template objects. Subclasses override BuildPage(int), GetCalendar and
 * MouseToDate; the defaults here give an empty page, no calendar and a fixed date. GoToPage only
 * changes the index, so BuildPage() must be called afterwards to show the new page.
 */
package com.bridevik.calendar.commands;

import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.EmptyPage;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class PageManager extends JComponent implements Cloneable
{
	int fVisibalePage = 0;
	Rectangle fPageSize;
	DrawingPane fTheCanvas;
	Page fThePage = null;
	int fMinPage;
	int fMaxPage;

	public PageManager(DrawingPane theCanvas, int minPage, int maxPage)
	{
		fMinPage   = minPage;
		fMaxPage   = maxPage;
		fTheCanvas = theCanvas;
		// The page size comes from the canvas template, so fTheCanvas must be assigned first.
		// BuildPage runs last because it relies on the fields set above.
		Dimension pSize = GetTemplate().GetPageSize();
		fPageSize = new Rectangle(pSize.width, pSize.height);
		BuildPage();

	}
	public CalendarMgr GetCalendar()
	{
		return null;
	}

	public Object doClone(DrawingPane theCanvas) throws Exception
	{
		return new PageManager(theCanvas, fMinPage, fMaxPage);
	}

	public void CleanUp()
	{
		// After CleanUp no page is held, so methods that forward to the page must not be called.
		if (fThePage != null) fThePage.CleanUp();
		fPageSize   = null;
		fTheCanvas  = null;
		fThePage    = null;

	}

	public TemplateCommands GetTemplate()
	{
		return fTheCanvas.GetTemplate();
	}

	/**
	 * The Date year argument counts from 1900, so the default date is 1 January 1950.
	 */
	public java.util.Date MouseToDate(Point mouseLocation)
	{
		// Default
		return new java.util.Date(50, 0, 1);
	}

	public DrawingPane GetCanvas()
	{
		return fTheCanvas;
	}

	public Page GetCurrentPage()
	{
		return fThePage;
	}

	public boolean HasSelection()
	{
		return fThePage.HasSelection();
	}


	public int GoToPage(int pageIndex)
	{
		fVisibalePage = pageIndex;
		return fVisibalePage;
	}

	public int NextPage()
	{
		// With min -1 and max 11, page 11 wraps to -1; any other page advances by one.
		return GoToPage(
				fVisibalePage == fMaxPage ? fMinPage : fVisibalePage + 1);
	}

	public int PrevPage()
	{
		// With min -1 and max 11, page -1 wraps to 11; any other page goes back by one.
		return GoToPage(
				fVisibalePage == fMinPage ? fMaxPage : fVisibalePage - 1);
	}

	public void BuildPage()
	{
		TemplateObject to = null;
		// The selected object is read before the old page is cleaned up. It is then looked up on
		// the new page and reselected there if it appears on it.
		if (fThePage != null)
		{
			to = fThePage.GetSelectedTemplateObject();
			fThePage.CleanUp();
		}
		fThePage = BuildPage(fVisibalePage);
		if (fThePage != null && to != null)
		{
			Drawabale d = fThePage.GetDrawabaleObject(to);
			if (d != null)
			{
				d.Select(true);
			}
		}

	}

	public Page BuildPage(int pageIndex)
	{
		// Default
		return new EmptyPage(pageIndex,this);
	}


	public Rectangle ChangePage(TemplateObject target, int action, int index)
	{
		return fThePage.ChangePage(target, action, index);
	}

	public int GetVisibalePage()
	{
		return fVisibalePage;
	}


	/**
	 * The extra flag means this does not override Swing's paintComponent(Graphics); callers must
	 * invoke it directly.
	 */
	public void paintComponent(Graphics g, boolean isPrinting)
	{
		fThePage.paintComponent(g, isPrinting);
	}

}
