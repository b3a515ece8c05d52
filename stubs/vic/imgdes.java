/*
 * Stand-in for vic.imgdes of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. The image descriptor, with the fields the code reads.
 */
package vic;

public class imgdes
{
	public int biwidth;
	public int biheight;
	public int bibitcount;
}
