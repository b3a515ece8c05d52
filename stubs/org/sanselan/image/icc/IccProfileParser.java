/*
 * Stand-in for org.sanselan.image.icc.IccProfileParser, which is not published anywhere. It hands
 * on to Apache Sanselan 0.97's org.apache.sanselan.icc.IccProfileParser.
 */
package org.sanselan.image.icc;

public class IccProfileParser
{
	/**
	 * Returns null when the bytes are not an ICC profile.
	 */
	public IccProfileInfo getIccProfileInfo(byte[] bytes)
	{
		org.apache.sanselan.icc.IccProfileInfo info = new org.apache.sanselan.icc.IccProfileParser().getICCProfileInfo(bytes);
		return info == null ? null : new IccProfileInfo(info);
	}
}
