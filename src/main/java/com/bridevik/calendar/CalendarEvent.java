/*
 * Holds one calendar entry: a start date, locale, type, description, text style, optional cell
 * colour and image, and a repeat rule with an end date. Save and Read write and read the same
 * field order on the calendar streams, and Read takes the leading cell colour flag only for
 * versions 6 to 10. TheSame decides whether the entry falls on a given date under its repeat rule.
 * Later and SortEvents order lists of entries by date or by description.
 */
package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.CalendarMonth;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class CalendarEvent implements Cloneable {

    public static final int kDontRepeat = 0;

    public static final int kRepeatYear = 1;

    public static final int kRepeatMonth = 2;

    public static final int kRepeatWeek = 3;

    public static final int kRepeatDay = 4;

    /**
     * Month is 1-based, as TheSame subtracts one before building a Date.
     */
    int fYear = 0;

    int fMonth = 0;

    int fDay = 0;

    String fLocale = "";

    String fType = "";

    String fDescription = "";

    public Font fTheFont = new Font("Arial", Font.PLAIN, 9);

    public Color fTheColor = Color.black;

    /**
     * Null means no cell background; Save records that as a single false flag.
     */
    public Color fCellTheColor = null;

    /**
     * Optional attached image; when null, Save writes type "None" with length 0.
     */
    Blob fBlob = null;

    /**
     * One of the kRepeat constants or kDontRepeat; TheSame consults the end fields only for week,
     * month and day repeats.
     */
    int fRepeat = kDontRepeat;

    int fEndYear;

    int fEndMonth;

    int fEndDay;

    /**
     * Set true by both Reset overloads, and carried through Save and Read.
     */
    boolean fVisibale;

    public CalendarEvent() {
        super();
    }

    public CalendarEvent(int year, int month, int day, String locale,
            String type, String desc) {
        super();

        fLocale = locale;
        fType = type;
        Reset(year, month, day, desc);
    }

    public CalendarEvent(int year, int month, int day, String desc) {
        super();

        fType = "Personal";
        Reset(year, month, day, desc);
    }

    public CalendarEvent(int year, int month, int day, String desc,
            File imageName) {
        super();

        fType = "Personal";
        Reset(year, month, day, desc);
        SetImage(imageName);
    }

    public CalendarEvent(int startYear, int startMonth, int startDay,
            int repeat, int endYear, int endMonth, int endDay, String desc) {
        super();

        fType = "Personal";
        Reset(startYear, startMonth, startDay, repeat, endYear, endMonth,
                endDay, desc);
    }

    public CalendarEvent(int startYear, int startMonth, int startDay,
            int repeat, int endYear, int endMonth, int endDay, String desc,
            File imageName) {
        super();

        fType = "Personal";
        Reset(startYear, startMonth, startDay, repeat, endYear, endMonth,
                endDay, desc);
        SetImage(imageName);
    }

    /**
     * Unlike GetCopy, lets a clone exception reach the caller; the inherited clone is shallow, so
     * font, colours and blob are shared with the original.
     */
    public Object doClone() throws Exception {
        return this.clone();
    }

    /**
     * The field order must stay in step with Read: the cell colour follows a presence flag, and
     * the image bytes follow their type string and length so Read knows how many bytes to consume.
     */
    public void Save(CalDataOutputStream stream) throws java.io.IOException {
        if (fCellTheColor == null) {
            stream.writeBoolean(false);
        } else {
            stream.writeBoolean(true);

            stream.writeColor(fCellTheColor);
        }
        stream.writeInt(fYear);
        stream.writeInt(fMonth);
        stream.writeInt(fDay);
        stream.writeUTF(fLocale);
        stream.writeUTF(fType);
        stream.writeUTF(fDescription);
        stream.writeFont(fTheFont);
        stream.writeColor(fTheColor);
        if (fBlob == null) {
            stream.writeUTF("None");
            stream.writeInt(0);
        }

        else {
            stream.writeUTF(fBlob.GetType());
            stream.writeInt(fBlob.GetDataLength());
            stream.write(fBlob.GetData());
        }
        stream.writeInt(fRepeat);
        stream.writeInt(fEndYear);
        stream.writeInt(fEndMonth);
        stream.writeInt(fEndDay);
        stream.writeBoolean(fVisibale);
    }

    /**
     * Only versions 6 to 10 read the flag and optional colour before the date fields; any other
     * version starts directly with the year.
     */
    public void Read(CalDataInputStream stream, int version)
            throws java.io.IOException {
        // these versions store an optional cell color first
        switch (version) {
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            if (stream.readBoolean()) {
                fCellTheColor = stream.readColor();
            }
        default:
            break;
        }
        fYear = stream.readInt();
        fMonth = stream.readInt();
        fDay = stream.readInt();
        fLocale = stream.readUTF();
        fType = stream.readUTF();
        fDescription = stream.readUTF();
        fTheFont = stream.readFont();
        fTheColor = stream.readColor();
        String imageType = stream.readUTF();
        int imageSize = stream.readInt();
        // A size of zero, as written for a missing blob, leaves no image; the type string is still
        // read so the following fields stay aligned.
        if (imageSize > 0) {
            byte[] imageDate = readImageData(stream, imageSize);
            fBlob = new Blob(imageDate, imageSize, imageType);
        } else {
            fBlob = null;
        }

        fRepeat = stream.readInt();
        fEndYear = stream.readInt();
        fEndMonth = stream.readInt();
        fEndDay = stream.readInt();
        fVisibale = stream.readBoolean();
    }

    /**
     * Reads exactly size bytes in chunks of at most 8192, looping because one read may return
     * fewer bytes; reaching end of stream first throws EOFException instead of returning a short
     * array. For size 20000, full reads request 8192, 8192 and then 3616.
     */
    private static byte[] readImageData(CalDataInputStream stream, int size)
            throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(size, 8192));
        int remaining = size;
        while (remaining > 0) {
            byte[] chunk = new byte[Math.min(remaining, 8192)];
            int count = stream.read(chunk);
            if (count < 0) {
                throw new EOFException();
            }
            data.write(chunk, 0, count);
            remaining -= count;
        }
        return data.toByteArray();
    }

    /**
     * Makes the entry a one-day, non-repeating event whose end date equals its start; a null or
     * empty description becomes a single space.
     */
    public void Reset(int startYear, int startMonth, int startDay, String desc) {
        fYear = startYear;
        fMonth = startMonth;
        fDay = startDay;
        if ((desc != null) && (desc.length() != 0))
            fDescription = desc;
        else
            fDescription = " ";

        fRepeat = kDontRepeat;
        fEndYear = startYear;
        fEndMonth = startMonth;
        fEndDay = startDay;
        fVisibale = true;
    }

    /**
     * Unlike the four-argument form, stores desc exactly as given, with no replacement of empty
     * values.
     */
    public void Reset(int startYear, int startMonth, int startDay, int repeat,
            int endYear, int endMonth, int endDay, String desc) {
        fYear = startYear;
        fMonth = startMonth;
        fDay = startDay;
        fDescription = desc;
        fRepeat = repeat;
        fEndYear = endYear;
        fEndMonth = endMonth;
        fEndDay = endDay;
        fVisibale = true;
    }

    /**
     * Compares the start date exactly and locale, type and description ignoring case; style,
     * colours, image and repeat settings are not considered.
     */
    public boolean SameEvent(CalendarEvent ev) {
        return ((fYear == ev.GetYaer()) && (fMonth == ev.GetMonth())
                && (fDay == ev.GetDay())
                && (fLocale.equalsIgnoreCase(ev.GetLocale()))
                && (fType.equalsIgnoreCase(ev.GetType())) && (fDescription
                .equalsIgnoreCase(ev.GetDescription())));
    }

    public Font GetFont() {
        return fTheFont;
    }

    public Color GetColor() {
        return fTheColor;
    }

    /**
     * Rebuilds the font from name, style and size and the colour from red, green and blue only, so
     * alpha and other font attributes are dropped.
     */
    public void SetStyle(Font theFont, Color theColor) {
        fTheFont = new Font(theFont.getName(), theFont.getStyle(), theFont
                .getSize());
        fTheColor = new Color(theColor.getRed(), theColor.getGreen(), theColor
                .getBlue());
    }

    public void SetImage(File imageName) {
        fBlob = imageName == null ? null : new Blob(imageName, false);
    }

    /**
     * A null array leaves the current image in place; otherwise the bytes are tagged with type
     * ".jpg".
     */
    public void SetImage(byte[] data, int dataLength) {
        if (data != null) {
            fBlob = new Blob(data, dataLength, ".jpg");
        }
    }

    /**
     * Returns a shallow copy, or null after logging if clone throws.
     */
    public CalendarEvent GetCopy() {
        try {
            return (CalendarEvent) clone();
        } catch (CloneNotSupportedException e) {
            Debug.debug(e);
            return null;
        }
    }


    public String GetLocale() {
        return fLocale;
    }

    public String GetType() {
        return fType;
    }

    /**
     * Appends month and day, each converted by Utils.Num2String, in the form "desc (M/D )".
     */
    public String GetFullDescription() {

        return fDescription + " (" + Utils.Num2String(GetMonth()) + "/"
                + Utils.Num2String(GetDay()) + " )";
    }

    public String GetDescription() {
        return fDescription;
    }

    public Color GetCellColor() {
        return fCellTheColor;
    }

    public void SetCellColor(Color cellColor) {
        fCellTheColor = cellColor;
    }

    public boolean EventHasBgColor() {
        return fCellTheColor != null;
    }

    public int GetYaer() {
        return fYear;
    }

    public int GetMonth() {
        return fMonth;
    }

    public int GetDay() {
        return fDay;
    }

    public Blob GetBlob() {
        return fBlob;
    }

    public boolean IsReapeat() {
        return fRepeat != kDontRepeat;
    }

    public int GetEndYaer() {
        return fEndYear;
    }

    public int GetEndMonth() {
        return fEndMonth;
    }

    public int GetEndDay() {
        return fEndDay;
    }

    public int GetRepeat() {
        return fRepeat;
    }

    public boolean IsPersonalEvent() {
        return fType.equalsIgnoreCase("Personal");
    }

    public boolean IsVisibale() {
        return fVisibale;
    }

    public void SetVisibale(boolean visibale) {
        fVisibale = visibale;
    }

    /**
     * Sorts in place by swapping: each position i is compared with every later j and swapped
     * whenever the element at i is Later, so after pass i the smallest remaining element sits at
     * i. For dates 5, 2, 9 the first pass swaps 5 and 2, giving 2, 5, 9. The same Vector is
     * returned.
     */
    public static Vector SortEvents(Vector eventsVector, int sortType) {
        for (int i = 0; i < eventsVector.size(); i++) {
            for (int j = i; j < eventsVector.size(); j++) {
                if (CalendarMonth.GetEvent(eventsVector, i).Later(
                        CalendarMonth.GetEvent(eventsVector, j), sortType)) {
                    CalendarEvent temp = CalendarMonth
                            .GetEvent(eventsVector, i);
                    eventsVector.setElementAt(CalendarMonth.GetEvent(
                            eventsVector, j), i);
                    eventsVector.setElementAt(temp, j);
                }
            }
        }
        return eventsVector;
    }

    public boolean IsHoliday() {
        return fType.equalsIgnoreCase("Holiday");
    }


    public boolean SameName(CalendarEvent e) {
        return fDescription.equalsIgnoreCase(e.GetDescription());
    }

    public boolean TheSame(int day) {
        return (day == fDay);
    }

    /**
     * sortType 2 orders by description, case-sensitively; any other value orders by date. The date
     * rule depends only on this entry's type: a personal entry compares month then day and ignores
     * years, while other entries compare year, month, then day. Equal keys return false, so
     * SortEvents leaves them unswapped.
     */
    public boolean Later(CalendarEvent ev, int sortType) {
        if (sortType == 2) // we want alphabetical
        {
            return (GetDescription().compareTo(ev.GetDescription()) > 0);
        } else {
            if (IsPersonalEvent()) {
                return ((GetMonth() > ev.GetMonth()) || ((GetMonth() == ev
                        .GetMonth()) && (GetDay() > ev.GetDay())));
            } else {
                return ((GetYaer() > ev.GetYaer()) || ((GetYaer() == ev
                        .GetYaer()) && (GetMonth() > ev.GetMonth())) || ((GetYaer() == ev
                        .GetYaer())
                        && (GetMonth() == ev.GetMonth()) && (GetDay() > ev
                        .GetDay())));
            }
        }

    }

    /**
     * Matches the stored start date only, ignoring the repeat rule.
     */
    public boolean ExactlyTheSame(int day, int month,
                                  int year) {

        return (day == fDay) && (month == fMonth)
               && (fYear == year);

    }

    /**
     * Days of zero or less never match. A non-repeating entry needs the exact date, and a yearly
     * one the same month and day in any year with no range check. Week, month and day repeats
     * first require the start to be no later than the end and the date to lie within that
     * inclusive range.
     */
    public boolean TheSame(int day, int month,
                           int year) {
        boolean result = false;

        // if this is a valid day
        if (day > 0) {
            // if it doesn't repeat
            if (fRepeat == kDontRepeat) {
                result = (day == fDay) && (month == fMonth)
                        && (fYear == year);
            } else if (fRepeat == kRepeatYear) {
                result = (day == fDay) && (month == fMonth);
            } else {
                // Date months are 0-based, hence the minus one; all three dates are built the same
                // way, so their order comparisons agree.
                Date current = new Date(year, month - 1, day);
                Date start = new Date(fYear, fMonth - 1, fDay);
                Date end = new Date(fEndYear, fEndMonth - 1, fEndDay);

                if ((end.after(start) || end.equals(start))
                        && (current.equals(start) || current.after(start))
                        && (current.equals(end) || current.before(end))) {
                    switch (fRepeat) {
                        case kRepeatDay:
                            result = true;
                            break;
                        // getDay gives the weekday, so an entry starting on a Monday matches every
                        // Monday up to the end date.
                        case kRepeatWeek:
                            result = (start.getDay() == current.getDay());
                            break;
                        // Matches whenever the requested day number equals the start's day, in any
                        // month of the range.
                        case kRepeatMonth:
                            result = (day == fDay);
                            break;
                    }
                }
            }
        }

        return result;
    }
}
