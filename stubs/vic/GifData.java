/*
 * Stand-in for vic.GifData of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. GIF header fields as gifinfo fills them.
 */
package vic;

public class GifData
{
	public int width;
	public int length;
	public int vbitcount;
	public int BitsPPixel;
}
