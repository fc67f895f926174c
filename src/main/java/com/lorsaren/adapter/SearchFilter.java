package com.lorsaren.adapter;

import com.brilaria.config.PinyinUtils;
import com.brilaria.config.ServerEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter for SearchResultAdapter: keeps entries whose search key contains the first pinyin letters
 * of the keyword, then orders them by where the keyword matches.
 */
final class SearchFilter extends android.widget.Filter {

	final SearchResultAdapter adapter;

	SearchFilter(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

  @Override
  protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence) {
  	
    // The lowercased keyword is stored on the adapter, so later matching and any highlighting read
    // this value, not the raw input.
    adapter.keyword = charsequence.toString().toLowerCase();
    android.widget.Filter.FilterResults results = new android.widget.Filter.FilterResults();
    List r = new ArrayList();
    
    List list = new ArrayList();
    Map map = new LinkedHashMap();
    
    // With no entries the map stays empty and the published list is empty, not null.
    if ((adapter.entries == null) || (adapter.entries.size() == 0))
      ;
    else {
      String s = adapter.keyword;
      int size = adapter.names.size();
      char ac[] = PinyinUtils.toPinyin(s).toCharArray();
      int j = ac.length;
      // Only the first three pinyin letters are used as the prefilter; a keyword "abcde" gives the
      // pattern "abc", and a two-letter keyword gives a two-letter pattern.
      boolean flag = j < 3;
      char ac1[] = null;
      if (flag)
        ac1 = new char[j];
      else
        ac1 = new char[3];
      for (int j1 = 0; j1 < ac1.length; j1++)
        ac1[j1] = ac[j1];

      // keep entries whose search key contains the first (up to three) pinyin letters in order
      for (int i1 = 0; i1 < size; i1++) {
        String s1 = (String)adapter.searchKeys.get(i1);
        int k1 = s1.length();
        int l1 = 0;
        for (int i2 = 0; i2 < k1; i2++) {
          // With an empty keyword the pattern has length zero, so the first character of any
          // non-empty key keeps the entry.
          if (ac1.length > 0 && s1.charAt(i2) != ac1[l1])
            continue;
          if (++l1 >= ac1.length) {
            list.add(adapter.entries.get(i1));
            break;
          }
        }

      }

    	int arraySize = list.size();
      for (int i = 0; i < arraySize; i++) {
      	
        // Chinese input is matched against the full name; any other input is matched against the
        // lowercased short name, then against the pinyin initials.
        if(PinyinUtils.isChinese(s)){
        	if (((ServerEntry)list.get(i)).getFullName().contains(s))
          {
          	int matchIndex = ((ServerEntry)list.get(i)).getFullName().indexOf(s);
          	map.put((ServerEntry)list.get(i), matchIndex);
          }
        }else{
        	if (((ServerEntry)list.get(i)).name.toLowerCase().contains(adapter.keyword))
          {
          	int matchIndex = ((ServerEntry)list.get(i)).name.toLowerCase().indexOf(adapter.keyword);
          	map.put((ServerEntry)list.get(i), matchIndex);
          }
          else if(PinyinUtils.matchSpelling(ac, 0, 0, ((ServerEntry)list.get(i)).chars)){
           	// Initials-only matches get PinyinUtils.defaultIndex as their position, so their sort
           	// order depends on that value.
           	map.put((ServerEntry)list.get(i), PinyinUtils.defaultIndex);
          }
        }


      }
    }
		
		
		// LinkedHashMap keeps prefilter order, and the sort is stable, so entries with equal match
		// positions keep that order.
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
    // The result list replaces the adapter's filtered list; an empty result invalidates the view
    // instead of refreshing it.
    adapter.filtered = (List<ServerEntry>)results.values;

    if (results.count > 0)
      adapter.notifyDataSetChanged();
    else
    	adapter.notifyDataSetInvalidated();
  }
}
