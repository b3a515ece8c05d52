/*
 * Stand-in for bridevik.utils.MacNativeLib, the Mac half of the native helper library, which
 * cannot be had here. MacPorting only creates it.
 */
package bridevik.utils;

public class MacNativeLib extends NativeLib
{
}
