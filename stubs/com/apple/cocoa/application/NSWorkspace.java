/*
 * Stand-in for com.apple.cocoa.application.NSWorkspace of Apple's Cocoa-Java bridge (Mac only, long
 * gone). Opening a file hands on to java.awt.Desktop; the active application is this process.
 */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSDictionary;

import java.awt.Desktop;
import java.io.File;
import java.util.Hashtable;

public class NSWorkspace
{
	private static final NSWorkspace sharedWorkspace = new NSWorkspace();

	public static NSWorkspace sharedWorkspace()
	{
		return sharedWorkspace;
	}

	public NSDictionary activeApplication()
	{
		Hashtable table = new Hashtable();
		table.put("NSApplicationProcessIdentifier", Long.valueOf(ProcessHandle.current().pid()));
		ProcessHandle.current().info().command().ifPresent(c -> table.put("NSApplicationPath", c));
		return new NSDictionary(table);
	}

	/**
	 * Opens the file with the application the desktop associates with it; appName is not used.
	 * @return false when that fails
	 */
	public boolean openFile(String path, String appName, boolean deactivate)
	{
		try
		{
			Desktop.getDesktop().open(new File(path));
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * The desktop does not tell which application opens a file, so this is always null.
	 */
	public String applicationForFile(String path)
	{
		return null;
	}
}
