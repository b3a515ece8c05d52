/*
 * Stand-in for com.apple.cocoa.foundation.NSDictionary of Apple's Cocoa-Java bridge (Mac only,
 * long gone): a key to value table.
 */
package com.apple.cocoa.foundation;

import java.util.Enumeration;
import java.util.Hashtable;

public class NSDictionary
{
	private final Hashtable table;

	public NSDictionary(Hashtable table)
	{
		this.table = table;
	}

	public Enumeration keyEnumerator()
	{
		return table.keys();
	}

	public Object objectForKey(Object key)
	{
		return table.get(key);
	}
}
