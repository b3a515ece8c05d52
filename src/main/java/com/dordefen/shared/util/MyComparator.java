package com.dordefen.shared.util;

import java.util.Comparator;

public class MyComparator {

	/** Orders objects by their toString(), ignoring case. */
	public static final Comparator kToStringIgnoreCase = new Comparator() {
		public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};
}
