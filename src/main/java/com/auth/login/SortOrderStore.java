/*
 * Keeps two int sequences in the private SharedPreferences file KLINENORM129, one value per key
 * (aloadsort0, aloadsort1, … and focusort0, …) plus each sequence's length. load() replaces both
 * public arrays with new arrays sized by the stored lengths. save() writes back whichever arrays
 * are non-null. The key names match BlockStore's sort keys, but they live in a separate file.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 存储和丢出各特殊类型的排序序列
 */

public final class SortOrderStore {
	
	/**
	 * 指向配置管理类的引用
	 */
	final AppSettings host;
	
	/**
	 * 键名前缀-属性名
	 */
	private String prefsName;
	
	/**
	 * 特别板块排序序列的长度
	 */
	private int allLoadCount;
	
	/**
	 * 自选股块排序序列的长度
	 */
	private int focusCount;
	
	/**
	 * 特别板块排序序列
	 */
	public int[] allIndicatorIds;
	
	/**
	 * 自选股板块排序序列
	 */
	public int[] visibleIndicatorIds;
	
	/**
	 * 构造函数
	 * @param settings 指向配置管理类的引用
	 */
	public SortOrderStore(AppSettings settings) {
		this.host = settings;
		this.prefsName = "KLINENORM129";
		this.allLoadCount = 0;
		this.focusCount = 0;
		this.allIndicatorIds = null;
		this.visibleIndicatorIds =null;
	}
	
	/**
	 * 从存储介质中载入各特殊类型的排序序列
	 */
	public final void load() {
		SharedPreferences sp = this.host.context.getSharedPreferences(this.prefsName, 0);
		this.allLoadCount = sp.getInt("allLoadLen", 0);
		this.focusCount = sp.getInt("focuLen", 0);
		// Missing lengths give zero-length arrays rather than null, so both fields are non-null
		// after load().
		this.allIndicatorIds = new int[this.allLoadCount];
		this.visibleIndicatorIds =new int[this.focusCount];
		if (this.allLoadCount != 0) {
			int i = 0;
			while (i < this.allLoadCount) {
				this.allIndicatorIds[i] = sp.getInt(new StringBuilder().append("aloadsort").append(i).toString(),0);
				i++;
			}
		}
		if (this.focusCount != 0) {
			int j = 0;
			while (j < this.focusCount) {
				this.visibleIndicatorIds[j] = sp.getInt(new StringBuilder().append("focusort").append(j).toString(),0);
				j++;
			}
		}
	}
	
	/**
	 * 向存储介质中写入各特殊类型的排序序列
	 */
	public final void save() {
		SharedPreferences.Editor edt = this.host.context.getSharedPreferences(this.prefsName, 0).edit();
		int i;
		if (allIndicatorIds != null) {
			this.allLoadCount = this.allIndicatorIds.length;
			i = 0;
			while (i < this.allLoadCount) {
				edt.putInt(new StringBuilder().append("aloadsort").append(i).toString(), this.allIndicatorIds[i]);
				i++;
			}
		}
		// allLoadLen is written even when allIndicatorIds is null, in which case it keeps the
		// count from the last load.
		edt.putInt("allLoadLen", this.allLoadCount);
		if (visibleIndicatorIds != null) {
			this.focusCount = this.visibleIndicatorIds.length;
			int j = 0;
			while (j < this.focusCount) {
				edt.putInt(new StringBuilder().append("focusort").append(j).toString(), this.visibleIndicatorIds[j]);
				j++;
			}
			// Unlike allLoadLen, focuLen is written only when visibleIndicatorIds is set, so a
			// null array leaves the stored length untouched.
			edt.putInt("focuLen", this.focusCount);
		}
		edt.commit();
	}
}
