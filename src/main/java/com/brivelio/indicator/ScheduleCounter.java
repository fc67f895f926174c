/*
 * Helpers for a trading-period calculation. They subtract the summed durations of completed days
 * from a period, total a day's trading minutes from its `subItems` ranges, and count how many
 * minutes of a schedule's sections have already passed. All three are static and keep no state.
 */
package com.brivelio.indicator;

import com.game.net.records.HistoryInfo;
import com.game.net.records.ItemData;
import com.game.net.records.SyncSettings;
import com.brilaria.config.DateTime;

/**
 * 交易周期用工具方法
 */
public final class ScheduleCounter {
	/**
	 * 剩余时间
	 * 
	 * @param daily
	 *            各日时长
	 * @return 剩余时间
	 */
	public static double subtractSum(double period, double daily[],
			long dayCount) {
		// A null `daily` gives 0. Otherwise the first `dayCount - 1` entries are summed and each
		// partial sum is truncated to long. Example: period 240, daily {60.5, 90}, dayCount 3
		// gives sum 60, then 150, so the result is 90.
		if (daily != null) {
			long sum = 0;
			for (int i = 0; i < dayCount - 1; i++)
				sum = (long) (sum + daily[i]);
			return period - sum;
		} else
			return 0;
	}

	/**
	 * 总交易时间分钟数
	 * 
	 * @param day
	 *            交易日
	 * @return 交易分钟数,出错则返回0
	 */
	public static int totalLength(ItemData day) {
		int len = 0;
		try {
			int count = day.subCount; // 内标个数
			for (int i = 0; i < count; i++) {
				short a = day.subItems[i].first;
				// Example: items (0,120) and (180,300) give 120 + 1 + 120 = 241 minutes.
				len += Math.abs(day.subItems[i].second - a);
				if (i == 0)
					len++; // 第1项多加1次
			}
		} catch (Exception e) {
			e.toString();
			// Any exception, such as a null `day` or fewer `subItems` than `subCount`, yields 0.
			len = 0;
		}
		return len;
	}

	/**
	 * 计算已过交易分钟数
	 * 
	 * @param day
	 *            交易日
	 * @param HI
	 *            交易时间表
	 * @return 已经过交易分钟数
	 */
	public static int countMinutes(ItemData day, HistoryInfo HI) {
		int count = day.subCount, marks = 0;
		HistoryInfo hi = new HistoryInfo();
		hi.copyFrom(HI);
		DateTime dt = new DateTime();
		dt.setFromPacked(SyncSettings.version);
		// The reference time comes from the packed value in `SyncSettings.version`.
		long tt = TimeSchedule.toEpochSeconds(dt); // 转换为整数秒
		tt = tt - (tt % 60); // 矫准到整分钟截止
		long eS = hi.endTime, oS = hi.openTime;
		for (int i = 0; i < count; i++) { // 交易区内标个数
			long start = hi.items[i].start, end = hi.items[i].end;
			// Each minute from `endTime` to `openTime` is counted once per section it falls in. It
			// must be no later than the reference minute and lie in [start, end).
			for (long s = eS, e = oS; s <= e; s += 60) { // 时分区计算
				if (s > tt || s < start || s >= end)
					continue; // 不在内标内
				marks++;
			}
		}
		return marks;
	}
}
