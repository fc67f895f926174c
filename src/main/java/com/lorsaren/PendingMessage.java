/*
 * Pairs a message code with its text, queued on an activity. Empty text means the queue task shows
 * the code as a message resource instead.
 */
package com.lorsaren;

public final class PendingMessage {
	private int code;
	private String text;
	final AbstractActivity activity;

	public PendingMessage(AbstractActivity localAbstractActivity,
			int code, String text) {
		this.activity = localAbstractActivity;
		this.code = code;
		this.text = text;
	}

	public final int getCode() {
		return code;
	}

	public final String getText() {
		return text;
	}
}
