/*
 * Stand-in for quicktime.std.StdQTConstants of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.std;

public interface StdQTConstants
{
	/** The 'JPEG' file type code. */
	public static final int kQTFileTypeJPEG = 0x4A504547;
}
