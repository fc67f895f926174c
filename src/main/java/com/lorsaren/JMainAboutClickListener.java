/*
 * Click listener that opens the JProductAbout screen from JMain through an explicit intent; the
 * clicked view is ignored.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JProductAbout;

final class JMainAboutClickListener implements View.OnClickListener {
	final JMain main;

	JMainAboutClickListener(JMain v) {
		super();
		this.main = v;
	}

	@Override
	public final void onClick(View v) {
		Intent intent0 = new Intent();
		intent0.setClass(this.main, JProductAbout.class);
		this.main.startActivity(intent0);
	}
}
