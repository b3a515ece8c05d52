/*
 * Stand-in for vic.TiffData of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. TIFF header fields as tiffinfo fills them.
 */
package vic;

public class TiffData
{
	public int width;
	public int length;
	public int vbitcount;
	public int SamplesPPixel;
	public int BitsPSample;
}
