/*
 * Orders map entries by their Integer values, ascending, for SearchFilter2's result sorting.
 */
package com.lorsaren.adapter;

import java.util.Comparator;
import java.util.Map;

/**
 * 按Map.Entry的值升序比较
 *
 */
final 
 class EntryComparator implements Comparator {
	
	final SearchFilter2 filter;
	
	 EntryComparator(SearchFilter2 filter){
		 this.filter=filter;
	 }
	
	@Override
	public final int compare(Object a, Object b) {
        // For example, values 2 and 5 give -3, so the first entry sorts earlier.
        return ((Integer) ((Map.Entry) a).getValue())
                .intValue()
                - ((Integer) ((Map.Entry) b).getValue())
                        .intValue();
    }
}
