/*
 * Stand-in for bridevik.utils.WindowsNativeLib, the Windows half of the native helper library,
 * which cannot be had here. WindowsPorting only creates it.
 */
package bridevik.utils;

public class WindowsNativeLib extends NativeLib
{
}
