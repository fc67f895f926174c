/*
 * Keeps two named block lists, each paired with an int sort array, in the private
 * SharedPreferences file SAVEBLOCK129, along with the app version code that saved them. load()
 * rebuilds all four arrays from per-index keys such as allLoad0 or focusort2. save() writes them
 * back after taking each count from its names array. Callers read and replace the public arrays
 * between the two calls, and each names array is indexed together with its sort array, so the two
 * must keep the same length.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 存储和丢出板块信息
 */

public final class BlockStore {
	
	/**
	 * 指向配置管理类的引用
	 */
	final AppSettings host;
	
	/**
	 * 键名前缀-属性名
	 */
	private String prefsName;
	
	/**
	 * 板块总个数
	 */
	public int loadTotal;
	
	/**
	 * 特别板块信息的长度
	 */
	public int allLoadCount;
	
	/**
	 * 自选股块信息的长度
	 */
	public int focusCount;
	
	/**
	 * 特别板块名称
	 */
	public String[] allLoadNames;
	
	/**
	 * 自选股板块名称
	 */
	public String[] focusNames;
	
	/**
	 * 特别板块名称顺序
	 */
	public int[] allLoadSort;
	
	/**
	 * 自选股板块名称顺序
	 */
	public int[] focusSort;
	
	/**
	 * 保存信息的软件版本号
	 */
	public int appVersionCode;
	
	/**
	 * 构造函数
	 * @param settings 指向配置管理类的引用
	 */
	public BlockStore(AppSettings settings) {
		this.host = settings;
		this.prefsName = "SAVEBLOCK129";
		this.loadTotal = 0;
		this.allLoadCount = 0;
		this.focusCount = 0;
		this.allLoadNames = null;
		this.focusNames = null;
		this.allLoadSort = null;
		this.focusSort = null;
		this.appVersionCode = 0;
	}
	
	/**
	 * 从存储介质载入板块信息
	 */
	public final void load() {
		// Mode 0 is MODE_PRIVATE; the file name is the same one save() writes.
		SharedPreferences sp = this.host.context.getSharedPreferences(this.prefsName, 0);
		this.appVersionCode = sp.getInt("appVersionCode", 0);
		this.allLoadCount = sp.getInt("allLoadLen", 0);
		// With no saved data the focus list defaults to 4 entries, so a first load gives four
		// empty names, each with sort value 0.
		this.focusCount = sp.getInt("focuLen", 4);
		// The arrays are reallocated on every load, so a count of 0 gives zero-length arrays
		// rather than null.
		this.allLoadNames = new String[this.allLoadCount];
		this.focusNames = new String[this.focusCount];
		this.allLoadSort = new int[allLoadCount];
		this.focusSort = new int[focusCount];
		if (this.allLoadCount != 0) {
			int i = 0;
			while (i < this.allLoadCount) {
				this.allLoadNames[i] = sp.getString(new StringBuilder().append("allLoad").append(i).toString(),"");
				this.allLoadSort[i] = sp.getInt(new StringBuilder().append("aloadsort").append(i).toString(),0);
				i++;
			}
		}
		if (this.focusCount != 0) {
			int j = 0;
			while (j < this.focusCount) {
				this.focusNames[j] = sp.getString(new StringBuilder().append("focu").append(j).toString(),"");
				this.focusSort[j] = sp.getInt(new StringBuilder().append("focusort").append(j).toString(),0);
				j++;
			}
		}
	}
	
	/**
	 * 向存储介质写入板块信息
	 */
	public final void save() {
		// Counts follow the current names arrays when those are set; otherwise the counts from the
		// last load are kept.
		if (allLoadNames != null)
			allLoadCount = allLoadNames.length;
		if (focusNames != null)
			focusCount = focusNames.length;
		SharedPreferences.Editor edt = this.host.context.getSharedPreferences(this.prefsName, 0).edit();
		int i = 0;
		// Keys beyond the new count left by an earlier, longer save stay in the file, but load
		// never reads them because it stops at the stored length.
		while (i < this.allLoadCount) {
			edt.putString(new StringBuilder().append("allLoad").append(i).toString(), this.allLoadNames[i]);
			edt.putInt(new StringBuilder().append("aloadsort").append(i).toString(), this.allLoadSort[i]);
			i++;
		}
		edt.putInt("allLoadLen", this.allLoadCount);
		edt.putInt("focuLen", this.focusCount);
		int j = 0;
		while (j < this.focusCount) {
			edt.putString(new StringBuilder().append("focu").append(j).toString(), this.focusNames[j]);
			edt.putInt("focusort" + j, focusSort[j]);
			j++;
		}
		edt.putInt("focuLen", this.focusCount);
		edt.putInt("appVersionCode", this.appVersionCode);
		edt.commit();
	}
}
