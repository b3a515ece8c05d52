/*
 * Decides once, in the static initializer, whether the JVM runs on a Mac by checking that the
 * "mrj.version" system property is set; getPlatform then reports kMac, or kWindows for every other
 * case, including a failed check.
 */
package com.dordefen.shared.porting;

import com.dordefen.shared.util.Debug;

/**
 * Minimal platform detection (Mac or Windows).
 */
public abstract class PortingLite
{
	public final static int kMac = 1;
	public final static int kWindows = 2;
	
	private static boolean fOnMacintosh = false;
	
	static Class portingLiteClass;
	
	static
	{
		try
		{
			// getProperty can throw SecurityException; the catch then treats the platform as
			// non-Mac.
			fOnMacintosh = (System.getProperty("mrj.version") != null);
		}
		catch (Exception e)
		{
			// The class object for the log call is resolved by name and cached in portingLiteClass
			// on first use.
			Debug.debug(portingLiteClass != null ? portingLiteClass : (portingLiteClass = classForName("com.dordefen.shared.porting.PortingLite")), e);
			fOnMacintosh = false;
		}
	}
	
	public static int getPlatform()			{ return fOnMacintosh ? kMac : kWindows; }
	
	static Class classForName(String name)
	{
		// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
		try { return Class.forName(name); }
		catch (ClassNotFoundException nf) { throw new NoClassDefFoundError(nf.getMessage()); }
	}
}
