package com.lorsaren.market;

import android.os.AsyncTask;

import com.zscfandroid_donghangqihuo.R;

/**
 * Waits off the UI thread until F10 data has loaded, then shows the text or a no-data notice.
 */
final class F10LoadTask extends AsyncTask {
    final JQuoteF10 page;

    private F10LoadTask(JQuoteF10 paramJQuoteF10) {
        this.page = paramJQuoteF10;
    }

    F10LoadTask(JQuoteF10 paramJQuoteF10, byte unused) {
        this(paramJQuoteF10);
    }

    // Polls every 500 ms until the page reports its data as loaded
    private String[] waitForData() {
        int i = 0;
        while (!this.page.dataLoaded) {
            // On the tenth poll, about five seconds in, the page is marked as loaded, which ends
            // the wait and shows whatever text there is.
            if (i == 10) {
                JQuoteF10.markDataLoaded(this.page);
            }
            i++;
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedException) {
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String[] result = waitForData();
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String[] s = (String[]) obj;
        String result = this.page.session.getF10Content();
        this.page.progressBar.setVisibility(8);
        this.page.scrollView.setVisibility(0);
        // An empty result shows the no-data notice; a null result would throw here.
        if (result.equals("")) {
            this.page.infoImage.setBackgroundResource(R.drawable.icon_notice);
            this.page.loadingView.setText("抱歉，暂无资料");
            this.page.progressBar.setVisibility(8);
        } else {
            this.page.loadingLayout.setVisibility(8);
            this.page.scrollView.setVisibility(0);
            this.page.contentView.setText(result);
            // Gravity 3 is Gravity.LEFT.
            this.page.contentView.setGravity(3);
        }
        super.onPostExecute(s);
    }
}
