/*
 * Holds a login ID and password and moves them to and from the preferences file "zscfLoginNamePW"
 * through the owner's context: load() overwrites both fields, and save() writes both back.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class LoginStore {
	final AppSettings owner;
	public String userId;
	public String userPw;

	public LoginStore(AppSettings settings) {
		this.owner = settings;
		this.userId = "";
		this.userPw = "";
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences("zscfLoginNamePW", 0);
		// Missing keys yield empty strings, matching the constructor defaults.
		this.userId = prefs.getString("UserID", "");
		this.userPw = prefs.getString("UserPW", "");
	}

	public final void save() {
		SharedPreferences prefs = owner.context.getSharedPreferences("zscfLoginNamePW", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("UserID", this.userId);
		editor.putString("UserPW", this.userPw);
		editor.commit();
	}
}
