/*
 * Orders Map entries by their Integer values, ascending, so SearchFilter lists entries whose match
 * starts earlier first.
 */
package com.lorsaren.adapter;

import java.util.Comparator;
import java.util.Map;

final class MatchOrderComparator implements Comparator {

	final SearchFilter filter;

	MatchOrderComparator(SearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public final int compare(Object t1, Object t2) {
		Map.Entry e1 = (Map.Entry)t1;
		Map.Entry e2 = (Map.Entry)t2;

		return (Integer)e1.getValue() - (Integer)e2.getValue();
	}
}
