/*
 * Turns millisecond durations and dates into display strings. Durations are scaled to the largest
 * fitting unit, either with two decimals or as whole, pluralized units. Dates and times use shared
 * static SimpleDateFormat patterns in the default locale and time zone. Overloads taking a Date
 * return null for null, those taking a long treat it as epoch milliseconds, and the no-argument
 * ones use the current time.
 */
package com.dordefen.shared.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateFormat {

	public String getDuration(long ms) {
		return getDurationDescription(ms);
	}


	public String getDurationDescription(long ms) {
		// Under five seconds the raw count is returned unformatted, so 4200 gives "4200
		// milliseconds".
		if (ms < (5 * 1000)) {
			return ms + " milliseconds";
		}

		NumberFormat nf = DecimalFormat.getInstance();

		{
			{
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);
			}
		}

		// Each unit is used until 90 of it, except hours, which run up to a full day; 12340 gives
		// "12.34 seconds", 5,400,000 gives "1.50 hours" and 90,000,000 gives "1.04 days", with
		// separators from the default locale.
		if (ms < (90*1000)) {
			return nf.format(ms / (1000.0)) + " seconds";
		} else if (ms < (90*60*1000)) {
			return nf.format(ms / (60*1000.0)) + " minutes";
		} else if (ms < (24*60*60*1000)) {
			return nf.format(ms / (60*60*1000.0)) + " hours";
		} else {
			return nf.format(ms / (24*60*60*1000.0)) + " days";
		}
	}

	public String getDurationShort(long ms) {
		// Uses the same unit boundaries but truncates to whole units, so 150,000 ms gives "2
		// minutes" and 119,999 ms gives "1 minute".
		if (ms < (90*1000)) {
			return getDuration((long)(ms / 1000.0), "second");
		}
		else if (ms < (90*60*1000)) {
			return getDuration((long)(ms / (60*1000.0)), "minute");
		}
		else if (ms < (24*60*60*1000)) {
			return getDuration((long)(ms / (60*60*1000.0)), "hour");
		}
		else {
			return getDuration((long)(ms / (24*60*60*1000.0)), "day");
		}
	}

	private String getDuration(long period, String unit_name) {
		// Only a count of exactly 1 stays singular; 0 gives "0 seconds".
		return period + " " + unit_name + (period == 1 ? "" : "s");
	}

	public String getDate() {
		return getDate(new Date());
	}

	private static final DateFormat kDateLong = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
	private static final DateFormat kDate = 	new SimpleDateFormat("MM/dd/yyyy");
	private static final DateFormat kDateTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	private static final DateFormat kTime = 	new SimpleDateFormat("HH:mm:ss");
	private static final DateFormat kTimeInformal = 	new SimpleDateFormat("h:mm aaa");





	public String getDateLong() {
		return getDateLong(new Date());
	}


	public String getDateLong(Date date) {
		if (date == null) return null;

		return kDateLong.format(date);
	}

	public String getDateLong(long date) {
		return kDateLong.format(new Date(date));
	}

	public String getDate(Date date) {
		if (date == null) return null;

		return kDate.format(date);
	}

	public String getDate(long date) {
		return kDate.format(new Date(date));
	}

	public String getDateTime() {
		return getDateTime(new Date());
	}

	public String getDateTime(long date) {
		return kDateTime.format(new Date(date));
	}

	public String getDateTime(Date date) {
		if (date == null) return null;

		return kDateTime.format(date);
	}

	public  String getTime() {
		return getTime(new Date());
	}


	public  String getTime(Date date) {
		if (date == null) return null;

		return kTime.format(date);
	}

	public  String getTime(long date) {
		return kTime.format(new Date(date));
	}


	public String getTimeInformal() {
		return getTimeInformal(new Date());
	}


	public String getTimeInformal(Date date) {
		if (date == null) return null;

		return kTimeInformal.format(date);
	}

	public String getTimeInformal(long date) {
		return kTimeInformal.format(new Date(date));
	}

}
