/*
 * Describes the day grid of a monthly calendar template: a weekday header strip above a 7-column
 * by 5-row grid of cells, with the fonts, colours, frame style and cell-relative rectangles
 * (description, date, image) used to draw each cell. Settings arrive from a keyword text file
 * through the TabFile constructor and leave through Export, or round-trip in binary through Save
 * and Read, whose field orders must stay in step. fLocation holds only the grid;
 * GetDrawingDaysLocation adds the header height above it, and SetDrawingDaysLocation removes it
 * again while recomputing the cell size and adjusting the cell areas. The BuildVisual methods turn
 * these settings into drawable objects for the whole grid, each header cell, each full-size day
 * and each mini-month day, choosing colours from holiday and event data and splitting a cell when
 * two dates share it.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.UserInfo;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncDay;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

public class TemplateDay extends TemplateObject implements Cloneable {
	/**
	 * Cell kinds returned by IsDualDay and passed to SyncDay: a plain cell, or the upper or lower
	 * half of a cell shared by two dates when a month needs more than the grid's 35 cells.
	 */
	public static final int	kNotDualDay 	= 0;
	public static final int	kDualDayTop 	= 1;
	public static final int	kDualDayBottom = 2;

	/**
	 * Frame styles held in fFrameType, which defaults to kSolidFrame; the partial-frame and
	 * rounded-frame fields below travel with it through Save and the version-10 branch of Read.
	 */
	public static final int kNoFrame = 1;
	public static final int kSolidFrame = 2;
	public static final int kPartialFrame = 3;
	public static final int kRoundFrame = 4;
	public static final int kDiamongFrame = 5;

	/**
	 * Size of one grid cell, computed as fLocation width / 7 and height / 5 in integer division
	 * when SIZE is read or SetDrawingDaysLocation runs, so 703x512 gives 100x102; Read takes it as
	 * stored.
	 */
	public Dimension				fDaySize; 
	/**
	 * Height of the weekday header strip, which sits directly above fLocation rather than inside
	 * it.
	 */
	public int					fHeaderHighet;
	public Font					fHeaderFont = new Font("helvetica", 0, 12);
	public Color					fHeaderColor = Color.white;
	public Color					fHeaderBgColor = Color.white;

	/**
	 * Event text area relative to one cell; SetDrawingDaysLocation rescales it, and fDayImageRect,
	 * in proportion to the cell size.
	 */
	public Rectangle				fDescRect;
	public Font					fDescFont = new Font("Arial", Font.PLAIN, 12);
	public Color					fDescColor = Color.white;
	/**
	 * Text colour for holiday cells; BuildVisualDay also gives it to every system event's style,
	 * and mini months use it for holiday dates.
	 */
	public Color					fHolidayDescColor = Color.white;
	public Rectangle				fDayImageRect = new Rectangle(0, 0);
	
	/**
	 * Position of the date number in a cell; on resize it keeps its size and shifts with the
	 * cell's growth instead of scaling.
	 */
	public Rectangle				fDateRect;
	public Font					fDateFont = new Font("helvetica", 0, 12);
	public Color					fDateColor = Color.white;

	public Color				fFrameColor = Color.white;
	/**
	 * Backgrounds picked in BuildVisualDay: fDefaultColor for ordinary dates, fHolidayColor for
	 * holidays, fEmptyColor for cells with no date (iDate <= 0).
	 */
	public Color				fDefaultColor = Color.white;
	public Color				fEmptyColor = Color.white;
	public Color				fHolidayColor = Color.white;
	public int					fFrameType = TemplateDay.kSolidFrame;
	public Point				fPartialFrameMesures = new Point(60, 60);
	public int					fRoundedFrameAngale = 10;
	public boolean				fRoundedFrameHasBackground = true;
	public Color				fRoundedFrameBackgroundColor = Color.white;
	public boolean				fRoundedFrameDrawFrame = true;
	
/**
 * Leaves fDaySize, fDescRect and fDateRect null; clone and SetDrawingDaysLocation dereference
 * them, so they must be set first. The type id 4 is the value Save writes first.
 */
public TemplateDay() {
	fClassTypeID = 4;
}

public Object clone() {
	// super.clone gives a shallow copy; the assignments below swap in fresh Rectangle, Dimension
	// and Point objects, so resizing the clone's areas does not move this object's.
	TemplateDay itsClone = (TemplateDay)super.clone();
	itsClone.SetDefaults( fHeaderFont, 
						fHeaderColor,
						fHeaderBgColor,
						fDescRect,
						fDescFont,
						fDescColor,
						fHolidayDescColor,
						fDateRect,
						fDateFont,
						fDateColor,
						fDayImageRect,
						fFrameColor,
						fDefaultColor,
						fEmptyColor,
						fHolidayColor);
	itsClone.fDaySize = new Dimension(fDaySize);
	itsClone.fHeaderHighet = fHeaderHighet;
	itsClone.fPartialFrameMesures = new Point(fPartialFrameMesures.x, fPartialFrameMesures.y);
	itsClone.fRoundedFrameBackgroundColor = NewColor(fRoundedFrameBackgroundColor);

	return itsClone;
}

public Font GetDateFont() {
	return fDateFont;
}


public Color GetDateColor() {
	return fDateColor;
}

public Rectangle GetDateRect() {
	return fDateRect;
}

public Color GetFrameColor() {
	return fFrameColor;
}

public void SetFrameColor(Color frameColor) {
	fFrameColor = frameColor;
}

public int GetHeaderHighet() {
	return fHeaderHighet;
}	

public Dimension GetDaySize() {
	return fDaySize;
}

public int GetFrameType() {
	return fFrameType;
}

public void SetFrameType(int frameType) {
	fFrameType = frameType;
}

public Point getPartialFrameMesures() {
	return fPartialFrameMesures;
}

public void SetPartialFrameMesures(Point partialFrameMesures) {
	fPartialFrameMesures = partialFrameMesures;
}

public int GetRoundedFrameAngale() {
	return fRoundedFrameAngale;
}

public void SetRoundedFrameAngale(int RoundedFrameAngale) {
	fRoundedFrameAngale = RoundedFrameAngale;
}

public boolean GetRoundedFrameHasBackground() {
	return fRoundedFrameHasBackground;
}

public void SetRoundedFrameHasBackground(boolean RoundedFrameHasBackground) {
	fRoundedFrameHasBackground = RoundedFrameHasBackground;
}

public Color GetRoundedFrameBackgroundColor() {
	return NewColor(fRoundedFrameBackgroundColor);
}

public void SetRoundedFrameBackgroundColor(Color roundedFrameBackgroundColor) {
	fRoundedFrameBackgroundColor = NewColor(roundedFrameBackgroundColor);
}

public boolean GetRoundedFrameDrawFramed() {
	return fRoundedFrameDrawFrame;
}

public void SetRoundedFrameDrawFramed(boolean roundedFrameDrawFrame) {
	fRoundedFrameDrawFrame = roundedFrameDrawFrame;
}

/**
 * Reads keyword and value pairs until a case-insensitive END. An unrecognised keyword is passed
 * over without reading any value for it, and the header background and frame-style fields are
 * never set here.
 */
public TemplateDay( TabFile templateFile ) throws IOException {
	fClassTypeID = 4;
	String		KeyWord;

	while(!(KeyWord = templateFile.GetString()).equalsIgnoreCase("END")) {
		if (KeyWord.equalsIgnoreCase("SIZE")) {
			fLocation = templateFile.GetRect();
			// The grid is always treated as five rows, so a SIZE of 700x500 gives 100x100 cells.
			fDaySize = new Dimension(fLocation.width / 7, fLocation.height / 5);
		}  else if (KeyWord.equalsIgnoreCase("HEADER")) {
			fHeaderHighet = templateFile.GetInt();
		} else if (KeyWord.equalsIgnoreCase("HEADERFONT")) {
			fHeaderFont = templateFile.GetFont();
		} else if (KeyWord.equalsIgnoreCase("HEADERCOLOR")) {
			fHeaderColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("DESCRECT")) {
			fDescRect = templateFile.GetRect();
		} else if (KeyWord.equalsIgnoreCase("DESCFONT")) { 
			fDescFont = templateFile.GetFont();
		} else if (KeyWord.equalsIgnoreCase("DESCCOLOR")) {
			fDescColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("HOLIDAYDESCCOLOR")) {
			fHolidayDescColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("DATERECT")) { 
			fDateRect = templateFile.GetRect();
		} else if (KeyWord.equalsIgnoreCase("DATEFONT")) { 
			fDateFont = templateFile.GetFont();
		} else if (KeyWord.equalsIgnoreCase("DATECOLOR")) {
			fDateColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("FRAMECOLOR")) {
			fFrameColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("DFBGCOLOR")) {
			fDefaultColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("EMPTYBGCOLOR")) {
			fEmptyColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("HOLIDAYBGCOLOR")) {
			fHolidayColor = templateFile.GetColor();
		} else if (KeyWord.equalsIgnoreCase("IMAGERECT")) {
			fDayImageRect = templateFile.GetRect();
		}
	}

}

/**
 * Writes the keywords the TabFile constructor understands, in the same order, between a DAY line
 * and the END line that stops that constructor's loop. Header background and the frame-style
 * fields are carried only by Save.
 */
public void	Export(TabFileExporter templateFile) throws IOException {
	templateFile.WriteStringEOL( "DAY");
	templateFile.WriteStringTab( "SIZE");
	templateFile.WriteRect( fLocation );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "HEADER");
	templateFile.WriteInt( fHeaderHighet );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "HEADERFONT");
	templateFile.WriteFont( fHeaderFont );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "HEADERCOLOR");
	templateFile.WriteColor( fHeaderColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DESCRECT");
	templateFile.WriteRect( fDescRect );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DESCFONT");
	templateFile.WriteFont( fDescFont );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DESCCOLOR");
	templateFile.WriteColor( fDescColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "HOLIDAYDESCCOLOR");
	templateFile.WriteColor( fHolidayDescColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DATERECT");
	templateFile.WriteRect( fDateRect );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DATEFONT");
	templateFile.WriteFont( fDateFont );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DATECOLOR");
	templateFile.WriteColor( fDateColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "FRAMECOLOR");
	templateFile.WriteColor( fFrameColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "DFBGCOLOR");
	templateFile.WriteColor( fDefaultColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "EMPTYBGCOLOR");
	templateFile.WriteColor( fEmptyColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "HOLIDAYBGCOLOR");
	templateFile.WriteColor( fHolidayColor );
	templateFile.WriteEOL();
	templateFile.WriteStringTab( "IMAGERECT");
	templateFile.WriteRect( fDayImageRect);
	templateFile.WriteEOL();
	templateFile.WriteStringEOL( "END");
}

/**
 * Rebuilds a Font from its name, style and size; a null argument throws NullPointerException.
 */
public static final Font NewFont( Font f ) {
	return new Font(f.getName(), f.getStyle(), f.getSize());
}
	
/**
 * Rebuilds a Color from red, green and blue only, so the copy is always opaque whatever the
 * source's alpha.
 */
public static final Color NewColor( Color c ) {
	return new Color(c.getRed(), c.getGreen(), c.getBlue());
}

/**
 * Replaces the fifteen look settings with copies of the arguments, so a caller later changing its
 * Rectangle cannot move this template's areas; no argument may be null. Geometry and frame-style
 * fields are untouched.
 */
public void SetDefaults(	Font headerFont, 
						Color headerColor,
						Color headerBgColor,
						Rectangle descRect,
						Font descFont,
						Color descColor,
						Color holidayDescColor,
						Rectangle dateRect,
						Font dateFont,
						Color dateColor,
						Rectangle dayImageRect,
						Color frameColor,
						Color defaultColor,
						Color emptyColor,
						Color holidayColor    ) {
	
	fHeaderFont = NewFont(headerFont);
	fHeaderColor = NewColor(headerColor);
	fHeaderBgColor = NewColor(headerBgColor);
	fDescRect = new Rectangle(descRect);
	fDescFont = NewFont(descFont);
	fDescColor = NewColor(descColor);
	fHolidayDescColor = NewColor(holidayDescColor);
	fDayImageRect = new Rectangle(dayImageRect);
	fDateRect = new Rectangle(dateRect);
	fDateFont = NewFont(dateFont);
	fDateColor = NewColor(dateColor);
	fFrameColor = NewColor(frameColor);
	fDefaultColor = NewColor(defaultColor);
	fEmptyColor = NewColor(emptyColor);
	fHolidayColor = NewColor(holidayColor);
}

public void GetDefaults(	Font headerFont, 
						Color headerColor,
						Color headerBgColor,
						Rectangle descRect,
						Font descFont,
						Color descColor,
						Color holidayDescColor,
						Rectangle dateRect,
						Font dateFont,
						Color dateColor,
						Rectangle dayImageRect,
						Color frameColor,
						Color defaultColor,
						Color emptyColor,
						Color holidayColor    ) {

	headerFont = fHeaderFont;
	headerColor = fHeaderColor;
	headerBgColor = fHeaderBgColor;
	descRect = fDescRect;
	descFont = fDescFont;
	descColor = fDescColor;
	holidayDescColor = fHolidayDescColor;
	dayImageRect = fDayImageRect;
	dateRect = fDateRect;
	dateFont = fDateFont;
	dateColor = fDateColor;
	frameColor = fFrameColor;
	defaultColor = fDefaultColor;
	emptyColor = fEmptyColor;
	holidayColor = fHolidayColor;
}

public Font GetDescFont() {
	return fDescFont;
}

public Color GetDescColor() {
	return fDescColor;
}

public Rectangle GetDescRect() {
	return fDescRect;
}

public Rectangle GetDayImageRect() {
	return fDayImageRect;
}

/**
 * Fresh copies of the description font and colour give events their starting style; the colour
 * copy loses any alpha.
 */
public Font GetDefaultEventFont() {
	return new Font( fDescFont.getName(), fDescFont.getStyle(), fDescFont.getSize());
}

public Color GetDefaultEventColor() {
	return new Color( fDescColor.getRed(), fDescColor.getGreen(), fDescColor.getBlue() );
}

/**
 * Keeps the outer rectangle fixed and moves the header/grid boundary. Example: outer y=100, h=600,
 * header 40 to 60 gives delta -20, so newLoc becomes y=120, h=580; SetLocation then subtracts the
 * old header of 40, leaving grid y=160, h=540 below a 60-pixel header.
 */
public void	UpdateHeaderHeight(int newHeight) {
	Rectangle	newLoc = GetDrawingDaysLocation();
	int		delta = fHeaderHighet - newHeight;

	newLoc.y -= delta;
	newLoc.height += delta;
	SetLocation( newLoc );
	// Stored only after SetLocation, because SetDrawingDaysLocation still subtracts the old
	// height; the delta applied above offsets exactly that.
	fHeaderHighet = newHeight;
}

// Rectangle for whole Day part of the display
public Rectangle GetDaysLocation() {
	return fLocation;
}

/**
 * Copy of fLocation grown upward by the header height, covering header plus grid: grid y=140,
 * h=560 with header 40 gives y=100, h=600.
 */
public Rectangle GetDrawingDaysLocation() {
	Rectangle result = new Rectangle(GetDaysLocation());
	
	result.y -= fHeaderHighet;
	result.height += fHeaderHighet;
	return result;
}

public void SetLocation(Rectangle newLocation) {
	SetDrawingDaysLocation(newLocation);
}

/**
 * Takes the outer rectangle (header plus grid) and changes the caller's rectangle in place into
 * the grid area before passing it on. It then recomputes the cell size and moves the cell areas
 * from the old cell size to the new one.
 */
public void SetDrawingDaysLocation(Rectangle newLoc) {
	// Captured before recomputing so the cell areas can compare old and new cells; UpdateDateLocs
	// divides by its width and height, so neither may be zero.
	Dimension oldDaySize = fDaySize;
	
	newLoc.y += fHeaderHighet;
	newLoc.height -= fHeaderHighet;
	super.SetLocation(newLoc);
	fDaySize = new Dimension(newLoc.width / 7, newLoc.height / 5);
	
	fDescRect = UpdateDateLocs(oldDaySize, fDaySize, fDescRect, true); 
	fDayImageRect = UpdateDateLocs(oldDaySize, fDaySize, fDayImageRect, true); 
	fDateRect = UpdateDateLocs(oldDaySize, fDaySize, fDateRect, false); 
}

/**
 * With scale, each value is multiplied by new/old cell size in integer arithmetic: old 100x80 and
 * new 120x80 turn x=10, w=50 into x=12, w=60. Without scale, the item is clamped to the new cell
 * and shifted by the growth, so a date at x=70, w=20 in a 100-wide cell lands at x=90 in a
 * 120-wide cell, keeping its 10-pixel gap to the right edge.
 */
private Rectangle UpdateDateLocs(Dimension oldDay, Dimension newDay, Rectangle item, boolean scale) {
	Rectangle result = item;
	
	if (scale) {
		result = new Rectangle( item.x * newDay.width / oldDay.width, 
						item.y * newDay.height / oldDay.height,
						item.width * newDay.width / oldDay.width, 
						item.height * newDay.height / oldDay.height);
	} else {
		// get real size of object in old day
		result = new Rectangle( item.x, item.y,
						Math.min(newDay.width, item.width), 
						Math.min(newDay.height, item.height));
		// translate by the growth
		result.translate(newDay.width - oldDay.width, newDay.height - oldDay.height);
	}
	return result;
}

/**
 * Sets fLocation directly, leaving fDaySize and the cell areas as they were, unlike SetLocation.
 */
public void SetDaysLocation(Rectangle newDaysLocation) {
	fLocation = newDaysLocation;
}

/**
 * Write order must match Read. The version-10 frame fields and the header background follow the
 * type id, then come the fields every version shares. Read starts at the frame type, so the id
 * must already be consumed before Read is called.
 */
public void Save( CalDataOutputStream stream, TemplateCommands theTemplat ) throws IOException {
	stream.writeInt( fClassTypeID );
	stream.writeInt( fFrameType );
	stream.writeInt( fPartialFrameMesures.x );
	stream.writeInt( fPartialFrameMesures.y );
	stream.writeInt( fRoundedFrameAngale );
	stream.writeBoolean( fRoundedFrameHasBackground );
	stream.writeColor( fRoundedFrameBackgroundColor );
	stream.writeBoolean( fRoundedFrameDrawFrame );

	stream.writeColor( fHeaderBgColor );
	
	stream.writeRect( fLocation );
	stream.writeInt( fDaySize.width );
	stream.writeInt( fDaySize.height );
	stream.writeInt( fHeaderHighet );
	
	stream.writeFont( fHeaderFont );
	stream.writeColor( fHeaderColor );
	
	stream.writeRect( fDescRect );
	stream.writeFont( fDescFont );
	stream.writeColor( fDescColor );
	stream.writeColor( fHolidayDescColor );
	
	stream.writeRect( fDayImageRect );
	stream.writeRect( fDateRect );
	stream.writeFont( fDateFont );
	stream.writeColor( fDateColor );
	
	stream.writeColor( fFrameColor );
	stream.writeColor( fDefaultColor );
	stream.writeColor( fEmptyColor );
	stream.writeColor( fHolidayColor );
}

public void Read( CalDataInputStream stream, int version ) throws IOException {
	// Version 10 reads the frame settings and falls through to the header background. Versions 5
	// to 9 hold only the header background. Any other version reads neither and keeps the field
	// defaults before the shared tail below.
	switch (version) {
		case 10:
			fFrameType = stream.readInt();
			fPartialFrameMesures = new Point(stream.readInt(), stream.readInt());
			fRoundedFrameAngale = stream.readInt(); 
			fRoundedFrameHasBackground = stream.readBoolean(); 
			fRoundedFrameBackgroundColor = stream.readColor(); 
			fRoundedFrameDrawFrame = stream.readBoolean();
			// falls through: this version also stores the header background
		
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:

			fHeaderBgColor = stream.readColor();

		break;
	}

	fLocation = stream.readRect();
	
	fDaySize = new Dimension(stream.readInt(), stream.readInt());
	fHeaderHighet = stream.readInt();
	
	fHeaderFont = stream.readFont();
	fHeaderColor = stream.readColor();
	
	fDescRect = stream.readRect();
	fDescFont = stream.readFont();
	fDescColor = stream.readColor();
	fHolidayDescColor = stream.readColor();
	
	fDayImageRect = stream.readRect();
	fDateRect = stream.readRect();
	fDateFont = stream.readFont();
	fDateColor = stream.readColor();
	
	fFrameColor = stream.readColor();
	fDefaultColor = stream.readColor();
	fEmptyColor = stream.readColor();
	fHolidayColor = stream.readColor();
}

/**
 * Converts a point to a zero-based column and row of the grid: with fLocation at x=50 and
 * 100-pixel cells, x=260 gives column 2. A point outside the grid returns (0,0), the same value as
 * the first cell.
 */
public Point ClickToCell(Point mouseLocation) {		
	// is the point in the day area
	if (fLocation.contains( mouseLocation )) {
		// find col
		int x  = (mouseLocation.x - fLocation.x) / fDaySize.width;
		// find row
		int y  = (mouseLocation.y - fLocation.y) / fDaySize.height;
		Point result = new Point(x, y);
		return result;

	} 
	return new Point(0, 0);
}
		
public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate) {
	// Covers header plus grid, the same rectangle GetDrawingDaysLocation returns.
	Rectangle tempRect =  new Rectangle(fLocation.x,
								 		fLocation.y - fHeaderHighet,
								 		fLocation.width,
								 		fLocation.height + fHeaderHighet);
	SyncMonth theDays =  new SyncMonth(tempRect, theCanvas, this);
	return theDays;
}								 

public Drawabale BuildVisualDayHeader(int dayIndex, String dayName, DrawingPane theCanvas, TemplateCommands theTemplate) {
	// One header cell above column dayIndex, as wide as a day cell and as tall as the header
	// strip.
	Rectangle tempRect =  new Rectangle(fLocation.x + dayIndex * fDaySize.width,
								 		fLocation.y - fHeaderHighet,
								 		fDaySize.width,
								 		fHeaderHighet);
	return new SyncText( dayName, 
					 fHeaderFont,
					 fHeaderColor, tempRect, 
					 2, 
					 2, 
					 theCanvas, 
					 false, 
					 1, 
					 0, 
					 fFrameColor, 
					 true, 
					 fHeaderBgColor, 0.0, null );

}	

/**
 * The grid has 35 cells, so when startDay + daysInMonth exceeds 35, the last dates share a cell
 * with the dates one week earlier: the earlier date takes the top half and the later one the
 * bottom. A 30-day month with startDay 6 (total 36) pairs 23/30. A 31-day month with startDay 5
 * (36) pairs only 24/31, and with startDay 6 (37) pairs both 23/30 and 24/31. Months of any other
 * length never share cells.
 */
public int IsDualDay( CalendarMgr aCalendar, int monthIndex, int iDate ) {
	int	result = kNotDualDay;

	// Only these four dates can share a cell, so every other date skips the calendar lookups.
	if ((iDate == 23) || (iDate == 24) || (iDate == 30) || (iDate == 31)) {
		int daysInMonth = aCalendar.MonthDays(monthIndex);
		int startDay = aCalendar.MonthFirstDay(monthIndex);
		
		if (startDay + daysInMonth > 35) {
			if (daysInMonth == 30) {
				if (iDate == 23)
					result = kDualDayTop;
				else if (iDate == 30)
					result = kDualDayBottom;
			} else if (daysInMonth == 31) {
				if (startDay == 5) {
					if (iDate == 24)
						result = kDualDayTop;
					else if (iDate == 31)	// Last day in days
						result = kDualDayBottom;
				} else {
					if ((iDate == 23) || (iDate == 24))
						result = kDualDayTop;
					else if ((iDate == 30) || (iDate == 31))	// Last day in days
						result = kDualDayBottom;
				}				
			}
		}
	}

	return result;
}

/**
 * Lays out a mini month inside location with weeks rows; cell i sits at column i % 7 and row i /
 * 7, so i=9 is column 2, row 1. A non-positive iDate draws a single space. The holiday colour
 * replaces the mini month's colour only when the mini month asks for holiday colours and the date
 * is a holiday.
 */
public Drawabale BuildVisualSmallDay(CalendarMgr aCalendar, int i, int iDate, int monthIndex, Rectangle location, DrawingPane theCanvas, TemplateCommands theTemplate, TempMiniMonth fTempSynchMonth, int weeks ) {

	int realMonthIndex = (monthIndex + aCalendar.GetStatingMonth()) % 12;
	
	int realYear = aCalendar.IntCalendarYear() + ((monthIndex + aCalendar.GetStatingMonth()) / 12);

	Dimension 	daySize = new Dimension(location.width / 7, location.height / weeks);
	Rectangle	dayLocation = new Rectangle(location.x + (i % 7) * daySize.width,
										  		  location.y + (i / 7) * daySize.height,
										  		  daySize.width,
										  		  daySize.height);
	
	String		theDay = " ";
	
	if (iDate > 0)
		theDay = String.valueOf(iDate);

	Font		theFont = fTempSynchMonth.GetFont();
	Color		fn = fTempSynchMonth.GetColor();
	if (fTempSynchMonth.UseHolidayColors()) {
		if ((iDate > 0) && aCalendar.DayIsHoliday(monthIndex, iDate)) {
			fn = fHolidayDescColor;
		}
	} 

	return new SyncText(theDay, 
						theFont,
						fn,
						dayLocation,
						2,
						2,
						theCanvas,
						this);
}

/**
 * Builds one full-size cell at column i % 7, row i / 7. monthIndex counts from the calendar's
 * starting month, so the real month wraps: a starting month of 10 with monthIndex 3 sums to 13,
 * giving index 1, passed to user data as month 2, and the year advances by one.
 */
public Drawabale BuildVisualDay(CalendarMgr aCalendar, UserInfo fUserInfo, int i, int iDate, int monthIndex, DrawingPane theCanvas, TemplateCommands theTemplate) {

	int realMonthIndex = (monthIndex + aCalendar.GetStatingMonth()) % 12;
	
	int realYear = aCalendar.IntCalendarYear() + ((monthIndex + aCalendar.GetStatingMonth()) / 12);

	Rectangle	dayLocation = new Rectangle(fLocation.x + (i % 7) * fDaySize.width,
										  		  fLocation.y + (i / 7) * fDaySize.height,
										  		  fDaySize.width,
										  		  fDaySize.height);
	Color bg;
	Color fn;

	// A cell with no date gets the empty background but keeps the normal description colour.
	if (iDate > 0) {
		if (aCalendar.DayIsHoliday(monthIndex, iDate)) {
			bg =  fHolidayColor;
			fn = fHolidayDescColor;
		} else {
			bg =  fDefaultColor;
			fn = fDescColor;
		}
	} else {
		bg =  fEmptyColor;
		fn = fDescColor;
	}

	// get the system days
	Vector		desc = aCalendar.GetDaysEvent(monthIndex, iDate);

	// System events take the description font and the holiday description colour whether or not
	// the day is a holiday.
	for (int j = 0; j < desc.size(); j++) {
		((CalendarEvent)desc.elementAt( j )).SetStyle(fDescFont,  fHolidayDescColor);
	}

	// get the userEvents
	Vector		userInfo = fUserInfo.GetDayEvents( iDate, realMonthIndex + 1, realYear );

	// does it change the background
	for (int j = 0; j < userInfo.size(); j++) {
		// Each later event overwrites the result, so the last user event with a non-null cell
		// colour sets the background.
		Color ebg = ((CalendarEvent)userInfo.elementAt( j )).GetCellColor();
		if (ebg != null)
			bg = ebg;
	}

	// get the image
	Blob		eventImage = fUserInfo.GetEventBlob( iDate, realMonthIndex + 1, realYear );
	
	// check if this is a dual day 
	int			dayType = IsDualDay( aCalendar, monthIndex, iDate);
	// check if user wants to show secondary data
	String		secondaryDayeString = "";
	// The secondary date stays empty unless the translation table asks for it to be shown
	// automatically.
	if (theCanvas.GetTranslationTable().GetAutoShowSecondary()) {
		secondaryDayeString = theCanvas.GetTranslationTable().GetSecondaryDate(iDate, realMonthIndex + 1, realYear);
	}
	
	if (dayType != kNotDualDay) {
		// For a shared cell, each date gets half the cell height. The description moves to 4
		// pixels from the top with height middle - 4.
		int		middle = fDaySize.height >> 1;

		// construct desc 
		Rectangle		adjDescRect = new Rectangle(fDescRect);
		adjDescRect.height = middle - 4;
		adjDescRect.setLocation(adjDescRect.x, 4);
		
		// construct date
		Rectangle		adjDateRect = new Rectangle(fDateRect);
		// A date placed in the lower half moves up by middle so that it fits the half cell: y=80
		// with middle 50 becomes 30.
		if (fDateRect.y > middle)
			adjDateRect.setLocation(fDateRect.x, fDateRect.y - middle);
		
		// construct day
		dayLocation.height = middle;
		// A bottom date moves up by middle + 2 and grows 2 pixels taller. With 100-pixel cells, a
		// rectangle placed in the row below the grid ends up 52 pixels higher with height 52,
		// filling the lower half of the last row plus 2 pixels of overlap.
		if (dayType != kDualDayTop) {
			dayLocation.y -= (middle + 2);
			dayLocation.height += 2;
		}
		
		return new SyncDay(	adjDescRect, desc, userInfo, fDescFont, fn,	
						adjDateRect, iDate, fDateFont, fDateColor,
						bg, dayLocation, theCanvas, 
						fFrameColor,
						fDayImageRect, eventImage, this, dayType, secondaryDayeString);
	} else {
		// Ordinary cells use the template's cell areas unchanged.
		return new SyncDay(	fDescRect, desc, userInfo, fDescFont, fn,	
						fDateRect, iDate, fDateFont, fDateColor,
						bg, dayLocation, theCanvas, 
						fFrameColor,
						fDayImageRect, eventImage, this, kNotDualDay, secondaryDayeString);
	}
}								 

}
