/*
 * Filters the adapter's entries for a keyword in two passes. The first is an in-order letter match
 * of each search key against the keyword's first pinyin letters. The second tests the survivors
 * against full name, lowercased name or spelling. Survivors are ranked by where the match starts
 * and published to adapter.filtered.
 */
package com.lorsaren.adapter;

import com.brilaria.config.PinyinUtils;
import com.brilaria.config.ServerEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchFilter extends android.widget.Filter {

	final SearchResultAdapter adapter;

	SearchFilter(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

  @Override
  protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
  	
    // Stored on the adapter before filtering, on the filter's worker thread.
    adapter.keyword = charsequence.toString().toLowerCase();
    android.widget.Filter.FilterResults results = new android.widget.Filter.FilterResults();
    List r = new ArrayList();
    
    List list = new ArrayList();
    Map map = new LinkedHashMap();
    
    if ((adapter.entries == null) || (adapter.entries.size() == 0))
      ;
    else {
      String key = adapter.keyword;
      // size comes from names while searchKeys and entries are read at the same index, so the
      // three lists must line up.
      int size = adapter.names.size();
      char keyPinyin[] = PinyinUtils.toPinyin(key).toCharArray();
      int pinyinLength = keyPinyin.length;
      char pattern[] = null;
      // At most three leading pinyin letters form the pattern; a five-letter pinyin string gives a
      // pattern of its first three.
      if (pinyinLength < 3)
        pattern = new char[pinyinLength];
      else
        pattern = new char[3];
      for (int k = 0; k < pattern.length; k++)
        pattern[k] = keyPinyin[k];

      // keep entries whose search key contains the first (up to three) pinyin letters in order
      for (int entry = 0; entry < size; entry++) {
        String searchKey = (String)adapter.searchKeys.get(entry);
        int keyLength = searchKey.length();
        int matched = 0;
        // Letters need not be adjacent: pattern abc matches key xaybzc, since each hit advances
        // matched.
        for (int pos = 0; pos < keyLength; pos++) {
          // With an empty keyword the pattern has length zero, so the first character of any
          // non-empty key keeps the entry.
          if (pattern.length > 0 && searchKey.charAt(pos) != pattern[matched])
            continue;
          if (++matched >= pattern.length) {
            list.add(adapter.entries.get(entry));
            break;
          }
        }

      }

    	int arraySize = list.size();
      for (int i = 0; i < arraySize; i++) {
      	
        // isChinese decides which test is used; a kept entry is mapped to its match index.
        if(PinyinUtils.isChinese(key)){
        	if (((ServerEntry)list.get(i)).getFullName().contains(key))
          {
          	int matchIndex = ((ServerEntry)list.get(i)).getFullName().indexOf(key);
          	map.put((ServerEntry)list.get(i), matchIndex);
          }
        }else{
        	if (((ServerEntry)list.get(i)).name.toLowerCase().contains(adapter.keyword))
          {
          	int matchIndex = ((ServerEntry)list.get(i)).name.toLowerCase().indexOf(adapter.keyword);
          	map.put((ServerEntry)list.get(i), matchIndex);
          }
          else if(PinyinUtils.matchSpelling(keyPinyin, 0, 0, ((ServerEntry)list.get(i)).chars)){
           	// Spelling-only matches all get the same defaultIndex rank.
           	map.put((ServerEntry)list.get(i), PinyinUtils.defaultIndex);
          }
        }


      }
    }
		
		
		// The LinkedHashMap keeps first-pass order and Collections.sort is stable, so entries with
		// equal index stay in that order; for keyword ab, xab ranks after abc.
		List mapKeyList = new ArrayList(map.entrySet());
		Collections.sort(mapKeyList, new MatchOrderComparator(this));
		for(int j=0;j<mapKeyList.size();j++){
			r.add(((Map.Entry)mapKeyList.get(j)).getKey());
		}

    results.values = r;
    results.count = r.size();

    return results;
  }

  @Override
  protected final void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults results) {
    // publishResults runs on the UI thread, so the list is swapped there; an empty result
    // invalidates the data set instead.
    adapter.filtered = (List<ServerEntry>)results.values;

    if (results.count > 0)
      adapter.notifyDataSetChanged();
    else
    	adapter.notifyDataSetInvalidated();
  }
}
