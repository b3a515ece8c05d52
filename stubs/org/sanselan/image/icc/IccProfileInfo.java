/*
 * Stand-in for org.sanselan.image.icc.IccProfileInfo, which is not published anywhere. It wraps
 * Apache Sanselan 0.97's org.apache.sanselan.icc.IccProfileInfo.
 */
package org.sanselan.image.icc;

public class IccProfileInfo
{
	private final org.apache.sanselan.icc.IccProfileInfo info;

	IccProfileInfo(org.apache.sanselan.icc.IccProfileInfo info)
	{
		this.info = info;
	}

	public boolean issRGB()
	{
		return info.issRGB();
	}
}
