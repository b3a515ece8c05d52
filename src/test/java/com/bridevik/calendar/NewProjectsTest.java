/*
 * Builds new projects through TestProjects and checks what the wizard's choices produce: a year
 * and start month for each shipped calendar template, and a card type for cards.
 */
package com.bridevik.calendar;

import static org.junit.Assert.*;

import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.misc.CardsTemplate;
import com.bridevik.calendar.template.Template;

import java.awt.Dimension;
import java.util.Vector;

import org.junit.Test;

/** New calendars and cards, joined as Application.NewFrame joins them, over the shipped files. */
public class NewProjectsTest {

	@Test
	public void newCalendarFromEachShippedTemplateHasTwelveMonthsFromTheWizardsChoice() {
		for (String name : new String[] { "Classic.txt", "Modern.txt" }) {
			CalFrame frame = TestProjects.newCalendar(name, 2027, 2);
			assertNotNull(name, frame);
			CalendarMgr cal = frame.GetMonthView().GetCalendar();
			assertEquals(2027, cal.IntCalendarYear());
			// Start month index 2 makes March the first month, so the twelfth month, at index 11,
			// falls in the following year, 2028.
			assertEquals("March", cal.MonthName(0));
			assertEquals("2028", cal.CalendarYear(11));
			Vector pages = ((Template) frame.GetMonthView().GetTemplate()).GetAllPageTemplates();
			assertEquals(13, pages.size());
			// The loop starts at 1, so the first of the 13 page templates may be empty, but each
			// one after it must not be.
			for (int i = 1; i < pages.size(); i++)
				assertFalse(name + " month " + i, ((Vector) pages.get(i)).isEmpty());
			frame.dispose();
		}
	}

	@Test
	public void newCardOfAChosenTypeHasItsSizeAndSides() {
		CardsFrame frame = TestProjects.newCard(4);
		assertNotNull(frame);
		CardsTemplate template = (CardsTemplate) frame.GetCurrentPage().GetTemplate();
		assertEquals(4, template.getCardType());
		assertEquals(new Dimension(360, 504), template.GetPageSize());
		assertEquals(3, template.GetAllPageTemplates().size());
		frame.dispose();
	}
}
