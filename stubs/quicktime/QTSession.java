/*
 * Stand-in for quicktime.QTSession of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime;

import java.io.IOException;

public class QTSession
{
	public static void open() throws IOException
	{
		throw notAvailable();
	}

	public static void close()
	{
	}

	public static IOException notAvailable()
	{
		return new IOException("QuickTime is not available");
	}
}
