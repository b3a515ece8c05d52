package com.bridevik.utils;

/**
 * Holder through which a call hands back a reply: the text and, where there is one, the raw bytes.
 */
public class StringPointer
{
	public String value;
	public byte[] bytes;

	public StringPointer()
	{
	}
}
