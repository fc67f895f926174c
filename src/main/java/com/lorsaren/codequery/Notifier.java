package com.lorsaren.codequery;

import com.lorsaren.AbstractActivity;

/**
 * Hands status codes and texts to the current activity's message handler (ActivityMessageHandler):
 * a code alone goes in arg1, a text with a code is stored as the pending title or context first,
 * and a text alone is shown as a toast (code 0).
 */
public final class Notifier {
	/**
	 * While this is null, every call below is dropped.
	 */
	public static AbstractActivity activity;

	public static void showMessageRes(int code) {
		if (activity != null)
			activity.postArg(code);
	}

	public static void showMessage(String text) {
		if (activity != null)
			activity.postTitle(text);
	}

	public static void showMessageWithDuration(String text, int code) {
		if (activity != null)
			activity.postMessage(text, code);
	}

	/**
	 * postMessage, post, notifyCode, showNotice and showHint all just forward to showMessageRes.
	 */
	public static void postMessage(int code) {
		showMessageRes(code);
	}

	public static void post(int code) {
		showMessageRes(code);
	}

	public static void notifyCode(int code) {
		showMessageRes(code);
	}

	public static void showNotice(int code) {
		showMessageRes(code);
	}

	public static void showHint(int code) {
		showMessageRes(code);
	}
}
