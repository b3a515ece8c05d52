/*
 * Stand-in for quicktime.util.QTUtils of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.util;

public class QTUtils
{
	public static void reclaimMemory()
	{
	}
}
