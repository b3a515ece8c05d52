/*
 * Stand-in for vic.vic32jni of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. Every call answers with the failure code NOT_AVAILABLE, so VicImage
 * throws and Imaging goes on to its next adapter.
 */
package vic;

public class vic32jni
{
	/** Returned by every call: the library is not there. */
	public static final int NOT_AVAILABLE = -1;

	public static int enableunicode(int on) { return NOT_AVAILABLE; }

	public static int bmpinfo(String path, BITMAPINFOHEADER info) { return NOT_AVAILABLE; }
	public static int gifinfo(String path, GifData info) { return NOT_AVAILABLE; }
	public static int jpeginfo(String path, JpegData info) { return NOT_AVAILABLE; }
	public static int pnginfo(String path, PngData info) { return NOT_AVAILABLE; }
	public static int tiffinfo(String path, TiffData info) { return NOT_AVAILABLE; }

	public static int allocimage(imgdes image, int width, int height, int bitcount) { return NOT_AVAILABLE; }
	public static int freeimage(imgdes image) { return NOT_AVAILABLE; }
	public static int copyimgdes(imgdes src, imgdes dst) { return NOT_AVAILABLE; }
	public static int resizeex(imgdes src, imgdes dst, int mode) { return NOT_AVAILABLE; }

	public static int loadbmp(String path, imgdes image) { return NOT_AVAILABLE; }
	public static int loadgif(String path, imgdes image) { return NOT_AVAILABLE; }
	public static int loadjpg(String path, imgdes image) { return NOT_AVAILABLE; }
	public static int loadpng(String path, imgdes image) { return NOT_AVAILABLE; }
	public static int loadtif(String path, imgdes image) { return NOT_AVAILABLE; }

	public static int savebmptobuffer(refvar buffer, imgdes image, int compression) { return NOT_AVAILABLE; }
	public static int savejpgtobuffer(refvar buffer, imgdes image, int quality) { return NOT_AVAILABLE; }
	public static int savetiftobuffer(refvar buffer, imgdes image, int compression) { return NOT_AVAILABLE; }
	public static int savejpgex(String path, imgdes image, int quality, int mode) { return NOT_AVAILABLE; }
	public static int savepng(String path, imgdes image, int mode) { return NOT_AVAILABLE; }
}
