/*
 * Stand-in for vic.BITMAPINFOHEADER of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. BMP header fields as bmpinfo fills them.
 */
package vic;

public class BITMAPINFOHEADER
{
	public int biWidth;
	public int biHeight;
	public int biBitCount;
}
