/*
 * Orders NamedEntry objects by the pinyin form of their names, converting both names on each
 * comparison. A null argument compares as equal to anything.
 */
package com.brilaria.config;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		if (first != null && second != null) {
			String firstKey = ((NamedEntry) first).name;
			String secondKey = ((NamedEntry) second).name;
			firstKey = PinyinUtils.toPinyin(firstKey);
			secondKey = PinyinUtils.toPinyin(secondKey);
			return firstKey.compareTo(secondKey);
		} else {
			return 0;
		}
	}
}
