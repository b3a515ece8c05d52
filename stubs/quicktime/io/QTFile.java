/*
 * Stand-in for quicktime.io.QTFile of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.io;

import java.io.File;

public class QTFile extends File
{
	public QTFile(File f)
	{
		super(f.getPath());
	}
}
