/*
 * Stand-in for com.incors.plaf.alloy.AlloyLookAndFeel, a commercial Swing look and feel that cannot
 * be had here. It is Swing's Metal look and feel; the properties set on it are kept but change
 * nothing.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel
{
	private static final Properties properties = new Properties();

	public static void setProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public AlloyLookAndFeel()
	{
	}
}
