/*
 * Stand-in for quicktime.util.QTHandle of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.util;

import java.io.IOException;

import quicktime.QTSession;

public class QTHandle
{
	public QTHandle() throws IOException
	{
		throw QTSession.notAvailable();
	}

	public byte[] getBytes()
	{
		return new byte[0];
	}

	public void disposeQTObject()
	{
	}
}
