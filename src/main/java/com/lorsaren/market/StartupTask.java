/*
 * Waits two seconds off the UI thread. It then checks the local message database and, if the
 * database holds any messages, opens a dialog chosen by the type of the latest one.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.grid.db.DataDbHelper;
import com.game.net.records.MessageInfo;

final class StartupTask extends AsyncTask {
    final TestMainActivity activity;

    private StartupTask(TestMainActivity paramTestMainActivity) {
        this.activity = paramTestMainActivity;
    }

    StartupTask(TestMainActivity paramTestMainActivity, byte unused) {
        this(paramTestMainActivity);
    }

    private static String[] delayStartup() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException ex) {
            // An interrupt only prints the stack trace, and startup continues without the full
            // delay.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String[] result = delayStartup();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Nothing is shown when the database is empty.
        if (DataDbHelper.getInstance(this.activity).queryAll().size() > 0) {
            // get(0) needs queryLatest to return at least one record. Type 2 opens dialog 424, and
            // every other type opens dialog 2.
            switch (((MessageInfo) DataDbHelper.getInstance(this.activity).queryLatest().get(0)).type) {
                case 2:
                    this.activity.showDialogFor(424);
                    break;
                default:
                    this.activity.showDialogFor(2);
            }
        }
    }
}
