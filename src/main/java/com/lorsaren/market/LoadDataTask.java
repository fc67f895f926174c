/*
 * Background task that sleeps 500 ms off the main thread. Back on the main thread, it moves the
 * dialog's pager to the last page of the list that matches msgType: warnList for -1 or 424, and
 * infoList for 2. Other types leave the pager unchanged.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

final class LoadDataTask extends AsyncTask<Object, Integer, Object> {
	JQuoteMessageDialog dialog;

	private LoadDataTask(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}

	LoadDataTask(JQuoteMessageDialog messageDialog, byte unused){
		this(messageDialog);
	}
	
    /**
	 * 延迟500毫秒
	 */
	private static String[] delayLoad() {
		try {
			Thread.sleep(500);
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The null result is passed to onPostExecute, which ignores it.
		return null;
	}

    @Override
    protected final Object doInBackground(Object... params) {
        return LoadDataTask.delayLoad();
    }

	@Override
	protected final void onPostExecute(Object msg) {
        if(dialog.msgType == -1 || dialog.msgType == 424) {
            // An empty list leaves the page untouched. For example, three warnings select page 2.
            if(dialog.warnList.size() > 0) {
                dialog.msgScrollGroup.setCurrentPage(dialog.warnList.size() - 1);
            }
        }
        else if(dialog.msgType == 2) {
            if(dialog.infoList.size() > 0) {
                dialog.msgScrollGroup.setCurrentPage(dialog.infoList.size() - 1);
            }
        }
    }
}
