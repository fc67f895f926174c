/*
 * Stores one encoded byte buffer of stock-selection data, with its count, in the private
 * SharedPreferences file SEL129.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 存储和读取选股指标信息
 */

public final class SelectionStore {
	
	/**
	 * 指向配置管理类的引用
	 */
	final AppSettings host;
	
	/**
	 * 键名前缀-属性名
	 */
	private String prefsName;
	
	/**
	 * 选股指标个数
	 */
	public int stockLength;
	
	/**
	 * 构造函数
	 * @param settings 指向配置管理类的引用
	 */
	public SelectionStore(AppSettings settings) {
		this.host = settings;
		this.prefsName = "SEL129";
		this.stockLength = 0;
	}
	
	/**
	 * 向存储介质写入选股指标信息
	 * @param bSel 选股指标信息的字节缓冲区
	 * @param len 选股指标个数
	 * @return 总是返回true
	 */
	public final boolean saveSelection(byte[] bSel, int len) {
		SharedPreferences.Editor editor = this.host.context.getSharedPreferences(this.prefsName, 0).edit();
		// len is stored exactly as given and is not checked against bSel.length.
		editor.putInt("stockLen", len);
		editor.putString("bSel", AppSettings.encode(bSel));
		editor.commit();
		return true;
	}
	
	/**
	 * 从存储介质中读取选股指标信息
	 * @return 选股指标信息的字节缓冲区
	 */
	protected final byte[] loadSelection() {
		SharedPreferences sp = this.host.context.getSharedPreferences(this.prefsName, 0);
		// The count comes back through stockLength, not the return value, so callers read that
		// field after this call; it is 0 when nothing was saved.
		this.stockLength = sp.getInt("stockLen", 0);
		return AppSettings.decode(sp.getString("bSel", ""));
	}
}
