/*
 * Stand-in for vic.JpegData of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. JPEG header fields as jpeginfo fills them.
 */
package vic;

public class JpegData
{
	public int width;
	public int length;
	public int vbitcount;
	public int comps;
}
