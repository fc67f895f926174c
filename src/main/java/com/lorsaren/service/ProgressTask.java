/*
 * Raw AsyncTask that waits one second off the main thread, then asks the QuoteManager for the
 * host's context to request market info for the first element of its Integer[] params; an
 * interrupted wait still goes on to the request.
 */
package com.lorsaren.service;

import android.os.AsyncTask;

import com.auth.login.QuoteManager;

final class ProgressTask extends AsyncTask {

    ProgressTask(QuoteNotifier quoteNotifier) {
        super();
        this.host = quoteNotifier;
    }

    private Void reportProgress(Integer... intArr) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        QuoteManager.getInstance(this.host.context).requestMarketInfo(intArr[0]
                .intValue());
        return null;
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        return reportProgress((Integer[]) aobj);
    }

    final QuoteNotifier host;
}
