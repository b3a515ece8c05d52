/*
 * Stand-in for quicktime.qd.QDRect of Apple's QuickTime for Java (Mac only),
 * which cannot be had here. QuickTime is never available: opening a session, importing, exporting
 * and drawing fail with QTSession's exception, so the imaging code goes on to its next adapter.
 */
package quicktime.qd;

public class QDRect
{
	private final int width;
	private final int height;

	public QDRect(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
