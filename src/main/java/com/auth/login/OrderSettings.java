/*
 * Holds five order-entry values and persists them in the preferences file named by prefsName;
 * load() replaces every field, and save() writes every field in one commit.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class OrderSettings {
	final AppSettings owner;
	private String prefsName;
	public String tradeCode;
	public String orderHands;
	public String orderPrice;
	public String orderType;
	public int focusButton;

	public OrderSettings(AppSettings settings) {
		this.owner = settings;
		this.prefsName = "ORDERSET129";
		this.tradeCode = "";
		this.orderHands = "";
		this.orderPrice = "";
		this.orderType = "";
		this.focusButton = 0;
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
		this.tradeCode = prefs.getString("tradeCode", "");
		// Unlike the constructor's empty defaults, an absent key loads orderHands as "1" and
		// orderType as "0", so the values after load() can differ from those of a fresh instance.
		this.orderHands = prefs.getString("orderHands", "1");
		this.orderPrice = prefs.getString("orderPrice", "");
		this.orderType = prefs.getString("orderType", "0");
		this.focusButton = prefs.getInt("focusButton", 0);
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefsName, 0).edit();
		editor.putString("tradeCode", this.tradeCode);
		editor.putString("orderHands", this.orderHands);
		editor.putString("orderPrice", this.orderPrice);
		editor.putString("orderType", this.orderType);
		editor.putInt("focusButton", this.focusButton);
		editor.commit();
	}
}
