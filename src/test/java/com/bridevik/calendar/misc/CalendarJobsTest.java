/*
 * Drives calendar jobs through the CalFrame handlers on a Classic 2027 calendar and checks the
 * template, the CalendarMgr, the user's events and the day cells and titles as the page would
 * build them. A job's dialog is modal and blocks its handler, so a daemon thread polls the open
 * windows every 100 ms. It answers any dialog that holds a JOptionPane with No, and it hands the
 * next other top-level dialog to the one-shot script in sUser on the event thread. A test sets
 * sUser before calling the handler, and the handler returns once the script has run and the dialog
 * is hidden. The sOn flag limits the answering to the time one of these tests runs.
 */
package com.bridevik.calendar.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Calendar.CalendarTemplateDialog;
import Calendar.DateLocationDialog;
import Calendar.DaysHeaderDialog;
import Calendar.DaysLOcationsDialog;
import Calendar.InsertEvent;
import Calendar.LocalizeDialog;
import Calendar.UserEventDialog;
import Calendar.Wizard;

import com.bridevik.calendar.CalFrame;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.MonthCanvas;
import com.bridevik.calendar.TestProjects;
import com.bridevik.calendar.commands.AddImageCommand;
import com.bridevik.calendar.commands.LoadImageCommand;
import com.bridevik.calendar.template.Template;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.SyncDay;
import com.bridevik.calendar.ui.SyncText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The calendar jobs of the Personalize menu, the month popup and the page navigation, run through
 * the frame's handlers. The dialog a job opens is answered by sUser as the user would (and closed
 * if a step fails); the follow-up questions (JOptionPane) are answered No.
 */
public class CalendarJobsTest {

	/**
	 * Holds the photos written by the tests and deletes them afterwards.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * Written by the test thread and read by the answering thread, hence volatile; the answerer
	 * clears it before use so each script runs at most once.
	 */
	static volatile Consumer<JDialog> sUser;
	/** Set while a test of this folder runs, so the dialogs of other tests are left alone. */
	static volatile boolean sOn;

	static {
		// Polls every window in a loop for as long as the test JVM lives.
		Thread answerer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// Only showing dialogs are handled, and nothing at all while no test of this
					// class runs.
					if (!sOn || !(w instanceof JDialog) || !w.isShowing())
						continue;
					// Searches the dialog's whole component tree for a question pane.
					JOptionPane question = find((JDialog) w, JOptionPane.class, null);
					// Read once into a local so the check and the later call see the same script
					// even if a test replaces it meanwhile.
					Consumer<JDialog> user = sUser;
					if (question != null)
						SwingUtilities.invokeLater(() -> question.setValue(JOptionPane.NO_OPTION));
					else if (user != null && !(w.getOwner() instanceof JDialog)) {
						// Cleared before scheduling; the dialog stays visible until the event
						// thread runs the script, and the next poll must not pick it up a second
						// time.
						sUser = null;
						SwingUtilities.invokeLater(() -> {
							// Runs on the event thread because it touches Swing components, and
							// the finally hides the dialog even when the script throws, so the
							// blocked handler returns and the test reaches its assertions.
							try { user.accept((JDialog) w); } finally { w.setVisible(false); }
						});
					}
				}
				// Waits 100 ms between polls; an interrupt ends the thread.
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon, so the endless loop does not keep the JVM alive after the tests.
		answerer.setDaemon(true);
		answerer.start();
	}

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh calendar, and sOn is
	 * set while the fields initialise.
	 */
	private final CalFrame fFrame = start(TestProjects.newCalendar("Classic.txt", 2027, 0));
	private final MonthCanvas fCanvas = (MonthCanvas) fFrame.GetMonthView();

	static <T> T start(T frame) {
		sOn = true;
		return frame;
	}

	@After
	public void close() {
		// Stops the answering and drops any script whose dialog never opened, so it cannot answer
		// a later test's dialog.
		sOn = false;
		sUser = null;
		fFrame.dispose();
	}

	private Template template() {
		return (Template) fCanvas.GetTemplate();
	}

	/** The description a day's cell shows, built as the month page builds it (null: none). */
	private SyncText shown(int month, int day) {
		// Date2Cell gives the column in x and the row in y; with 7 columns the cell index is
		// y*7+x, so 1 January 2027, in row 0 and column 5, is cell 5.
		Point cell = fCanvas.GetCalendar().Date2Cell(month, day);
		return ((SyncDay) template().CreateDay(cell.y * 7 + cell.x, day, month)).fDescription;
	}

	private TemplateImage januaryPicture() {
		// January's page (index 0) and its first picture; the last argument counts from 1, as the
		// 2 in the template test picks the second picture.
		return (TemplateImage) template().GetTemplateObject(0, TemplateObject.IMAGE, 1);
	}

	private File photo(int width, int height) throws Exception {
		// The size goes into the name so two photos in one test do not clash.
		File f = fTemp.newFile("photo" + width + ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	@Test
	public void templateChangeWithAnAddedPictureKeepsTheNewTemplatesObjects() throws Exception {
		File photo = photo(800, 500);
		// Adds the user's picture at (100, 100) to January's object list.
		new AddImageCommand(fFrame, fCanvas, template().GetPageTemplates(0), photo, new Point(100, 100)).DoIt();

		// The script picks the second tab of the template dialog, selects the first entry of its
		// list and presses OK.
		sUser = d -> {
			JTabbedPane tabs = find(d, JTabbedPane.class, null);
			tabs.setSelectedIndex(1);
			find((Container) tabs.getSelectedComponent(), JList.class, null).setSelectedIndex(0);
			((CalendarTemplateDialog) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalSetTemplateActionPerformed(null);
		assertEquals("Modern.txt", fCanvas.GetTemplate().GetFileName().getName());
		// Modern's January: its background box, then the template picture, and the user's picture added
		TemplateObjectVector january = template().GetPageTemplates(0);
		// In the new template January starts with a RECT object and holds two pictures, the second
		// being the user's photo.
		assertEquals(TemplateObject.RECT, ((TemplateObject) january.get(0)).GetClassID());
		assertEquals(2, january.CountElements(TemplateObject.IMAGE));
		assertEquals(photo, ((TemplateImage) template().GetTemplateObject(0, TemplateObject.IMAGE, 2)).GetImagePath());
	}

	@Test
	public void templateChangeKeepsTheUsersPictureAndUndoes() throws Exception {
		File photo = photo(800, 500);
		// Replaces January's template picture with the photo.
		new LoadImageCommand(fFrame, fCanvas, januaryPicture(), photo).DoIt();

		sUser = d -> {
			JTabbedPane tabs = find(d, JTabbedPane.class, null);
			tabs.setSelectedIndex(1);
			find((Container) tabs.getSelectedComponent(), JList.class, null).setSelectedIndex(0);
			((CalendarTemplateDialog) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalSetTemplateActionPerformed(null);
		assertEquals("Modern.txt", fCanvas.GetTemplate().GetFileName().getName());
		assertEquals(photo, januaryPicture().GetImagePath());

		fFrame.jMenuEditUndoActionPerformed(null);
		// One undo returns the whole calendar to the Classic template.
		assertEquals("Classic.txt", fCanvas.GetTemplate().GetFileName().getName());
	}

	@Test
	public void calendarAndHolidaysHidesAHolidayLocaleAndMovesTheWeekStartAndUndoes() {
		CalendarMgr calendar = fCanvas.GetCalendar();
		// In the starting setup 18 January is a holiday with a description, and 1 January sits in
		// column 5.
		assertTrue(calendar.DayIsHoliday(0, 18));
		assertNotNull(shown(0, 18));
		assertEquals(5, calendar.Date2Cell(0, 1).x);

		sUser = d -> {
			// Clears the US holiday locale and picks Monday as the first day of the week.
			find(d, AbstractButton.class, "US").setSelected(false);
			find(d, JComboBox.class, "Monday").setSelectedItem("Monday");
			((Wizard) d).OkButtonMouseReleased(null);
		};
		fFrame.jMenuPersonalCustomiseActionPerformed(null);
		assertFalse(calendar.DayIsHoliday(0, 18));
		assertNull(shown(0, 18));
		// With the week starting one day later, 1 January moves one column left, from 5 to 4.
		assertEquals(4, calendar.Date2Cell(0, 1).x);

		fFrame.jMenuEditUndoActionPerformed(null);
		assertTrue(calendar.DayIsHoliday(0, 18));
		assertEquals(5, calendar.Date2Cell(0, 1).x);
	}

	@Test
	public void insertedEventShowsOnItsDayOfFebruary() {
		sUser = d -> {
			// Picks the combo that lists February and selects it, then day 17, and types the
			// description.
			find(d, JComboBox.class, "February").setSelectedItem("February");
			find(d, JComboBox.class, "17").setSelectedItem("17");
			find(d, JTextField.class, null).setText("Anniversary");
			((InsertEvent) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalInsertEventActionPerformed(null);

		// GetDayEvents takes the day, a month counted from 1 and the year, while shown() takes a
		// month counted from 0, so both refer to 17 February.
		Vector events = fCanvas.GetUserInfo().GetDayEvents(17, 2, 2027);
		assertEquals("Anniversary", ((CalendarEvent) events.get(0)).GetDescription());
		assertNotNull(shown(1, 17));
		assertNull(shown(1, 18));
	}

	@Test
	public void weeklyEventShowsOnEveryPageItFallsOnUntilItsEnd() {
		// A weekly event from 27 January to 10 February 2027, with months counted from 1 here.
		fCanvas.GetUserInfo().InsertEvent(new CalendarEvent(2027, 1, 27, CalendarEvent.kRepeatWeek, 2027, 2, 10, "Class", null));
		assertNotNull(shown(0, 27));
		assertNotNull(shown(1, 3));
		assertNotNull(shown(1, 10));
		assertNull(shown(1, 17));
		// 17 February lies after the end and 20 January before the start, so neither shows the
		// event.
		assertNull(shown(0, 20));
	}

	@Test
	public void manageEventsChangesAndDeletesAnEvent() {
		// An event on 17 February 2027.
		fCanvas.GetUserInfo().InsertEvent(new CalendarEvent(2027, 2, 17, "Dentist"));
		// opened from the menu, the editor starts on the page's day; the user then picks the event
		sUser = d -> {
			UserEventDialog dialog = (UserEventDialog) d;
			// Picks the second entry of the list and loads it into the fields through the list's
			// release handler.
			find(d, JList.class, null).setSelectedIndex(1);
			dialog.EventListMouseReleased(null);
			// The field holding the loaded description is found by its text.
			find(d, JTextField.class, "Dentist").setText("Doctor");
			dialog.UpdateButtonMouseReleased(null);
			dialog.OkButtonMouseReleased(null);
		};
		fFrame.jMenuPersonalInsertEventsActionPerformed(null);
		assertEquals("Doctor", ((CalendarEvent) fCanvas.GetUserInfo().GetDayEvents(17, 2, 2027).get(0)).GetDescription());

		// opened from the popup of the event's own day, the event is already picked
		fCanvas.GoToPage(1);
		sUser = CalendarJobsTest::deleteThePickedEvent;
		// The click point is built for 17 February on page 1 and passed the way the month popup
		// records it.
		fCanvas.InsertUserEvenets(clickOn(fCanvas, 1, 17));
		assertTrue(fCanvas.GetUserInfo().GetDayEvents(17, 2, 2027).isEmpty());
		assertNull(shown(1, 17));
	}

	@Test
	public void theDayClickedInACalendarStartingInSeptemberIsTheDayManageEventsPicks() {
		// A calendar starting in September 2026, month index 8.
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2026, 8);
		MonthCanvas canvas = (MonthCanvas) frame.GetMonthView();
		canvas.GetUserInfo().InsertEvent(new CalendarEvent(2027, 3, 31, "Quarter end"));
		// Pages count from the first month, so page 6 is March 2027, the month of the event dated
		// 31 March.
		canvas.GoToPage(6);
		sUser = CalendarJobsTest::deleteThePickedEvent;
		canvas.InsertUserEvenets(clickOn(canvas, 6, 31));
		assertTrue(canvas.GetUserInfo().GetDayEvents(31, 3, 2027).isEmpty());
		// October 31: page 1 read as a month (February) has no 31st
		canvas.GetUserInfo().InsertEvent(new CalendarEvent(2026, 10, 31, "Halloween"));
		canvas.GoToPage(1);
		sUser = CalendarJobsTest::deleteThePickedEvent;
		canvas.InsertUserEvenets(clickOn(canvas, 1, 31));
		assertTrue(canvas.GetUserInfo().GetDayEvents(31, 10, 2026).isEmpty());
		frame.dispose();
	}

	private static void deleteThePickedEvent(JDialog d) {
		((UserEventDialog) d).DeleteButtonMousePressed(null);
		((UserEventDialog) d).OkButtonMouseReleased(null);
	}

	/** A point inside a day's cell of the page shown, as the month popup records the click. */
	private static Point clickOn(MonthCanvas canvas, int month, int day) {
		Point cell = canvas.GetCalendar().Date2Cell(month, day);
		// The cell's top-left corner in template units, scaled to canvas coordinates.
		Point p = canvas.ScalePoint(((Template) canvas.GetTemplate()).CreateDay(cell.y * 7 + cell.x, day, month).GetLocation().getLocation());
		// Offset 5 units right and down so the point falls inside the cell rather than on its
		// edge.
		return new Point(p.x + 5, p.y + 5);
	}

	@Test
	public void daysHeaderOkKeepsTheStoredHeaderBackground() {
		// The header background is set straight in the day settings; pressing OK with no changes
		// must keep it.
		template().GetDayInfo().fHeaderBgColor = Color.red;
		sUser = d -> ((DaysHeaderDialog) d).OkButtonActionPerformed(null);
		fFrame.jMenuPersonalCalendarlookDaysHeaderActionPerformed(null);
		assertEquals(Color.red, template().GetDayInfo().fHeaderBgColor);
	}

	@Test
	public void dayContentsOkWithoutChangesKeepsTheDescriptionArea() {
		// A copy, so the comparison holds the old values even if the stored rectangle is changed
		// in place.
		Rectangle before = new Rectangle(template().GetDayInfo().fDescRect);
		sUser = d -> ((DaysLOcationsDialog) d).OkButtonActionPerformed(null);
		fFrame.jMenuPersonalCalendarlookDayContentsActionPerformed(null);
		assertEquals(before, template().GetDayInfo().fDescRect);
	}

	@Test
	public void dateLocationResizesTheDaysAreaAndUndoes() {
		// Classic's days area is 340 tall, and the dialog field showing 340 is the one edited.
		assertEquals(340, fCanvas.GetTemplate().GetDayInfo().GetDrawingDaysLocation().height);
		sUser = d -> {
			find(d, JTextField.class, "340").setText("300");
			((DateLocationDialog) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalCalendarlookDateLocationActionPerformed(null);
		assertEquals(300, fCanvas.GetTemplate().GetDayInfo().GetDrawingDaysLocation().height);

		fFrame.jMenuEditUndoActionPerformed(null);
		assertEquals(340, fCanvas.GetTemplate().GetDayInfo().GetDrawingDaysLocation().height);
	}

	@Test
	public void localizedMonthNameShowsOnItsPage() {
		sUser = d -> {
			// Renames February in the dialog and turns on the option to use the locale names.
			find(d, JTextField.class, "February").setText("Februar");
			find(d, AbstractButton.class, "Use Locale Names").setSelected(true);
			((LocalizeDialog) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalLocalizeActionPerformed(null);

		// Page 1 is February, and its title shows the new name with the year.
		assertEquals("Februar 2027", shownTitle(1));
	}

	@Test
	public void jewishMonthNamesShowOnTheAprilPage() {
		sUser = d -> {
			// Selects the Jewish calendar and turns on automatic showing.
			find(d, JComboBox.class, "Jewish").setSelectedItem("Jewish");
			find(d, AbstractButton.class, "Auto Show").setSelected(true);
			((LocalizeDialog) d).OkButtonActionPerformed(null);
		};
		fFrame.jMenuPersonalLocalizeActionPerformed(null);

		// 1 April 2027 is 23 Adar II 5787 (a leap year), 30 April 2027 is 23 Nisan 5787
		assertEquals("April  Adar B - Nissan   2027", shownTitle(3));
	}

	/** The title the month page shows, built as the page builds it. */
	private String shownTitle(int month) {
		// Moves to the page first so the current page is the one whose title is read.
		fCanvas.GoToPage(month);
		// The page's first text object is the month title.
		TemplateText title = (TemplateText) template().GetTemplateObject(month, TemplateObject.TEXT, 1);
		return ((SyncText) fCanvas.GetCurrentPage().GetDrawabaleObject(title)).GetText();
	}

	@Test
	public void preflightFindsTheLowResolutionPicturesOnly() throws Exception {
		// A 2400x1500 photo replaces January's picture before the preflight runs.
		new LoadImageCommand(fFrame, fCanvas, januaryPicture(), photo(2400, 1500)).DoIt();
		Vector findings = fCanvas.GetTemplate().DoPreflight();
		// the cover and pages 2-12 still hold the small template picture
		assertEquals(12, findings.size());
		for (Object item : findings) {
			// No finding may name January's page, and every finding must be a very low resolution
			// warning.
			assertFalse("Page #1".equals(((PreflightItem) item).GetLocation()));
			assertTrue(((PreflightItem) item).GetMessage().startsWith("Very Low Image resolution"));
		}
	}

	@Test
	public void nextAndPreviousMoveThroughTheCoverAndMonths() {
		// Next moves from January (page 0) to page 1.
		fFrame.NextButtonMouseReleased(null);
		assertEquals(1, fCanvas.GetCurrentPage().GetPageIndex());
		fFrame.PrevButtonMouseReleased(null);
		fFrame.PrevButtonMouseReleased(null);
		// Two steps back go through January to the cover, which is a FirstPage.
		assertTrue(fCanvas.GetCurrentPage() instanceof FirstPage);
	}

	/** The first component of a type in c, with the given button or field text or combo item. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		// Depth-first search; a child matches on its type and, when text is given, on a button's
		// text, a field's text or an item in a combo's DefaultComboBoxModel.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null
					|| child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
					|| child instanceof JTextField && text.equals(((JTextField) child).getText())
					|| child instanceof JComboBox && ((javax.swing.DefaultComboBoxModel) ((JComboBox) child).getModel()).getIndexOf(text) >= 0))
				return type.cast(child);
			// A JMenu's items are reached through its popup menu, so the search descends there
			// instead of into the menu itself.
			Container inner = child instanceof JMenu ? ((JMenu) child).getPopupMenu() : child instanceof Container ? (Container) child : null;
			T found = inner != null ? find(inner, type, text) : null;
			if (found != null)
				return found;
		}
		// Null when nothing in the whole tree matches.
		return null;
	}
}
