/*
 * Stand-in for vic.refvar of the native Victor imaging library (a Windows DLL reached through JNI),
 * which cannot be had here. Holds a native pointer handed back by a call.
 */
package vic;

public class refvar
{
	public int value;
}
