/*
 * Stand-in for vic.PngData of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. PNG header fields as pnginfo fills them.
 */
package vic;

public class PngData
{
	public int width;
	public int length;
	public int vbitcount;
	public int bitDepth;
}
