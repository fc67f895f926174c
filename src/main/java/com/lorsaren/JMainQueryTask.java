/*
 * AsyncTask that stores JMain's savedLoginName and savedLoginPwd through the session channel off
 * the UI thread; it returns no result and does nothing on the UI thread afterwards.
 */
package com.lorsaren;

import android.os.AsyncTask;

/**
 * Saves the login credentials on a background thread unless loginFailed is set.
 */
final class JMainQueryTask extends AsyncTask {
    final JMain main;
    
    private JMainQueryTask(JMain main) {
        super();
        this.main = main;
    }

    /**
     * Package-visible constructor; the byte parameter is ignored and only separates this overload
     * from the private one.
     */
    JMainQueryTask(JMain main, byte unused) {
        this(main);
    }
    
    @Override
    protected final Object doInBackground(Object[] obj) {
        // loginFailed is read on the worker thread when the task runs, not when the task was
        // created.
        if(!this.main.loginFailed) {
            JMain.getSessionHelper().getChannel().saveCredential(
                this.main.savedLoginName, this.main.savedLoginPwd);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object obj1) {
    }
}
