package com.bridevik.calendar.util;

import com.bridevik.utils.HTTPUtils;

/**
 * The print service's HTTP calls (job ID, job host, metadata, shopping cart, connection check),
 * as HTTPUtils makes them.
 */
public class CalendarHTTP extends HTTPUtils {
}
