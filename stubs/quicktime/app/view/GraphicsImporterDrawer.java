/*
 * Stand-in for quicktime.app.view.GraphicsImporterDrawer of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.app.view;

import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsImporter;

public class GraphicsImporterDrawer
{
	private final GraphicsImporter importer;

	public GraphicsImporterDrawer(GraphicsImporter importer)
	{
		this.importer = importer;
	}

	public QDRect getDisplayBounds()
	{
		return importer.getBoundsRect();
	}
}
