/*
 * Loads cached news off the main thread. Afterwards, on the main thread, it refreshes the list,
 * shows or hides the empty hint and shows a message.
 */
package com.lorsaren.fragment;

import android.os.AsyncTask;

import com.lorsaren.codequery.Notifier;

final class InfoLoadTask extends AsyncTask {
    final InfoFragment fragment;
    /**
     * Carries the result of loadCachedNews from doInBackground to onPostExecute.
     */
    private boolean hasData = false;

    InfoLoadTask(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        this.hasData = this.fragment.loadCachedNews();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // When nothing was loaded, the screen is left as it was.
        if (this.hasData) {
            this.fragment.refreshList();
            if (this.fragment.emptyHint != null) {
                if (this.fragment.isEmpty) {
                    this.fragment.emptyHint.setVisibility(0);
                } else {
                    this.fragment.emptyHint.setVisibility(8);
                }
            }

            Notifier.showMessageRes(87);
        }

    }
}
