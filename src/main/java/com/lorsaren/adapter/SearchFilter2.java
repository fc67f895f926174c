/*
 * Filters SearchAdapter's full item list against the typed keyword in two passes and publishes the
 * survivors ordered by match position. The first pass keeps entries whose codes string contains
 * the keyword's first three initials or fewer in order. The second pass drops names containing
 * '#'. It then keeps the entries whose name (for a Chinese key) or lower-cased py contains the
 * key, or whose chars match the initials, and records where each match begins. Results are sorted
 * ascending by that position.
 */
package com.lorsaren.adapter;

import android.widget.Filter;

import com.brilaria.config.NamedEntry;
import com.brilaria.config.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 为SearchAdapter提供过滤功能
 *
 */
final class SearchFilter2 extends Filter{
	
	final SearchAdapter adapter;
	
	SearchFilter2(SearchAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	protected final synchronized FilterResults performFiltering(
            CharSequence constraint) {
        // The keyword is stored on the adapter before results are published, so getView highlights
        // with the same lower-cased text.
        adapter.keyword = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        ArrayList<NamedEntry> values = new ArrayList<NamedEntry>();

        List<NamedEntry> filteredEntries = new ArrayList<NamedEntry>();
        // Insertion order is kept, and Collections.sort is stable, so entries with equal positions
        // stay in list order.
        Map<NamedEntry, Integer> nameMap = new LinkedHashMap<NamedEntry, Integer>();

        // A null or empty full list gives an empty result with count 0.
        if (adapter.allItems == null || adapter.allItems.size() == 0) {

        } else {
            String key = adapter.keyword;
            String codeTmp;
            char[] abbrAr = new char[3];

            // Index i is used in codes and allItems alike, so those lists must line up with names,
            // as they do when built from the same list.
            int tmpSize = adapter.names.size();
            String initial = PinyinUtils.getInitials(key);
            int l = initial.length();
            // Only up to three initials are compared; for example, four initials "zgyh" become z,
            // g and y.
            if (l >= 3) {
                l = 3;
            }
            char[] initialAr = new char[l];
            for (int k = 0; k < l; k++) {
                initialAr[k] = initial.charAt(k);
            }

            for (int i = 0; i < tmpSize; i++) {
                codeTmp = (String) adapter.codes.get(i);
                l = codeTmp.length();
                // Keeps an entry when the initials appear in order within its code, not
                // necessarily next to each other. For example, "zs" matches "zxs": z advances k to
                // 1, x is skipped, s completes it.
                // An empty key (cleared search box) keeps every entry.
                if (initialAr.length == 0) {
                    filteredEntries.add((NamedEntry) adapter.allItems.get(i));
                    continue;
                }
                for (int k = 0, j = 0; j < l; j++) {
                    abbrAr[k] = codeTmp.charAt(j);
                    if (abbrAr[k] == initialAr[k]) {
                        k++;
                    } else {
                        continue;
                    }
                    // Once every initial has been seen, the entry is added once and the scan of
                    // its code stops.
                    if (k >= initialAr.length) {
                        filteredEntries.add((NamedEntry) adapter.allItems
                                .get(i));
                        break;
                    }
                }
            }

            l = filteredEntries.size();
            for (int i = 0; i < l; i++) {
                // Names containing '#' may pass the first pass but never reach the results.
                if (filteredEntries.get(i).name.contains("#")) {
                    continue;
                } else {
                    // A Chinese key is matched against the name; any other key against the
                    // lower-cased py.
                    if (PinyinUtils.isChinese(key)) {
                        if (filteredEntries.get(i).name.contains(key)) {
                            int first = filteredEntries.get(i).name.indexOf(key);
                            nameMap.put(filteredEntries.get(i), first);
                        }
                    } else {
                        if (filteredEntries.get(i).py.toLowerCase().contains(key)) {
                            int first = filteredEntries.get(i).py.toLowerCase()
                                    .indexOf(key);
                            nameMap.put(filteredEntries.get(i), first);
                        } else {
                            // This fallback uses the full initials rather than the three-letter
                            // prefix, and it records PinyinUtils.matchIndex as the position.
                            if (PinyinUtils.matchSpelling(initial.toCharArray(), 0, 0,
                                    filteredEntries.get(i).chars)) {
                                nameMap.put(filteredEntries.get(i),
                                        PinyinUtils.matchIndex);
                            }
                        }
                    }
                }
            }
        }

        List<Map.Entry<NamedEntry, Integer>> sortedEntries = new ArrayList<Map.Entry<NamedEntry, Integer>>(nameMap.entrySet());
        // For example, entries A at 0, B at 3 and C at 0 come out as A, C, B.
        Collections.sort(sortedEntries, new EntryComparator(this));

        // 以上代码作用为将搜索到的列表排列出来

        int size2 = sortedEntries.size();
        for (int i = 0; i < size2; i++) {
            values.add(((NamedEntry) ((Map.Entry) sortedEntries.get(i))
                    .getKey()));
        }
        result.values = values;
        result.count = values.size();
        return result;
	}

	 @SuppressWarnings("unchecked")
     @Override
     protected final void publishResults(CharSequence constraint,
             FilterResults results) {
         // allItems is untouched, so the next filter still starts from the full list.
         adapter.visibleItems = (ArrayList<NamedEntry>) results.values;
         if (results.count > 0) {
             adapter.notifyDataSetChanged();
         } else {
             // An empty result invalidates the data set instead of reporting a change.
             adapter.notifyDataSetInvalidated();
         }
     }
	
}
