/*
 * Stand-in for quicktime.app.view.QTImageProducer of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.IOException;

import quicktime.QTSession;

public class QTImageProducer implements ImageProducer
{
	public QTImageProducer(GraphicsImporterDrawer drawer, Dimension size) throws IOException
	{
		throw QTSession.notAvailable();
	}

	public void addConsumer(ImageConsumer ic)
	{
		ic.imageComplete(ImageConsumer.IMAGEERROR);
	}

	public boolean isConsumer(ImageConsumer ic)
	{
		return false;
	}

	public void removeConsumer(ImageConsumer ic)
	{
	}

	public void startProduction(ImageConsumer ic)
	{
		addConsumer(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	}
}
