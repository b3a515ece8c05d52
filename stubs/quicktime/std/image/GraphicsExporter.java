/*
 * Stand-in for quicktime.std.image.GraphicsExporter of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.std.image;

import java.io.IOException;

import quicktime.QTSession;
import quicktime.io.QTFile;
import quicktime.util.QTHandle;

public class GraphicsExporter
{
	public GraphicsExporter(int fileType) throws IOException
	{
		throw QTSession.notAvailable();
	}

	public void setInputGraphicsImporter(GraphicsImporter importer)
	{
	}

	public void setCompressionQuality(int quality)
	{
	}

	public void setOutputFile(QTFile file)
	{
	}

	public void setOutputHandle(QTHandle handle)
	{
	}

	public void doExport() throws IOException
	{
		throw QTSession.notAvailable();
	}
}
