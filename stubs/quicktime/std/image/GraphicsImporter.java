/*
 * Stand-in for quicktime.std.image.GraphicsImporter of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.std.image;

import java.io.IOException;

import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;

public class GraphicsImporter
{
	private QDRect bounds;

	public GraphicsImporter(QTFile file) throws IOException
	{
		throw QTSession.notAvailable();
	}

	public void setQuality(int quality)
	{
	}

	public QDRect getNaturalBounds()
	{
		return bounds;
	}

	public QDRect getBoundsRect()
	{
		return bounds;
	}

	public void setBoundsRect(QDRect bounds)
	{
		this.bounds = bounds;
	}

	public void disposeQTObject()
	{
	}
}
