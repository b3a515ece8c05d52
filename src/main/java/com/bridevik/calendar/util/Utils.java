/*
 * Collects static helpers for a calendar application: number and time formatting, angle
 * conversion, rectangle clamping, centering small Swing windows, remote file download, and
 * Gregorian-to-Hebrew date conversion. The date path runs GetHebrewDate, gregorian_to_jd, then
 * jd_to_hebrew, which calls hebrew_to_jd and its helpers many times to find the year, month and
 * day by comparing Julian day numbers. InitJNames loads localized Hebrew day and month names once
 * from data files into shared static arrays, and the built-in arrays serve as the fallback. Most
 * errors are logged through Debug and turned into null, zero or empty results rather than thrown.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.calendar.CalDataInputStream;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

public final class Utils {

	public static final double k1Radian	= 57.2957;
	public static final double k1Degree	= 0.0174532;

	public static final String kGraphics2D = "Graphics2D";

	public static final int kPort = 21;
	public static int kFtpBufferSize = 256*1024;

	/**
	 * Shared by every Random call, so all callers draw from one sequence.
	 */
	public static final Random fRandom = new Random();

// Static Methods

	public static int Random(int max) {
		// Returns 0 to max-1; max must be positive, or nextInt throws IllegalArgumentException.
		return fRandom.nextInt(max);
	}

	public static int Radian2Degree(double radian) {
		// Rounds to the nearest degree, for example 1.0 radian gives 57, so a degree turned into
		// radians and back is the same degree again.
		return (int)Math.round(radian * 360.0 / (2 * Math.PI));
	}

	public static double Degree2Radian(int degree) {
		return degree * (2 * Math.PI) / 360.0;
	}

	/**
	 * Labels the result with the largest nonzero unit and zero-pads the lower fields to two
	 * digits: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, giving "1:02:05
	 * hours"; 65000 gives "1:05 minutes"; 42000 gives "42 seconds". Any part below a second is
	 * dropped.
	 */
	public static String MiliToTime(long miliSeconds){
		// Set MiliSecond to Second
		int seconds = (int)(miliSeconds / 1000);

		// get hours
		int hours = seconds / 3600;
		seconds = seconds - hours * 3600;

		// Get minutes
		int minutes = seconds / 60;
		seconds = seconds - minutes * 60;

		String time = "";
		if ((hours != 0) || (minutes != 0)) {
			if (hours != 0) {
				time = Utils.Num2String(hours) + ":" + Utils.Num2String(minutes,2) + ":" + Utils.Num2String(seconds,2) + " hours";
			}
			else {
				time = Utils.Num2String(minutes) + ":" + Utils.Num2String(seconds,2) + " minutes";
			}
		}
		else {
			time = Utils.Num2String(seconds) + " seconds";
		}

		return time;
	}

	/**
	 * Left-pads with zeros up to length: 5 with length 2 gives "05", while 123 with length 2 stays
	 * "123".
	 */
	public static String Num2String(int num, int length) {
		String result = Num2String(num);
		int size = result.length();

		for (int i = size; i < length; i++) {
			result = "0" + result;
		}
		return result;
	}

	public static String Num2String(int num) {
		return String.valueOf(num);
	}

	public static String Num2String(long number) {
		return String.valueOf(number);
	}

	/**
	 * Returns 0 for null, empty or unparsable input, so a real 0 can't be told apart from a
	 * failure; parse errors are only logged.
	 */
	public static int String2Num(String stringNum) {
		int result = 0;

		if(stringNum != null && stringNum.length() != 0) {
			try {
				result = Integer.parseInt(stringNum);
			}
			catch (Throwable t) {
				Debug.debug(t);
			}
		}
		return result;
	}

	// Static Methods for Images

	public static BufferedImage Image2BufferedImage(Image image, ImageObserver o) {
		// The width and height getters return -1 until the image is loaded, and BufferedImage
		// rejects that size, so the image must be fully loaded first. TYPE_INT_RGB drops alpha, so
		// transparent areas keep the buffer's initial black.
		BufferedImage bImage = new BufferedImage(image.getWidth(o), image.getHeight(o), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bImage.createGraphics();
		g2.drawImage(image, 0, 0, o);
		return bImage;
	}

	public static Point GetCenterScreenPosition(int width, int height) {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		// Takes half the leftover space on each axis: a 200x80 window on a 1920x1080 screen lands
		// at (860, 500). A window larger than the screen gets a negative coordinate.
		return new Point((dimension.width - width) / 2, (dimension.height - height) / 2);
	}

	/**
	 * Returns a moved copy of rect, at the same size, pushed inside outerRect; rect itself is left
	 * unchanged. With outer (0,0,100,100) and rect (90,10,20,20) the right edge overflows, so x
	 * becomes 100-20=80.
	 */
	public static Rectangle BoundRect(Rectangle outerRect, Rectangle rect) {
		Rectangle result = new Rectangle(rect);

		if (!outerRect.contains(rect)) {
			int left = rect.x;
			int top = rect.y;

			// The left-edge test comes first, so a rect wider than outerRect is aligned to
			// outerRect's left edge.
			if (rect.x < outerRect.x) {
				left = outerRect.x;
			}
			else if (rect.x + rect.width > outerRect.x + outerRect.width) {
				left = outerRect.x + outerRect.width - rect.width;
			}

			if (rect.y < outerRect.y) {
				top = outerRect.y;
			}
			else if (rect.y + rect.height > outerRect.y + outerRect.height) {
				top = outerRect.y + outerRect.height - rect.height;
			}

			result.setLocation(left, top);
		}

		return result;
	}

	public static String toUnicode(String ss) {
		// getBytes uses the platform default charset, so decoding those bytes as UTF-8 only keeps
		// non-ASCII text intact when that default is UTF-8.
		return toUnicode(ss.getBytes());
	}

	public static String toUnicode(byte[] utf8buf) {
		String s = null;
		try {
			// Any decoding exception is swallowed, and null is returned.
			s = new String(utf8buf, "UTF8");
		} catch (Exception e) {}

		return s;
	}

	public static String RemoteFileCopy(String url_filename, String local_dir) {
		FileOutputStream fos = null;
		DataInputStream in = null;
		String result = null;

		try {
			// http or ftp
			Debug.debug("     RemoteFileCopy = "+url_filename);

			URL webUrl = new URL(url_filename);
			String filename = webUrl.getFile();
				if (filename.indexOf("/") >= 0) {
					filename = filename.substring(filename.lastIndexOf("/") + 1);
				}

			URLConnection uc = webUrl.openConnection();

			in = new DataInputStream(uc.getInputStream());

			result = local_dir + filename;
			fos = new FileOutputStream(new DebugFile(result));
			// Copies one byte at a time with no exit condition; the EOFException that readByte
			// throws at end of stream is the normal way out, and it leaves result set.
			while (true) {
				fos.write(in.readByte());
			}
		}
		catch (EOFException eof) {
			Debug.debug(Utils.class, eof);
			// Success path: both streams are closed here, and a failure to close is only logged
			// while result still holds the path.
			try {
				in.close();
				fos.close();
			}
			catch (IOException ioe) {
				Debug.debug("RemoteFileCopy: IOException: "+ioe.getMessage());
			}
		}
		catch (MalformedURLException mfe) {
			result = null;
			Debug.debug("RemoteFileCopy: MalformedURLException: "+mfe.getMessage());
		}
		catch (IOException ioe) {
			result = null;
			Debug.debug("RemoteFileCopy: IOException: "+ioe.getMessage());
			try {
				if (in != null) in.close();
			}
			catch (IOException e) {
				Debug.debug(Utils.class, e);
			}
			try {
				if (fos != null) fos.close();
			}
			catch (IOException e) {
				Debug.debug(Utils.class, e);
			}
		}
		return result;
	}

	public static boolean CheckConnection(String ftpServer, int ftpPort, String ftpUserName, String ftpPassword, boolean showMsg, JFrame frame) {
		boolean result = false;

		CalendarHTTP httpConnection = new CalendarHTTP();

		result = httpConnection.CheckConnection();

		// When the check fails and showMsg is set, the user can override it. showConfirmDialog
		// returns 0 for Yes, so only Yes gives true; No, Cancel or closing the dialog gives false.
		if (!result && showMsg) {
			String message =
				"Could not establish connection with the remote \n" +
				"printing site. Please check your Internet connection.\n\n" +
				"Would you want to continue with the file preparation anyway?";

			int res = JOptionPane.showConfirmDialog(frame, message);
			if (res == 0) {
				result = true;
			}
			else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * As a static synchronized method it locks Utils.class, so concurrent callers wait one after
	 * another rather than at the same time.
	 */
	public static synchronized void myWait(long timeup) {
		// Busy wait until the time is up
		long timeNow = new Date().getTime();
		long current = timeNow;

		while (current < timeNow + timeup) {
			current = new Date().getTime();
		}
	}

	/**
	 * Extrapolates from the average rate so far: elapsed time × remaining units / done units. A
	 * start 10000 ms ago with current 25 of max 100 gives 10000×75/25 = 30000 ms, shown as "30
	 * seconds". A current of 0 divides by zero and throws ArithmeticException.
	 */
	public static String CalculateTimeRemaining(long time_from, long max, long current) {
		new Date().getTime();
		// Do computation
		long needed = (new Date().getTime() - time_from) * (max - current)/current;
		return MiliToTime(needed);
	}

	/**
	 * Shows an undecorated 200x80 window centered on screen and returns it; the caller owns the
	 * window and must hide or dispose of it, since nothing here does.
	 */
	public static JWindow ShowMessageWindow(Frame parent, String msg) {
		JWindow theWindow = new JWindow(parent);
		Container pane = theWindow.getContentPane();
		// The null layout lets the label's absolute bounds apply, leaving a 10-pixel margin inside
		// the window.
		pane.setLayout(null);
		theWindow.setSize(200, 80);

		JLabel lbl = new JLabel(msg);
		lbl.setFont(new Font("SansSerif", Font.PLAIN, 11));
		lbl.setBounds(10, 10, 180, 60);
		lbl.setOpaque(false);
		pane.add(lbl);

		theWindow.setLocation(Utils.GetCenterScreenPosition(theWindow.getWidth(), theWindow.getHeight()));

		theWindow.setVisible(true);

		return  theWindow;
	}

  public static final double HEBREW_EPOCH = 347995.5;
  public static final double GREGORIAN_EPOCH = 1721425.5;

  /**
   * Built-in day labels, indexed by Hebrew day of month minus 1.
   */
  public static String[] daysNames  = {
  	"1",  "2",  "3",  "4",  "5",  "6", "7",
  	"8",  "9", "10", "11", "12", "13", "14",
  	"15", "16", "17", "18", "19", "20", "21",
  	"22", "23", "24", "25", "26", "27", "28",
  	"29", "30", "31", "32", "33"
  };

  /**
   * Indexed by Hebrew month number minus 1; hebrew_to_jd starts the year at month 7, and index 12
   * is reached only in leap years.
   */
  public static String[] monthNames = {
  	"Nissan","Iyar","Sivan","Tamuz","Av","Elul",
  	"Tisrai", "Hesvan", "Kislev","Tevet","Shvat","Adar A", "Adar B"
  };

  /**
   * Filled by InitJNames; they stay null until loaded and can stay null if loading fails.
   */
  public static String[] lDaysNames = null;
  public static String[] lMonthNames = null;

  private static boolean hebrew_leap(int year) {
		// Seven of every 19 years are leap: for 5784, (7×5784+1) mod 19 = 0, so 5784 has 13
		// months.
		return (((7 * year + 1) % 19) < 7);
	}

  private static int hebrew_year_months(int year) {
		return hebrew_leap(year) ? 13 : 12;
	}

  private static int hebrew_delay_1(int year) {
		// Counts the months before the year, turns them into days at 29 per month plus whole days
		// from the accumulated parts divided by 25920, then moves one day later when the test on
		// day+1 holds.
		int months   = (int)Math.floor(((235 * year) - 234) / 19.0);
		int parts    = 12084 + (13753 * months);
		int day      = (months * 29) + (int)Math.floor(parts / 25920.0);

		if( ((3 * (day + 1)) % 7) < 3 )
			day++;
		return day;
	}

  private static int hebrew_delay_2(int year) {
		int last     = hebrew_delay_1(year - 1);
		int present  = hebrew_delay_1(year);
		int next     = hebrew_delay_1(year + 1);

		// Adds 2 days when the year would be 356 days long, or 1 when the previous year would be
		// 382.
		return ((next - present) == 356) ? 2 :
			(((present - last) == 382) ? 1 : 0);
	}

  private static int hebrew_year_days(int year) {
		// Both calls use month 7 day 1, for which hebrew_to_jd adds no month lengths, so this
		// never recurses back into hebrew_month_days.
		return hebrew_to_jd(year + 1, 7, 1) - hebrew_to_jd(year, 7, 1);
	}

  private static int hebrew_month_days(int year, int month) {
		if (month == 2 || month == 4 || month == 6 ||
		    month == 10|| month == 13)
			return 29;
		if (month == 12 && !hebrew_leap(year))
			return 29;
		// Month 8 gets 30 days only when the year length ends in 5, and month 9 gets 29 only when
		// it ends in 3.
		if (month == 8 && (hebrew_year_days(year) % 10) != 5)
			return 29;
		if (month == 9 && (hebrew_year_days(year) % 10) == 3)
			return 29;
		return 30;
	}

  private static int hebrew_to_jd(int year, int month, int day) {
		int months = hebrew_year_months(year);
		// Start of the year from the epoch and both delays, plus the day; the cast drops the .5,
		// just as gregorian_to_jd's cast does, so the two results compare directly.
		int jd = (int)(HEBREW_EPOCH + hebrew_delay_1(year) +
			hebrew_delay_2(year) + day + 1.0);

	    // Months are counted from 7, so a month below 7 falls after the year's last month: the
	    // code adds months 7 through the end, then months 1 to month-1.
	    if (month < 7) {
			for (int mon = 7; mon <= months; mon++)
				jd += hebrew_month_days(year, mon);
			for (int mon = 1; mon < month; mon++)
				jd += hebrew_month_days(year, mon);
		}
		else {
			for (int mon = 7; mon < month; mon++)
				jd += hebrew_month_days(year, mon);
		}
		return jd;
	}

  private static int[] jd_to_hebrew(long jd) {
		//Calculate Hebrew Date
		jd = (long)(Math.floor(jd) + 0.5);

		// Estimates the year from the elapsed days; the loop then steps year forward while jd is
		// on or after the next year's start, ending on the last year whose month 7 began on or
		// before jd.
		int count = (int) (Math.floor(((jd - HEBREW_EPOCH) * 98496.0) / 35975351.0));
		int year  = count - 1;

		for (int i = count; jd >= hebrew_to_jd(i, 7, 1); i++)
			year++;

		// Months 7 onward come before month 1 in the year, so the search starts at 7 when jd falls
		// before month 1 and at 1 otherwise. It then advances while jd is past the current month's
		// last day.
		int first = (jd < hebrew_to_jd(year, 1, 1)) ? 7 : 1;
		int month = first;

		for (int i = (int)first; jd > hebrew_to_jd(year, i,
			hebrew_month_days(year, i)); i++)
			month++;

		int day = (int) (jd - hebrew_to_jd(year, month, 1)) + 1;

		// Ordered as day, month, year, the way GetHebrewDate reads it.
		int[] result = {day, month, year};
		return result;
	}

  private static boolean leap_gregorian(int year) {
		// Is a given gregorian calendar year a leap year ?
		return ((year % 4) == 0) &&
				(!(((year % 100) == 0) && ((year % 400) != 0)));
	}

  private static long gregorian_to_jd(int year, int month, int day){
		int iMonth;

		// Adds the days before the year, the month offset from (367m-362)/12, a correction of 0
		// for January and February, -1 in leap years and -2 otherwise, and then the day. For
		// example, 1 January 2000 gives 2451544.5, returned as 2451544.
		double jd = (GREGORIAN_EPOCH - 1) +
				(365 * (year - 1)) +
				Math.floor((double)(year - 1) / 4) +
				(-Math.floor((double)(year - 1) / 100)) +
				Math.floor((double)(year - 1) / 400) +
				Math.floor((((367.0 * month) - 362) / 12) +
				(iMonth =  (month <= 2) ? 0 :
				(leap_gregorian(year) ? -1 : -2)) + day);
		return (int)jd;
	}

	private static boolean fJNamesInitilized = false;

	private static void InitJNames() {
		try {
			if (!fJNamesInitilized) {
				// The flag is set before reading, so a failed load is never retried. A failure
				// before lMonthNames is fully read leaves it null, and GetHebrewDate falls back to
				// the built-in names.
				fJNamesInitilized = true;
				lDaysNames = new String[32];
				FileInputStream fis = new FileInputStream(new DebugFile(Environment.fDataFolder,"jday.txt"));
				CalDataInputStream dis = new CalDataInputStream(new BufferedInputStream(fis,65536));
				try {
					for (int i = 0; i < 31; i++) {
						lDaysNames[i] = dis.readUTF();
					}
				} finally {
					dis.close();
				}

				String[] names = new String[13];
				fis = new FileInputStream(new DebugFile(Environment.fDataFolder,"jmonth.txt"));
				dis = new CalDataInputStream(new BufferedInputStream(fis,65536));
				try {
					for (int i = 0; i < 13; i++) {
						names[i] = dis.readUTF();
					}
				} finally {
					dis.close();
				}
				// names is published only after all 13 are read, so lMonthNames is never left half
				// filled.
				lMonthNames = names;
			}
		}
		catch(Exception e) {
			Debug.debug(Utils.class, e);
		}
	}

  public static final String[] GetHebrewDate(
  	int day, int month, int year, boolean localLanguage) {
		String[] result = null;

		try {
			InitJNames();

			long jd = gregorian_to_jd(year, month, day);

			int[] heb = jd_to_hebrew(jd);

			String[] dayNames = Utils.daysNames;
			String[] monthNames  = Utils.monthNames;

			// Local names are used only when both arrays loaded, so a failure on the month names
			// also drops the day names.
			if (localLanguage && lDaysNames != null && lMonthNames != null) {
				dayNames = lDaysNames;
				monthNames = lMonthNames;
			}

			result = new String[3];

			result[0] = dayNames[heb[0]-1];

			// Outside leap years, month 12 uses the first four characters of the index-11 name, so
			// the built-in "Adar A" becomes "Adar".
			if (!hebrew_leap(heb[2])) {
				if (heb[1] == 12) {
					result[1] = monthNames[11].substring(0, 4);
				}
				else {
					result[1] = monthNames[heb[1] - 1];
				}
			}
			else {
				result[1] = monthNames[heb[1] - 1];
			}

			result[2] = String.valueOf(heb[2]);
		}
		catch (Exception e) {
			Debug.debug(Utils.class, e);
			result = new String[3];
			result[0] = "";
			result[1] = "";
			result[2] = "";
		}

		return result;
	}

  /**
   * Downloads through CalendarHTTP and writes the bytes under local_file at the URL's path,
   * keeping its directories. Returns null when no bytes come back, when the target would land
   * outside local_file, or on any exception.
   */
  public static File RemoteFileCopy(String url_filename, File local_file) {
		try {
			URL url = new URL(url_filename);

			byte[] b = (new CalendarHTTP()).getHTTPBytes(url);
			if (b == null)
				return null;

			Debug.debug("url", url);
			File file = new File(local_file, url.getFile());
			// A URL path with .. segments could resolve outside local_file, so such targets are
			// rejected before anything is written.
			if (!isInsideFolder(local_file, file))
				return null;

			new FileIO().writeToFile(b, file);

			return file;
		}
		catch (Exception e) {
			Debug.debug(e);
			return null;
		}

	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// A null folder means the current working directory, which is where new File("") resolves
		// canonically.
		String folderPath = (folder != null ? folder : new File("")).getCanonicalPath();
		// The trailing separator stops a sibling such as /data/cal-old from matching /data/cal;
		// the folder itself then no longer matches either.
		if (!folderPath.endsWith(File.separator))
			folderPath = folderPath + File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}


}
