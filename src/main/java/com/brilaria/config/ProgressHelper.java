/*
 * Keeps one static progress dialog and a showing flag, and closes the dialog on request.
 */
package com.brilaria.config;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressHelper {
	private static ProgressDialog progressDialog = null;

	private static Context context = null;
	private static boolean showing = false;

	/**
	 * Synchronized on the class. The showing flag is cleared first, and if dismiss throws, the
	 * error is printed and the dialog reference is kept.
	 */
	public static synchronized void dismissProgress() {
		showing = false;

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();

				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
