/*
 * Checks that each object editing command changes a template object or what the page draws for it,
 * and that one Edit > Undo brings the earlier state back. Each test opens its own frame, either
 * through calendarPage or a new card, and stores it in the shared frame field so close() can
 * dispose it afterwards. The test then takes the first object of a class from the current page's
 * template and runs a command's DoIt the way its dialog or popup would. It reads the outcome
 * through the page's Drawabale for that object or the template object itself, then calls undo()
 * and checks the old values again. The Drawabale is looked up anew after each step, so every
 * assertion reads whatever object the page holds at that moment.
 */
package com.bridevik.calendar.commands;

import static org.junit.Assert.*;

import com.bridevik.calendar.CalFrame;
import com.bridevik.calendar.CardsFrame;
import com.bridevik.calendar.TestProjects;
import com.bridevik.calendar.WindowFrame;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The object editing jobs (frame, text, month thumbnail and picture commands) run the way their
 * dialogs and popups run them, on the January page of a new Classic calendar or on a card side,
 * then undone through Edit > Undo.
 */
public class ObjectSettingsCommandsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	WindowFrame frame;

	@After
	public void close() {
		// Releases the window each test opens so frames do not pile up across tests.
		frame.dispose();
	}

	Page calendarPage() {
		// Opens a Classic calendar for 2027 whose first month is index 0 (January); the current
		// page is therefore January.
		frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		return ((CalFrame) frame).GetCurrentPage();
	}

	static TemplateObject first(Page page, int classID) {
		// Looks up the template objects of this page's own index and returns the first element of
		// the requested class; the tests rely on the page holding at least one such object.
		return (TemplateObject) page.GetTemplate().GetPageTemplates(page.GetPageIndex()).GetEllemnts(classID).get(0);
	}

	void undo() {
		// Calls the Edit > Undo handler directly with no event, which reverts only the most recent
		// command.
		frame.jMenuEditUndoActionPerformed(null);
	}

	/** Clicks the middle of t's place on the page and tells whether t took the click. */
	static boolean clickSelects(Page page, TemplateObject t) throws Exception {
		// The template location is scaled to canvas coordinates so the click lands where the
		// object is drawn, not where it sits in template units.
		Rectangle r = page.GetCanvas().ScaleRect(t.GetLocation());
		// A single left-button click at the centre, for example at (150, 90) for a scaled
		// rectangle of 100x60 at (100, 60).
		page.DoMouseClick(false, new MouseEvent(page.GetCanvas(), MouseEvent.MOUSE_CLICKED, 0, 0,
				(int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
		return page.GetSelectedTemplateObject() == t;
	}

	static JMenuItem menuItem(WindowFrame frame, String menu, String item) {
		// Walks the menu bar by menu text; with item null it returns the menu's first non-null
		// entry, and it returns null when nothing matches.
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(menu))
				for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
					JMenuItem m = bar.getMenu(i).getItem(j);
					// getItem yields null for entries that are not JMenuItems, such as separators,
					// so those are skipped.
					if (m != null && (item == null || m.getText().equals(item)))
						return m;
				}
		return null;
	}

	File photo() throws Exception {
		File f = tmp.newFile("photo.jpg");
		// An 800x500 all-black RGB JPEG, written into the rule's folder so it is removed after the
		// test.
		ImageIO.write(new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	@Test
	public void frameAndBackgroundSettingsChangeTheObjectAndUndo() {
		Page page = calendarPage();
		TemplateObject title = first(page, TemplateObject.TEXT);
		Drawabale d = page.GetDrawabaleObject(title);
		Rectangle old = title.GetLocation();
		// Same size, 20 units lower: a location at y 100 moves to y 120.
		Rectangle moved = new Rectangle(old.x, old.y + 20, old.width, old.height);

		// The first group of arguments is the Drawabale's current settings, used as the state to
		// restore; the second group is the new frame, corner 12, red frame colour, yellow
		// background and the moved rectangle.
		new FrameSettingsCommand(frame, page.GetCanvas(), title, d.fFrame, 0, d.fFrameCorner, d.fFrameColor, d.fBackground, d.fBgColor,
				true, 3, 12, Color.red, true, Color.yellow, old, moved).DoIt();
		d = page.GetDrawabaleObject(title);
		assertTrue(d.fFrame && d.fBackground);
		assertEquals(Color.yellow, d.fBgColor);
		assertEquals(12, d.fFrameCorner);
		assertEquals(moved, d.GetLocation());

		undo();
		d = page.GetDrawabaleObject(title);
		// After undo the title shows neither frame nor background, which is the state the Classic
		// title starts in.
		assertFalse(d.fFrame || d.fBackground);
		assertEquals(old, d.GetLocation());
	}

	@Test
	public void changeTextOnACardSideAndUndo() {
		frame = TestProjects.newCard(2);
		Page page = ((CardsFrame) frame).GetCurrentPage();
		// A new card side is not assumed to hold any text, so one is added first for first() to
		// find.
		page.AddTextActionPerformed(null);
		TemplateText text = (TemplateText) first(page, TemplateObject.TEXT);
		String oldText = text.GetText();
		Font font = new Font("Serif", Font.BOLD, 30);

		// Old font, colour, text and justification come first, followed by the new Serif bold 30,
		// blue, the new text and right justification.
		new TextSettingsCommand(frame, page.GetCanvas(), text, text.GetFont(), text.GetColor(), oldText, text.GetJust(),
				font, Color.blue, "Happy Birthday", Drawabale.RIGHT).DoIt();
		SyncText shown = (SyncText) page.GetDrawabaleObject(text);
		assertEquals("Happy Birthday", shown.GetText());
		assertEquals(Drawabale.RIGHT, shown.fhJust);
		assertEquals(font, text.GetFont());

		undo();
		assertEquals(oldText, ((SyncText) page.GetDrawabaleObject(text)).GetText());
		// The old font is not pinned down here, so the check is only that undo no longer reports
		// the new one.
		assertNotEquals(font, text.GetFont());
	}

	@Test
	public void monthThumbnailSettingsFromTheCalendarMenuAndUndo() {
		Page page = calendarPage();
		// Confirms the Personalize menu offers the job before its handler is called directly.
		assertNotNull(menuItem(frame, "Personalize", "Change Month Thumbnail..."));
		((CalFrame) frame).jMenuPersonalInsertMiniMonthActionPerformed(0);
		TempMiniMonth mini = (TempMiniMonth) first(page, TemplateObject.MINIMONTH);
		assertEquals(0, mini.GetMonth());

		// Among the new settings the 2 is the month the thumbnail shows, as the next assertion
		// reads back.
		new MiniMonthSettingsCommand(frame, page.GetCanvas(), mini, page.GetTemplate(), new Font("Serif", Font.PLAIN, 12), Color.red,
				true, 2, true, true, Drawabale.LEFT, false, false).DoIt();
		assertEquals(2, mini.GetMonth());
		assertEquals(Color.red, mini.GetColor());

		undo();
		assertEquals(0, mini.GetMonth());
		// After undoing, the first entry of the Edit menu is still labelled Undo.
		assertEquals("Undo", menuItem(frame, "Edit", null).getText());
	}

	@Test
	public void loadPictureKeepsItClickableAboveThePageFrameAndUndoes() throws Exception {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		byte[] old = image.GetImage();
		File photo = photo();

		new LoadImageCommand(frame, page.GetCanvas(), image, photo).DoIt();
		assertEquals(photo, image.GetImagePath());
		// The loaded picture must still take a click at its centre.
		assertTrue(clickSelects(page, image));

		undo();
		assertArrayEquals(old, image.GetImage());
	}

	@Test
	public void resizeToFillPageCoversThePageAndUndoes() {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		Rectangle old = image.GetLocation();

		((SyncImage) page.GetDrawabaleObject(image)).ResizeItemActionPerformed(null);
		// The picture's location must enclose a rectangle the size of the canvas's real size.
		assertTrue(image.GetLocation().contains(new Rectangle(page.GetCanvas().GetRaelSize())));

		undo();
		assertEquals(old, image.GetLocation());
	}

	@Test
	public void cropKeepsTheChosenPartAndUndoes() throws Exception {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		File old = image.GetImagePath();

		// Crops a 60x40 area starting at (20, 10) in the picture.
		new CropCommand(frame, page.GetCanvas(), image, new Rectangle(20, 10, 60, 40)).DoIt();
		// GetImage holds encoded bytes, so they are decoded with ImageIO to measure the result.
		BufferedImage cropped = ImageIO.read(new ByteArrayInputStream(image.GetImage()));
		assertEquals(60, cropped.getWidth());
		assertEquals(40, cropped.getHeight());
		// Duplicate and Paste clone the picture: the copy keeps it when the original's is replaced
		TemplateImage copy = (TemplateImage) image.clone();

		undo();
		assertEquals(old, image.GetImagePath());
		// The clone taken before undo still decodes 60 pixels wide, so it keeps its own cropped
		// picture while the original goes back to its old path.
		assertEquals(60, ImageIO.read(new ByteArrayInputStream(copy.GetImage())).getWidth());
	}

	@Test
	public void cropOfASixteenBitPictureKeepsTheChosenPart() throws Exception {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		// a 16-bit RGB PNG, which ImageIO reads as a custom-type image
		ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
				false, false, Transparency.OPAQUE, DataBuffer.TYPE_USHORT);
		File png = tmp.newFile("deep.png");
		// A 100x80 picture with 16-bit unsigned components and no alpha, written as PNG.
		ImageIO.write(new BufferedImage(cm, cm.createCompatibleWritableRaster(100, 80), false, null), "png", png);
		// Set directly rather than through a command, so this step adds nothing to the undo
		// history.
		image.SetImagePath(png);

		new CropCommand(frame, page.GetCanvas(), image, new Rectangle(20, 10, 60, 40)).DoIt();
		BufferedImage cropped = ImageIO.read(new ByteArrayInputStream(image.GetImage()));
		assertEquals(60, cropped.getWidth());
		assertEquals(40, cropped.getHeight());
	}

	@Test
	public void fadeSetsTheFadingAndUndoes() {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		int old = image.GetImageFading();

		// Sets the fading to 50; undo must restore whatever value the template picture had.
		new FadeCommand(frame, page.GetCanvas(), image, 50).DoIt();
		assertEquals(50, image.GetImageFading());

		undo();
		assertEquals(old, image.GetImageFading());
	}

	/** Turned upright the picture overlaps the month title, which lies above it and keeps its clicks. */
	@Test
	public void rotateRightAndLeftTurnThePictureInItsLayerAndUndo() throws Exception {
		Page page = calendarPage();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		TemplateObject title = first(page, TemplateObject.TEXT);

		((SyncImage) page.GetDrawabaleObject(image)).RotateRightActionPerformed(null);
		assertEquals(90, page.GetDrawabaleObject(image).GetRotationDegree());
		// The title is clicked at its centre and must still be the one selected, not the rotated
		// picture.
		assertTrue(clickSelects(page, title));

		// Undo first so rotate left starts from 0 and reports 270.
		undo();
		((SyncImage) page.GetDrawabaleObject(image)).RotaetLeftActionPerformed(null);
		assertEquals(270, page.GetDrawabaleObject(image).GetRotationDegree());
		undo();
		assertEquals(0, page.GetDrawabaleObject(image).GetRotationDegree());
	}

	@Test
	public void pictureSettingsRotateAndMoveAPictureOnACardAndUndo() throws Exception {
		frame = TestProjects.newCard(2);
		Page page = ((CardsFrame) frame).GetCurrentPage();
		// Adds the photo at (40, 40) to this card side's object list; the test then treats the
		// first picture on the side as this one.
		new AddImageCommand(frame, page.GetCanvas(), page.GetTemplate().GetPageTemplates(page.GetPageIndex()), photo(), new Point(40, 40)).DoIt();
		TemplateImage image = (TemplateImage) first(page, TemplateObject.IMAGE);
		SyncImage d = (SyncImage) page.GetDrawabaleObject(image);
		Rectangle old = image.GetLocation();
		Rectangle moved = new Rectangle(old.x + 10, old.y + 10, old.width, old.height);

		// This form of the command also takes the new rotation in radians; 15 degrees is converted
		// and GetRotationDegree reports 15 afterwards.
		new FrameSettingsCommand(frame, page.GetCanvas(), image, d.fFrame, 0, d.fFrameCorner, d.fFrameColor, true, 2, 0, Color.black, old, moved,
				0, Utils.Degree2Radian(15)).DoIt();
		assertEquals(15, page.GetDrawabaleObject(image).GetRotationDegree());
		assertEquals(moved, image.GetLocation());
		assertTrue(page.GetDrawabaleObject(image).fFrame);

		undo();
		assertEquals(0, page.GetDrawabaleObject(image).GetRotationDegree());
		assertEquals(old, image.GetLocation());
	}

	/** X11 flags the press as the popup trigger; the page opens its popups on the release. */
	@Test
	public void rightButtonReleaseOpensTheObjectPopups() {
		Page page = calendarPage();
		// A right-button release counts as a popup event on the platform's Porting, while a
		// left-button release does not.
		assertTrue(Porting.getPorting().isPopupEvent(new MouseEvent(page.GetCanvas(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
		assertFalse(Porting.getPorting().isPopupEvent(new MouseEvent(page.GetCanvas(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}
}
