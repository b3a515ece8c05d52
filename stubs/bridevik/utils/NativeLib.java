/*
 * Stand-in for bridevik.utils.NativeLib, the JNI helper library that copies the native Victor
 * imaging buffers into Java arrays; the native side cannot be had here. No native call ever hands
 * out a pointer (see vic.vic32jni), so there is never memory to copy or free.
 */
package bridevik.utils;

public class NativeLib
{
	private static NativeLib nativeLib;

	public static synchronized NativeLib getNativeLib()
	{
		if (nativeLib == null)
			nativeLib = new NativeLib();
		return nativeLib;
	}

	public int[] PtrToBMPIntArrayAndFreePtr(int ptr)
	{
		throw new UnsupportedOperationException("no native imaging library");
	}

	public byte[] PtrToByteArray(int ptr)
	{
		throw new UnsupportedOperationException("no native imaging library");
	}

	public void GlobalFreePtr(int ptr)
	{
	}
}
