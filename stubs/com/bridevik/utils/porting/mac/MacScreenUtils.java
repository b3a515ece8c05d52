/*
 * Stand-in for MacScreenUtils, the native Mac helper that hides the menu bar and the Dock while the
 * program fakes full screen (Mac only; its native side cannot be had here). Without it the menu bar
 * and Dock simply stay visible.
 */
package com.bridevik.utils.porting.mac;

public class MacScreenUtils
{
	public void doHideAll()
	{
	}

	public void doShowAll()
	{
	}
}
