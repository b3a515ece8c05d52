/*
 * Describes a small month view inside a template: font, colour, month, year, name justification,
 * and flags for the month name, days header, holiday colours and bold header. It is built
 * directly, from a tab-separated template file read up to ENDMINIMONTH, or from a data stream
 * through Read. Export and Save write it back out. BuildVisual hands this object to a
 * SmallSyncMonth for the canvas. GetFont and GetColor return fresh objects, so callers using them
 * never hold the stored ones.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;

public class TempMiniMonth extends TemplateObject implements Cloneable {
	public Font 			fTheFont = new Font("Arial", Font.PLAIN,10);
	public Color 			fTheColor = Color.black;
	public int fMonth; 
	public int fYear;
	int fNameJust = 2;
	boolean fShowMonthName = true;
	boolean fShowDaysHeader = true;
	boolean fUseHolidayColors = true;
	boolean fBoldDaysHeader = true;
	
public TempMiniMonth() {
	fClassTypeID = 5;
	fMonth =1;
	fYear = 2005;
}

public TempMiniMonth(int month, int year) {
	this();
	fMonth = month;
	fYear = year;
	Init(new Rectangle(0, 0, 100, 100), 4, 1, false, 
			Color.white, 1, false, Color.white, 0);
}

/**
 * After the chained constructor's Init with a 100 by 100 box at the origin, Init runs again here
 * with the given location and different arguments.
 */
public TempMiniMonth(Rectangle location, String text, Font font, Color color, int month, int year, int just) {
	this(month, year);
	fMonth = month;
	fYear = year;
	Init(location, 2, 2, false, 
			Color.white, 1, false, Color.white, 0);
	fTheFont = font;
	fTheColor = color;
	fNameJust = just;
}

/**
 * This constructor does not chain to this(), so month and year stay 0 unless MONTH and YEAR lines
 * appear. The field initializers still set the default font, colour, justification and flags.
 */
public TempMiniMonth(TabFile templateFile) throws IOException {
	String keyWord;
	Rectangle location = null;
	int rotation = 0;
	fClassTypeID = 5;
	// Each pass reads a keyword and, for the five keywords it knows, the value that follows. Any
	// other keyword is passed over without reading a value.
	while(!(keyWord = templateFile.GetString()).equalsIgnoreCase("ENDMINIMONTH")) {
		if(keyWord.equalsIgnoreCase("COLOR")){
			fTheColor = templateFile.GetColor();
		}else{
			if(keyWord.equalsIgnoreCase("FONT")){
				fTheFont =  templateFile.GetFont();
			}else if(keyWord.equalsIgnoreCase("MONTH")){
				fMonth = templateFile.GetInt();
			}else if(keyWord.equalsIgnoreCase("YEAR")){
				fYear = templateFile.GetInt();
			}else if(keyWord.equalsIgnoreCase("LOCATION")){
				location = templateFile.GetRect();
			}

		}
	}
	// location is still null here when no LOCATION line was read.
	Init(location, 2, 2, false, 
			Color.white, 1, false, Color.white, 0);
}

/**
 * Writes only font, colour, month and year between MINIMONTH and ENDMINIMONTH. Justification and
 * the display flags are kept only by Save.
 */
public void Export(TabFileExporter templateFile) throws IOException {
	templateFile.WriteStringEOL("MINIMONTH");
	templateFile.WriteStringTab("FONT");
	templateFile.WriteFont(fTheFont);
	templateFile.WriteEOL();
		
	templateFile.WriteStringTab("COLOR");
	templateFile.WriteColor(fTheColor);
	templateFile.WriteEOL();
		
	templateFile.WriteStringTab("MONTH");
	templateFile.WriteInt(fMonth);
	templateFile.WriteEOL();
		
	templateFile.WriteStringTab("YEAR");
	templateFile.WriteInt(fYear);
	templateFile.WriteEOL();
		
	templateFile.WriteStringEOL("ENDMINIMONTH");
}

public void Reset(Font font, Color color, int month, int year, int just, boolean showMonthName, boolean showDaysHeader,
					boolean useHolidayColors, boolean boldDaysHeader) {
	fTheFont = font;
	fTheColor = color;
	// A negative month, for example -1, keeps the current month, while the year is always
	// replaced.
	if (month >= 0) {
		fMonth = month;
	}
	fYear = year;
	fNameJust = just;
	fShowMonthName = showMonthName;
	fShowDaysHeader = showDaysHeader;
	fUseHolidayColors = useHolidayColors;
	fBoldDaysHeader = boldDaysHeader;
}

/**
 * Copies another mini month's settings through its getters, and a null argument changes nothing.
 * The colour comes back rebuilt from red, green and blue only, so the copy is fully opaque.
 */
public void Reset(TempMiniMonth val) {
	if (val != null) {
		Reset(val.GetFont(), val.GetColor(), val.GetMonth(),val.GetYear(), val.GetameJust(),
				val.ShowMonthName(), val.ShowDaysHeader(), val.UseHolidayColors(), val.BoldDaysHeader());
	}
}

/**
 * super.clone copies fields shallowly, and the font and colour are then replaced by fresh copies.
 * Any exception is logged, and null is returned.
 */
public Object clone() {
	try {
		TempMiniMonth obj = (TempMiniMonth)super.clone();
		obj.fTheFont = GetFont();
		obj.fTheColor = GetColor();
		return obj;
	}catch(Exception e) {
		Debug.debug(e);
	}
	return null;
}

public Font GetFont() {
	return GetFont(false);
}


public Font GetFont(boolean daysHeader) {
	int style = fTheFont.getStyle();
	// Sets the bold bit. For example, PLAIN (0) becomes BOLD
	// (1), and ITALIC (2) becomes BOLD|ITALIC (3).
	if (daysHeader && fBoldDaysHeader) {
		style |= Font.BOLD;
	}
	// Built from name, style and size alone, so each call returns a new Font.
	return new Font(fTheFont.getName(), style, fTheFont.getSize());
}

public Color GetColor() {
	return new Color(fTheColor.getRed(), fTheColor.getGreen(), fTheColor.getBlue());
}
	
public int GetameJust() {
	return fNameJust;
}

public int GetMonth() {
	return fMonth;
}

public int GetYear() {
	return fYear;
}

public boolean ShowMonthName() {
	return fShowMonthName;
}

public void SetShowMonthName(boolean showMonthName) {
	fShowMonthName = showMonthName;
}

public boolean UseHolidayColors() {
	return fUseHolidayColors;
}

public void SetUseHolidayColors(boolean useHolidayColors) {
	fUseHolidayColors = useHolidayColors;
}

public void SetBoldDaysHeader(boolean boldDaysHeader) {
	fBoldDaysHeader = boldDaysHeader;
}
public boolean BoldDaysHeader() {
	return fBoldDaysHeader;
}


public boolean ShowDaysHeader() {
	return fShowDaysHeader;
}

public void SetShowDaysHeader(boolean showDaysHeader) {
	fShowDaysHeader = showDaysHeader;
}

public void SetFont(Font theFont) {
	fTheFont = theFont;
}
public void SetColor(Color theColor) {
	fTheColor = theColor;
}
public int SetMonth(int month) {
	return fMonth = month;
}

public int SetYear(int year) {
	return fYear = year;
}

/**
 * The field order after the base class data must match Read exactly.
 */
public void Save(CalDataOutputStream stream, TemplateCommands theTemplate) throws IOException{
	super.Save(stream, theTemplate);
	stream.writeFont(fTheFont);
	stream.writeColor(fTheColor);
	stream.writeInt(fMonth);
	stream.writeInt(fYear);
	stream.writeBoolean(fShowMonthName);
	stream.writeBoolean(fShowDaysHeader);	
	stream.writeInt(fNameJust);
	stream.writeBoolean(fUseHolidayColors);	
	stream.writeBoolean(fBoldDaysHeader);	
		
}
public void Read(CalDataInputStream stream, int version) throws IOException{
	// Every version takes the default branch, so the layout here doesn't vary, though version is
	// still passed to the base class Read.
	switch (version) {
		default:
			super.Read(stream, version);
			fTheFont = stream.readFont();
			fTheColor = stream.readColor();
			fMonth = stream.readInt();
			fYear = stream.readInt();
			fShowMonthName = stream.readBoolean(); 			
			fShowDaysHeader = stream.readBoolean();
			fNameJust = stream.readInt();
			fUseHolidayColors = stream.readBoolean();
			fBoldDaysHeader = stream.readBoolean();
		}
}

public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate) {
	// Passes this object itself, together with the location and frame settings held by the base
	// class.
	return new SmallSyncMonth(fLocation, theCanvas, this, 2, fNameJust, fFrame, fFrameColor, 
									fFrameWidth, fFrameCorner, fBackground, fBgColor);
}

public Object GetClipBoardRepresentation() {
	// For example, month 3 and year 2005 give "3/2005".
	return new StringBuffer().append(fMonth).append("/").append(fYear).toString();
}
}
