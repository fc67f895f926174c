/*
 * Persists a RecordStore under the key "strRight" in the preferences file named by prefsName,
 * turning its serialized bytes into a string with AppSettings.encode and back with
 * AppSettings.decode.
 */
package com.auth.login;

import android.content.SharedPreferences;

import com.game.net.login.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class RightStore {
	final AppSettings owner;
	private String prefsName;
	public RecordStore rights;

	public RightStore(AppSettings settings) {
		this.owner = settings;
		this.prefsName = "USERINFO129";
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
		String encoded = prefs.getString("strRight", "");
		ByteArrayInputStream bais = new ByteArrayInputStream(AppSettings.decode(encoded));
		DataInputStream in = new DataInputStream(bais);
		// A new RecordStore replaces any previous one before the read.
		this.rights = new RecordStore();
		this.rights.read(in);
	}

	/**
	 * rights must be non-null, set either by load() or by a caller, before this runs; the method
	 * returns true whatever commit reports.
	 */
	public final boolean save() {
		String encoded = AppSettings.encode(this.rights.serialize());
		SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("strRight", encoded);
		editor.commit();
		return true;
	}
}
