/*
 * Builds, on a background thread, the three lists SearchAdapter's filter searches, one entry per
 * visible item in the same order. It then marks the adapter as loaded on the UI thread.
 */
package com.lorsaren.adapter;

import android.os.AsyncTask;

import com.brilaria.config.NamedEntry;
import com.brilaria.config.ServerEntry;
import com.lorsaren.codequery.Notifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责数据加载的异步任务类
 *
 */
final class DataLoadTask extends AsyncTask{
	
	final SearchAdapter adapter;
	
	 DataLoadTask(SearchAdapter adapter){
		 this.adapter=adapter;
	 }
	
	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object... params) {
	    // Fresh lists are assigned before filling, so a rerun replaces earlier data rather than
	    // appending to it.
	    adapter.names = new ArrayList<String>();
        adapter.codes = new ArrayList<String>();
        adapter.initials = new ArrayList<String>();
        // Mode 0 takes the ServerEntry full name and mode 1 the plain name; any other mode leaves
        // all three lists empty.
        if(adapter.searchMode==0){
        	for (NamedEntry tmp : (List<NamedEntry>) adapter.visibleItems) {
        		String name = ((ServerEntry) tmp).getFullName();
        		adapter.names.add(name);
        		adapter.codes.add(tmp.initials);
        		adapter.initials.add(tmp.py);
        	}
        }else if(adapter.searchMode==1){
	        for (NamedEntry tmp : (List<NamedEntry>) adapter.visibleItems) {
	        	String name = tmp.name;
	        	adapter.names.add(name);
	            adapter.codes.add(tmp.initials);
	            adapter.initials.add(tmp.py);
	        }
        }
    	return null;
	}
	
	 @Override
     protected final void onPostExecute(Object result) {
         // This runs on the UI thread after doInBackground returns, so isDataLoaded turns true
         // only once all lists are filled.
         adapter.dataLoaded = true;
         Notifier.showMessageRes(38);
     }
}
