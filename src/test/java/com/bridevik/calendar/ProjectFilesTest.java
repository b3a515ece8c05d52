/*
 * Drives the program's file menu handlers on the event thread while a static AWT window listener
 * plays the user. Each dialog that opens is answered from a queue filled beforehand: a File is
 * picked in a file chooser, an Integer answers a question, and every JOptionPane message is
 * recorded so tests can assert on it. @Before clears the queue and switches answering on, and
 * @After switches it off. The saveAs and open helpers queue their answer first and then run the
 * handler through click, so answers must always be queued before the click that opens their
 * dialog.
 */
package com.bridevik.calendar;

import static org.junit.Assert.*;

import com.bridevik.calendar.template.Template;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.util.Environment;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Save, Save As, Open, revert, Close and Export As Template, started from their menu handlers. The
 * user answers here: a File is typed into the next file chooser, an Integer answers the next
 * question; plain messages are read and closed.
 */
public class ProjectFilesTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * Answers are taken in FIFO order, one for each file chooser or question that opens; plain
	 * messages take none.
	 */
	private static final Queue<Object> sAnswers = new ConcurrentLinkedQueue<Object>();
	/**
	 * Each message shown while active, in the order the boxes opened; CopyOnWriteArrayList because
	 * the event thread writes it and the test thread reads it.
	 */
	private static final List<String> sMessages = new CopyOnWriteArrayList<String>();
	/**
	 * The current directory of the last chooser that opened, read to check where Save As starts.
	 */
	private static volatile File sChooserFolder;
	/** The user answers only during these tests, leaving other tests' dialogs alone. */
	private static volatile boolean sActive;

	static {
		// answered as the dialog opens, before another test class's answerer could reach it
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			// The cast holds because the listener is registered with WINDOW_EVENT_MASK only.
			Window w = ((WindowEvent) event).getWindow();
			// Reacting only to WINDOW_OPENED answers each dialog once, not again on its later
			// window events.
			if (!sActive || event.getID() != WindowEvent.WINDOW_OPENED || !(w instanceof JDialog))
				return;
			// find walks the dialog's whole component tree depth-first; a dialog holding neither a
			// chooser nor a pane is left alone below.
			JFileChooser chooser = find(w, JFileChooser.class);
			JOptionPane pane = find(w, JOptionPane.class);
			if (chooser == null && pane == null)
				return;
			// The message is recorded before the answer, so a question closed with no answer still
			// shows up in sMessages.
			if (pane != null)
				sMessages.add(String.valueOf(pane.getMessage()));
			else
				sChooserFolder = chooser.getCurrentDirectory();
			// A DEFAULT_OPTION pane is a plain message and must not use up a queued answer. For
			// example, Save As over an existing file takes the File, then NO_OPTION for the
			// replace question, and the following "Save was canceled" box takes nothing.
			Object answer = pane != null && pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? null : sAnswers.poll();
			// With the queue empty the pane gets CLOSED_OPTION, the value its close box gives;
			// setting the value ends the modal show call with it.
			if (pane != null)
				pane.setValue(answer != null ? answer : JOptionPane.CLOSED_OPTION);
			else if (answer instanceof File) {
				// Selecting and approving makes the chooser return as if the user typed the name
				// and pressed its approve button; any other answer, or none, cancels it.
				chooser.setSelectedFile((File) answer);
				chooser.approveSelection();
			} else
				chooser.cancelSelection();
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	@Before
	public void userAnswers() {
		// Drops answers a previous test queued for dialogs that never opened, which would
		// otherwise go to this test's first dialog.
		sAnswers.clear();
		sActive = true;
	}

	@After
	public void userLeaves() {
		sActive = false;
	}

	@Test
	public void calendarWithTextPictureEventAndThumbnailSurvivesSaveAsThenOpen() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File picture = addTextPictureAndBox(frame);
		// Adds a mini-month thumbnail whose month is 1.
		frame.jMenuPersonalInsertMiniMonthActionPerformed(1);
		MonthCanvas view = (MonthCanvas) frame.getDrawingPane();
		// The constructor takes year, month, day; GetDayEvents below takes day, month, year for
		// the same date.
		view.GetUserInfo().InsertEvent(new CalendarEvent(2027, 1, 5, "Party", picture));
		// With translation on, March is named Marzo; the check on GetPrimeryMonthName(2) after
		// reopening expects that name.
		view.GetTranslationTable().Add("March", "Marzo");
		view.GetTranslationTable().SetTranslation(true);
		// Moves the visible month away from the start, so reopening must restore it rather than
		// show the first month.
		view.Next(1);
		File file = saveAs(frame, "year");
		assertEquals("year.cal", frame.getTitle());

		// open returns the last window in fWindows, the one the open added.
		WindowFrame opened = open(frame, file);
		MonthCanvas openedView = (MonthCanvas) opened.getDrawingPane();
		assertEquals("year.cal", opened.getTitle());
		assertEquals(view.GetVisibaleMonth(), openedView.GetVisibaleMonth());
		assertEquals("Marzo", openedView.GetCalendar().GetPrimeryMonthName(2));
		assertEquals("Party", ((CalendarEvent) openedView.GetUserInfo().GetDayEvents(5, 1, 2027).get(0)).GetDescription());
		assertSavesTheSameFile(opened, file, picture);
		close(opened, frame);
	}

	@Test
	public void cardWithTextAndPictureSurvivesSaveAsThenOpen() throws Exception {
		CardsFrame frame = TestProjects.newCard(2);
		File picture = addTextPictureAndBox(frame);
		File file = saveAs(frame, "greeting");
		// Only "greeting" was typed; the card's file gets the .cld extension.
		assertEquals("greeting.cld", file.getName());

		WindowFrame opened = open(frame, file);
		assertTrue(opened instanceof CardsFrame);
		assertSavesTheSameFile(opened, file, picture);
		close(opened, frame);
	}

	@Test
	public void openingAnOpenFileAsksAndRevertsToTheSavedCopy() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File file = saveAs(frame, "revert");
		byte[] saved = Files.readAllBytes(file.toPath());
		WindowFrame opened = open(frame, file);
		// Makes the opened window differ from its saved file, so opening it again has something to
		// revert.
		opened.jMenuPersonaliNSERTTextActionPerformed(null);
		int windows = TestProjects.APP.FrameCount();

		// First the file for the Open chooser, then YES for the revert question that follows.
		sAnswers.add(file);
		sAnswers.add(JOptionPane.YES_OPTION);
		click(() -> frame.jMenuFileOpenActionPerformed(frame));

		assertEquals("Do you want to revert to the saved revert.cal", last(0));
		// Reverting reuses the open window; no new frame is added.
		assertEquals(windows, TestProjects.APP.FrameCount());
		click(() -> opened.jMenuFileSaveActionPerformed(null));
		// Saving after the revert writes the first saved bytes again, so the inserted text is
		// gone.
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		close(opened, frame);
	}

	@Test
	public void fileThatIsNotACalendarIsRefusedWithTheProgramsMessage() throws Exception {
		CardsFrame card = TestProjects.newCard(2);
		File cal = new File(fTemp.getRoot(), "card.cal");
		// A card's content under a .cal name, so the open is refused by its content, not by its
		// extension.
		assertTrue(saveAs(card, "card").renameTo(cal));
		// a window stays open, as when the user opens from a window's menu
		TestProjects.APP.fWindows.add(card);
		int windows = TestProjects.APP.FrameCount();

		sAnswers.add(cal);
		click(() -> card.jMenuFileOpenActionPerformed(card));

		assertEquals("The file " + cal + " is not a calendar file", last(0));
		assertEquals(windows, TestProjects.APP.FrameCount());
		close(card);
	}

	@Test
	public void oneYearOnAPageFileOpensNoWindowAndDoesNotCrash() throws Exception {
		// An empty .cyl file: LoadFile returns false and adds no window.
		File cyl = fTemp.newFile("year.cyl");
		int windows = TestProjects.APP.FrameCount();
		assertFalse(TestProjects.APP.LoadFile(cyl));
		assertEquals(windows, TestProjects.APP.FrameCount());
	}

	@Test
	public void calendarHoldingAPictureThatIsNotAnImageOpensAgain() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File bad = fTemp.newFile("bad.jpg");
		Files.write(bad.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
		// The chooser of Insert Picture picks a file that holds text, not an image.
		sAnswers.add(bad);
		click(() -> frame.jMenuPersonaliNSERTPictureActionPerformed(null));
		File file = saveAs(frame, "bad");
		int windows = TestProjects.APP.FrameCount();

		WindowFrame opened = open(frame, file);
		assertEquals(windows + 1, TestProjects.APP.FrameCount());
		assertEquals("bad.cal", opened.getTitle());
		// The file's raw bytes are kept in the saved project as they are.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("not a picture"));
		close(opened, frame);
	}

	@Test
	public void saveAsAsksBeforeReplacingAFileNoKeepsItYesReplacesIt() throws Exception {
		File file = saveAs(TestProjects.newCalendar("Classic.txt", 2027, 0), "old");
		byte[] saved = Files.readAllBytes(file.toPath());
		CalFrame other = TestProjects.newCalendar("Classic.txt", 2027, 0);
		other.jMenuPersonaliNSERTTextActionPerformed(null);

		// The name "old" is typed without extension and resolves to old.cal; the NO below answers
		// the replace question.
		sAnswers.add(new File(fTemp.getRoot(), "old"));
		sAnswers.add(JOptionPane.NO_OPTION);
		click(() -> other.jMenuFileSaveAsActionPerformed(null));
		// the chooser starts in the folder of the last save
		assertEquals(fTemp.getRoot(), sChooserFolder);
		// last(1) is the question and last(0) the message that follows it.
		assertEquals("The file old.cal already exists. Do you want to replace the existing file?", last(1));
		assertEquals("Save was canceled. File was not saved!", last(0));
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		// A canceled save leaves the window marked as changed.
		assertTrue(other.NeedsSave());

		sAnswers.add(new File(fTemp.getRoot(), "old"));
		sAnswers.add(JOptionPane.YES_OPTION);
		click(() -> other.jMenuFileSaveAsActionPerformed(null));
		assertEquals("old.cal", other.getTitle());
		assertFalse(other.NeedsSave());
		// The replacing project has an extra text, so its file differs in length from the old one.
		assertNotEquals(saved.length, file.length());
		other.dispose();
	}

	@Test
	public void closingWithUnsavedChangesAsksCancelKeepsTheWindowYesSavesIt() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File file = saveAs(frame, "close");
		long savedLength = file.length();
		WindowFrame opened = open(frame, file);
		// another window stays open, so closing this one does not end the program
		TestProjects.APP.fWindows.add(frame);
		opened.jMenuPersonaliNSERTTextActionPerformed(null);

		// Cancel at the save-changes prompt keeps the window open and leaves the file unwritten.
		sAnswers.add(JOptionPane.CANCEL_OPTION);
		click(() -> opened.jMenuFileCloseActionPerformed(null));
		assertEquals("Do you want to save the changes made to close.cal?", last(0));
		assertTrue(TestProjects.APP.fWindows.contains(opened));
		assertEquals(savedLength, file.length());

		// no answer: the prompt is closed with its close box, which cancels too
		click(() -> opened.jMenuFileCloseActionPerformed(null));
		assertTrue(TestProjects.APP.fWindows.contains(opened));
		assertEquals(savedLength, file.length());

		// YES saves the changes, then closes the window and removes it from fWindows.
		sAnswers.add(JOptionPane.YES_OPTION);
		click(() -> opened.jMenuFileCloseActionPerformed(null));
		assertFalse(TestProjects.APP.fWindows.contains(opened));
		assertNotEquals(savedLength, file.length());
		close(frame);
	}

	@Test
	public void saveThatCannotReplaceTheFileKeepsTheOldOne() throws Exception {
		// the last rename fails when the temp folder is on another file system than the file
		File other = new File("/dev/shm");
		// Skipped where /dev/shm is missing or is on the same file store as the temp folder.
		Assume.assumeTrue(other.isDirectory() && !Files.getFileStore(other.toPath()).equals(Files.getFileStore(fTemp.getRoot().toPath())));
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		File file = saveAs(frame, "kept");
		byte[] saved = Files.readAllBytes(file.toPath());
		frame.jMenuPersonaliNSERTTextActionPerformed(null);
		File tempFolder = Environment.fTempFolder;
		// Environment.fTempFolder is static; the finally block empties and removes the swapped
		// folder and puts the old one back, so later tests use the usual folder even if the save
		// throws.
		Environment.fTempFolder = Files.createTempDirectory(other.toPath(), "projectfiles").toFile();
		try {
			click(() -> frame.jMenuFileSaveActionPerformed(null));
		} finally {
			for (File f : Environment.fTempFolder.listFiles())
				f.delete();
			Environment.fTempFolder.delete();
			Environment.fTempFolder = tempFolder;
		}
		assertEquals("Error in writing file", last(0));
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		// Only kept.cal is left in the project folder; the failed save leaves no other file beside
		// it.
		assertEquals(1, fTemp.getRoot().list().length);
		assertTrue(frame.NeedsSave());
		frame.dispose();
	}

	@Test
	public void exportedTemplateLoadsAsANewCalendar() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		frame.jMenuPersonaliNSERTTextActionPerformed(null);
		// The template's pages of the calendar; index 1 is the page whose first picture is rotated
		// below.
		Vector pages = ((Template) frame.GetMonthView().GetTemplate()).GetAllPageTemplates();
		picture((Vector) pages.get(1)).fRotation = 90;
		sAnswers.add(new File(fTemp.getRoot(), "Mine"));
		click(() -> frame.jMenuFileExportAsTemplateActionPerformed(null));
		File template = new File(fTemp.getRoot(), "Mine.txt");
		assertTrue(template.exists());

		int messages = sMessages.size();
		// newCalendar resolves the template against Environment.fDataFolder, so the exported
		// file's path is made relative to it.
		String name = Environment.fDataFolder.getAbsoluteFile().toPath().relativize(template.toPath()).toString();
		CalFrame mine = TestProjects.newCalendar(name, 2027, 0);
		assertNotNull(mine);
		// Loading the exported template shows no message box.
		assertEquals(messages, sMessages.size());
		Vector minePages = ((Template) mine.GetMonthView().GetTemplate()).GetAllPageTemplates();
		assertEquals(13, minePages.size());
		// Each of pages 1 to 12 of the new calendar must hold as many objects as page 1 had when
		// exported, text included.
		for (int i = 1; i < 13; i++)
			assertEquals("month " + i, ((Vector) pages.get(1)).size(), ((Vector) minePages.get(i)).size());
		assertEquals(90, picture((Vector) minePages.get(1)).fRotation);
		frame.dispose();
		mine.dispose();
	}

	@Test
	public void calendarOf2049StartingInAprilIsSavedAndOpensAgain() throws Exception {
		// The Environment arguments follow TestProjects.newCalendar, with start month 3 and a null
		// next-year file.
		File data = Environment.fDataFolder;
		// the wizard gives no next-year file for its last year, 2049
		Environment env = new Environment(new File(data, "Classic.txt"), 2049, 3, new File(data, "Y2049.txt"), null,
				-1L, 1, 0x41);
		CalFrame frame = (CalFrame) BaseFrame.factoryMethod(BaseFrame.kCalendarFrame, TestProjects.APP, env);
		File file = saveAs(frame, "april");
		int windows = TestProjects.APP.FrameCount();

		WindowFrame opened = open(frame, file);
		assertEquals(windows + 1, TestProjects.APP.FrameCount());
		assertEquals("april.cal", opened.getTitle());
		// The start month 3 comes back from the saved file.
		assertEquals(3, ((MonthCanvas) opened.getDrawingPane()).GetCalendar().GetStatingMonth());
		close(opened, frame);
	}

	/** Inserts a text, a picture (picked in the chooser) and a graphic box from the menu, on the page shown. */
	private File addTextPictureAndBox(WindowFrame frame) throws Exception {
		// A 40 by 30 JPEG with one red pixel, whose bytes assertSavesTheSameFile looks for in the
		// project file.
		File picture = fTemp.newFile("picture.jpg");
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 4, 0xff0000);
		ImageIO.write(image, "jpeg", picture);
		frame.jMenuPersonaliNSERTTextActionPerformed(null);
		// Queued before the click, because the chooser opens inside the handler.
		sAnswers.add(picture);
		click(() -> frame.jMenuPersonaliNSERTPictureActionPerformed(null));
		frame.jMenuPersonaliNSERTGraphicsActionPerformed(null);
		return picture;
	}

	/** File > Save As..., typing the name without its extension. */
	private File saveAs(WindowFrame frame, String name) throws Exception {
		// The program adds the extension, so the returned fFile, not this path, is the saved file.
		sAnswers.add(new File(fTemp.getRoot(), name));
		click(() -> frame.jMenuFileSaveAsActionPerformed(null));
		assertFalse(frame.NeedsSave());
		return frame.fFile;
	}

	/** File > Open... from the given window. */
	private WindowFrame open(WindowFrame from, File file) throws Exception {
		sAnswers.add(file);
		click(() -> from.jMenuFileOpenActionPerformed(from));
		Vector windows = TestProjects.APP.fWindows;
		// Opening a new file appends its window to fWindows; a revert adds none and this returns
		// the window already last.
		return (WindowFrame) windows.lastElement();
	}

	/** The file holds the text and the picture, and File > Save writes it again byte for byte. */
	private static void assertSavesTheSameFile(WindowFrame opened, File file, File picture) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the picture's binary bytes can be found as a
		// substring.
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(saved.contains("Your Text Here..."));
		assertTrue(saved.contains(new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1)));
		click(() -> opened.jMenuFileSaveActionPerformed(null));
		String again = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		// a card made without a template file stores the name "x", which reads back as the file x
		String x = new File("x").getAbsolutePath();
		// The second save writes the absolute path of "x" after a NUL and a one-char length. With
		// a path "/work/x" of length 7, "\0\7/work/x" becomes "\0\1x" again and the two files
		// compare equal.
		assertEquals(saved, again.replace("\0" + (char) x.length() + x, "\0\1x"));
	}

	/** Starts a menu item as a user does: on the event thread, where its dialogs run modal. */
	private static void click(Runnable handler) throws Exception {
		// invokeAndWait returns only after the handler and every modal dialog it opened have
		// ended, so recorded messages can be asserted right after.
		SwingUtilities.invokeAndWait(handler);
	}

	private static String last(int back) {
		// back 0 is the newest message, 1 the one before it.
		return sMessages.get(sMessages.size() - 1 - back);
	}

	private static void close(BaseFrame... frames) {
		for (BaseFrame frame : frames) {
			// Removing from fWindows as well as disposing keeps FrameCount checks in later tests
			// right.
			TestProjects.APP.fWindows.remove(frame);
			frame.dispose();
		}
	}

	private static TemplateImage picture(Vector page) {
		// The first image on the page, or null when it has none.
		for (Object o : page)
			if (o instanceof TemplateImage)
				return (TemplateImage) o;
		return null;
	}

	private static <T> T find(Component c, Class<T> type) {
		// Depth-first: c itself first, then each child's subtree in component order.
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
