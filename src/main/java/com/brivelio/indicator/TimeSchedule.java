/*
 * Trading-time arithmetic on seconds counted from 1970. `toEpochSeconds` and `fromEpochSeconds`
 * convert using the `monthDays` tables, with no time zone applied. `buildRange` turns a day's
 * minute offsets into an absolute `HistoryInfo` schedule, and `buildSchedule` picks which listed
 * day a date belongs to. `computeStatus` and `checkMinuteRange` return 0, 1 or 2 for a bar, using
 * `computeRange` for minute periods. When they return 1 they write the static `lastTime`, so
 * callers must read it right after that call.
 */
package com.brivelio.indicator;

import com.game.net.records.HistoryInfo;
import com.game.net.records.ItemData;
import com.game.net.records.ParamSet;
import com.game.net.records.TimeRange;
import com.brilaria.config.DateTime;

import java.sql.Date;
import java.util.Calendar;

/**
 * 交易时间计算. 时间以自1970年起的秒数表示
 * 
 */
public final class TimeSchedule {
	/**
	 * Row index is the 0/1 result of `isLeapYear`. Column 0 is the day count of the year and
	 * columns 1 to 12 are the months.
	 */
	public static final int monthDays[][] = { // 平年与闰年的每月天数, 首项为全年天数
	{ 365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }, // 平年
			{ 366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 } // 闰年
	};

	/**
	 * Written only on paths that return status 1. Each such call overwrites the previous value.
	 */
	public static long lastTime = 0; // 缓存的基准点时间
	
	/** 10的乘方 */
	public static int pow10(int y) {
		int p = 1;
		for (int i = 0; i < y; i++)
			p *= 10; // 倍增
		// A negative `y` skips the loop and returns 1. Example: `pow10(3)` is 1000.
		if (p <= 0)
			p = 1; // 防止溢出
		return p;
	}

	/**
	 * 时间范围详细计算. 查找K线位置,如果数据不匹配,则取合适的K线位置,
	 * 并将时间范围更新到下次正确起始周期的时间点
	 * 
	 * @param created
	 *            周期起始时间
	 * @param closed
	 *            周期末尾时间
	 * @param ps
	 *            K线周期
	 * @param period
	 *            自定义周期的分钟数或工作日数
	 * @return 0=不能画线; 1=更新位置后画线; 2=直接画线;
	 */
	public static int computeStatus(int created, int closed, ParamSet ps, 
			int period, HistoryInfo HI) {
		int director = 0;
		HistoryInfo hi = new HistoryInfo();
		hi.copyFrom(HI);
		int pps = ps.periodCode; // 周期

		DateTime dt = new DateTime();
		dt.setFromPacked(created); // 启始时间
		long ct = toEpochSeconds(dt); // 起始时间转换
		DateTime dtClosed = new DateTime();
		dtClosed.setFromPacked(closed); // 末尾时间
		long dt2 = toEpochSeconds(dtClosed); // 末尾时间转换
		// A closing time earlier than the creation time returns 2 before the schedule is touched.
		if (dt2 - ct < 0)
			return 2; // 已过期

		int sectionN = hi.items.length; // 区项个数
		long open = hi.items[0].start; // 开市于
		long close = hi.items[sectionN - 1].end; // 收市于
		DateTime createdDay = new DateTime();
		createdDay.setFromPacked(created); // 启始时间
		createdDay.clearTime(); // 清除时分秒
		long tt0 = toEpochSeconds(createdDay); // 时间转换为整数秒
		// A last section ending exactly at the next midnight is pulled back one second, so it
		// stays on the creation day.
		if (close - tt0 == 86400L) // 收市恰为次日0点
			close -= 1;
		int minute = 0; // 分钟数

		// Period codes not listed leave `minute` at 0 and fall through to the day, week and month
		// branches. Code 0x8909 takes its length from `period`.
		switch (pps) {
		case 0x8901:
			minute = 1;
			break;
		case 0x8902:
			minute = 5;
			break;
		case 0x8903:
			minute = 60;
			break;
		case 0x8904:
			minute = 3;
			break;
		case 0x8905:
			minute = 15;
			break;
		case 0x8906:
			minute = 30;
			break;
		case 0x8907:
			minute = 120;
			break;
		case 0x8908:
			minute = 240;
			break;
		case 0x8909:
			minute = period;
			break; // 必须提供分钟数
		}

		if (minute > 0) { // 分钟周期
			PeriodRange yset = computeRange(hi, minute, dt2); // 获取可画线的序号

			// Status stays 0 when the creation time is past the found range or no bar start was
			// found. It is 2 inside the range. An earlier creation time gives 1 and records the
			// found bar start.
			if (ct > yset.end || yset.offset == 0) {
			} else if (ct >= yset.start && ct <= yset.end) {
				director = 2;
			} else {
				director = 1;
				lastTime = yset.offset;
			}
		} else {
			DateTime lastDay = new DateTime();
			lastDay.setFromPacked(close);
			// `lastDay` is rebuilt from `close`, so `tmp` is midnight of the closing day.
			fromEpochSeconds(close, lastDay); // 末尾时间
			lastDay.clearTime(); // 清除时分秒
			long tmp = toEpochSeconds(lastDay); // 收市当天0点,转换为整数秒

			if (pps == 0x890C) { // 按工作日数计
				// Whole days from creation to `openTime`. Only days after the creation day are
				// checked, and only Monday to Friday count. Example: Friday midnight to the next
				// Tuesday 15:00 gives 4 days (Sat, Sun, Mon, Tue), so work = 2.
				long dfoo = (hi.openTime - ct) / 86400L;
				int work = 0; // 统计其中工作日数
				DateTime tmp2 = new DateTime();
				if (dfoo > 1) {
					for (int i = 1; i <= dfoo; i++) {
						fromEpochSeconds(ct + i * 86400L,
								tmp2); // 此交易日的时间值
						int dayQuant = dayOfWeek(tmp2); // 交易日.周日=0,周1=1...周六=6
						if (dayQuant != 0 && dayQuant != 6)
							work++;
					}
				}
				if (work >= period) { // 工作日数已达周期数
					lastTime = tmp;
					director = 1;
				} else {
					director = 2;
				}
			} else if (pps == 0x890A) { // 按交易日比较
				// A creation time after that midnight leaves status 0.
				if (ct < tmp) {
					lastTime = tmp;
					director = 1;
				} else if (ct == tmp) { // 位置确定
					director = 2;
				}
			} else if (pps == 0x890B) { // 周线
				long foo = hi.openTime;
				// 比较起始时间与收市时间所在的年和周
				int y1, m1, w1, y2, m2, w2;

				// `WEEK_OF_YEAR` uses the default locale and time zone, so week numbers depend on
				// the running JVM.
				Calendar calendar = Calendar.getInstance();
				// java.sql.Date takes its argument in milliseconds, the times here are seconds.
				Date d = new Date(ct * 1000L);
				calendar.setTime(d);
				y1 = calendar.get(Calendar.YEAR);
				m1 = calendar.get(Calendar.MONTH) + 1;
				w1 = calendar.get(Calendar.WEEK_OF_YEAR);

				d = new Date(foo * 1000L);
				calendar.setTime(d);
				y2 = calendar.get(Calendar.YEAR);
				m2 = calendar.get(Calendar.MONTH) + 1;
				w2 = calendar.get(Calendar.WEEK_OF_YEAR);

				System.out.println("year(" + y1 + ") week(" + w1 + ")--year("
						+ y2 + ") week(" + w2 + ")");
				System.out.println("month(" + m1 + ") month(" + m2 + ")");

				int isCross = 0; // 0=同一周, 1=收市时间在后, 2=收市时间在前
				if (y1 == y2) {
					if (w1 == w2) {
						isCross = 0;
					} else if (w1 < w2) {
						isCross = 1;
					} else
						isCross = 2;
				} else if (((m1 == 12 && m2 == 1) || (m1 == 1 && m2 == 12))
						&& w1 == w2) { // 跨年的同一周
					isCross = 0;
				} else if (y1 < y2) {
					isCross = 1;
				} else
					isCross = 2;

				if (isCross == 0) { // 没有超过本周
					director = 2;
				} else if (isCross == 1) { // 超过本周
					lastTime = tmp;
					director = 1;
				} else { // 当前时间低于最后位置时间
					director = 0;
				}

			} else if (ps.periodCode == 0x8914) { // 按年月比较
				// Compares the creation date's year and month with the closing day's.
				if (dt.year == lastDay.year && dt.month == lastDay.month) {
					director = 2;
				} else {
					director = 1;
					lastTime = tmp;
				}
			}
		}
		return director;
	}// end computeStatus

	/**
	 * 时间范围简易计算. 查找K线位置,如果数据不匹配,则取合适的K线位置,
	 * 并将时间范围更新到下次正确起始周期的时间点
	 * 
	 * @param created
	 *            周期起始时间
	 * @param closed
	 *            周期末尾时间
	 * @param HI
	 *            交易时间表
	 */
	public static int checkMinuteRange(long created, long closed, HistoryInfo HI) {
		int director = 0;
		HistoryInfo hi = new HistoryInfo();
		hi.copyFrom(HI);
		// Both times are floored to whole minutes before comparing. The range is then found with a
		// one-minute step.
		created -= (created % 60); // 矫准到整分钟截止
		closed -= (closed % 60); // 矫准到整分钟截止
		if ((closed - created) < 0)
			return 2; // 已过期

		long ct = created;
		long dt = closed;
		PeriodRange yset = computeRange(hi, 1, dt); // 获取无夸越的线分区

		if (ct > yset.end || yset.offset == 0) { // 超时
		} else if (ct >= yset.start && ct <= yset.end) { // 在同一区块中
			director = 2;
		} else {
			director = 1;
			lastTime = yset.offset;
		}
		return director;
	}

	/**
	 * 求前向位置
	 * 
	 * @param day
	 *            交易日
	 * @param forward
	 *            起始位置
	 * @param minute
	 *            周期
	 * @param period
	 *            下限位置
	 * @return 目标位置
	 */
	public static int findSlotBackward(ItemData day, int forward, int minute,
			int period) {
		// Walks sections from last to first and minutes downward, counting minutes in [`period`,
		// `forward`]. It returns the minute where the count reaches `minute`. Example: one section
		// (0,10), forward 7, minute 3, period 0 counts 7, 6, 5 and returns 5. Too few minutes
		// returns `period` unchanged, and `minute` ≤ 0 returns 0.
		int sum = 0;
		int i, j, min, max;
		for (i = day.subCount - 1; i >= 0; i--) {
			min = day.subItems[i].first;
			max = day.subItems[i].second - 1;
			for (j = max; j >= min; j--) {
				if (j > forward || j < period) // 超出所需范围
					continue;
				if (j <= forward && j >= min) // 在有效交易范围内
					sum++;
				if (sum == minute) {
					period = j;
					return period; // 反向时间点位置
				}
			}
		}
		if (sum >= minute) { // 循环中未命中
			period = 0;
		}
		return period;
	}

	/**
	 * 求后向位置
	 * 
	 * @param day
	 *            交易日
	 * @param forward
	 *            起始位置
	 * @param minute
	 *            周期
	 * @param period
	 *            下限位置
	 * @return 目标位置
	 */
	public static int findSlotForward(ItemData day, int forward, int minute,
			int period) {
		// The forward mirror of `findSlotBackward`. Example: section (0,10), forward 2, minute 3,
		// period 0 counts 2, 3, 4 and returns 4.
		int sum = 0;
		int i, j, min, max;
		for (i = 0; i < day.subCount; i++) {
			min = day.subItems[i].first;
			max = day.subItems[i].second;
			for (j = min; j < max; j++) {
				if (j < forward || j < period) // 超出所需范围
					continue;
				if (j < max && j >= min) // 在有效交易范围内
					sum++;
				if (sum == minute) {
					period = j;
					return period; // 正向时间点位置
				}
			}
		}
		if (sum >= minute) { // 循环中未命中
			period = 0;
		}
		return period;
	}

	/**
	 * 整分时间范围查找
	 * 
	 * @param hi
	 *            交易时间表
	 * @param step
	 *            需为正数
	 * @param time
	 *            范围内的一个时间点
	 * @return 找不到时 offset的结果为0
	 */
	private static PeriodRange computeRange(HistoryInfo hi, int step, long time) {
		// Splits the day into bars of `step` minutes and finds the bar holding `time`. Each
		// section's bounds are widened halfway into the neighbouring gaps. `remain` carries
		// unfilled bar minutes into the next section. The result's start is the bar start, its end
		// is the found bar's end (or `closeTime` if none), and its offset is the bar start or 0.
		PeriodRange range = new PeriodRange();
		int sectionNum = hi.items.length; // 区项个数

		time -= (time % 60); // 矫准到整分钟截止
		long dayStart = hi.startTime;
		long close = hi.closeTime;
		long t0 = 0, start = 0, save = 0;
		boolean done = false;
		long remain = step; // 本周期剩余的分钟数
		int outter = 0;
		while (outter < sectionNum && !done) { // 按集合形 遍历
			long secStart = hi.items[outter].start;
			long secEnd = hi.items[outter].end - 60;
			long prev;
			if (outter == 0)
				prev = dayStart;
			else
				prev = secStart - (secStart - (hi.items[outter - 1].end - 60)) / 2 - 1;
			long end;
			if (outter == sectionNum - 1)
				end = close;
			else
				end = (hi.items[outter + 1].start - secEnd) / 2 + secEnd;
			// A fresh bar begins at this section's start. Otherwise the bar that spilled over
			// keeps the earlier start.
			if (remain == step) {
				save = end;
				t0 = secStart;
			} else
				prev = start; // 周期跨区, 沿用上一区的起点
			while (true) {
				long more = (secEnd - secStart) / 60 + 1; // 此区项内序号个数
				// With steps of 5 or less, a short section ends the search if `time` is within the
				// saved bound. With longer steps the leftover minutes move on to the next section.
				if (more < remain) {
					if (step <= 5) {
						if (time <= save) {
							if (outter < sectionNum - 1) {
								long nextStart = hi.items[outter + 1].start;
							} else {
								end = close;
							}
							done = true; // 找到,并结束
							save = end;
						}
					} else {
						remain -= more; // 扣除本区的点数
					}
					break;
				}

				long last;
				if (more > remain) {
					if (remain == step) {
						long limit = time <= secEnd ? time : secEnd;
						if (limit < t0)
							limit = t0;
						// Skips whole bars up to the one holding `time`. Example: section
						// 9:30–11:30, step 30, time 10:17 jumps to bar 10:00. That bar then gives
						// `save` 10:29, so the result is start 10:00, end 10:29, offset 10:00.
						long steps = (limit - t0) / 60 / step;
						if (steps > 0) { // 直接跳到时间点所在的周期
							secStart += step * steps * 60;
							t0 = prev = steps * step * 60 + t0;
							save = end;
							continue;
						}
					}
					save = (remain - 1) * 60 + secStart; // 计算集合中的最后一点
					last = save;
				} else if (outter < sectionNum - 1) { // 不是最后一区
					last = hi.items[outter + 1].start - 1;
					save = end;
				} else {
					save = close;
					last = close;
				}
				if (time >= prev && time <= save) {
					done = true; // 找到,并结束
					break;
				}
				// The next bar starts one minute after this bar's last minute.
				prev = 60 + last; // 连续
				secStart += remain * 60;
				remain = step; // 进入下一区开始的步进
				t0 = prev;
			}
			outter++;
			start = prev;
		}
		if (done)
			close = save; // 找到时以save为结束时间
		// Offset 0 signals that `time` lies outside the found range.
		long offy = (time < start || time > close) ? 0 : t0; // 能画线

		range.start = start; // 起始范围时间(秒)
		range.end = close; // 结束范围时间
		range.offset = offy; // 起始位置(秒)
		return range;
	}

	/**
	 * 根据 { 天代码,交易日表,调整标志 }计算出时间程序
	 * 
	 * @param day
	 *            天代码
	 * @param history
	 *            交易日表
	 * @param delta
	 *            为1时调整负的分钟数
	 * @return 参数无效或查找不到,返回null
	 */
	public static HistoryInfo buildSchedule(int day, ItemData history, int delta) {
		try {
			int entries = 0;
			HistoryInfo overall = null;

			// Empty `stats` or any exception, such as a null `history`, returns null.
			entries = history.stats.length;
			if (entries > 0) {
				DateTime dt = new DateTime(); // 时间型数据
				dt.setFromPacked(day); // 启始时间
				long c1 = toEpochSeconds(dt); // 启始时间的转换
				HistoryInfo[] max = new HistoryInfo[entries]; // 各日对应的交易时间表
				int now; // 交易日.周日=0,周1=1...周六=6
				DateTime tmp = new DateTime(); // 时间型数据,重用

				for (int i = 0; i < entries; i++) {
					max[i] = new HistoryInfo();
					tmp.setFromPacked(history.stats[i]); // 交易日
					long tt0 = toEpochSeconds(tmp); // 各交易日的时间值,转换为整数秒
					now = dayOfWeek(tmp); // 交易日.周日=0,周1=1...周六=6

					max[i].count = now;
					max[i] = buildRange(tt0, history, delta, now);
				}

				overall = new HistoryInfo();
				int size = max.length;
				boolean found = false, ok = false;
				int entry = -1;
				for (int i = 0; i <= size - 1; i++) { // 按集合形 遍历
					// Keeps the last entry whose `startTime` is before the date. The scan stops
					// once some entry so far closes after the date.
					if (c1 > max[i].startTime) { // 取小 换大,从后
						entry = i; // 至前依次取
						ok = true;
					}
					if (c1 < max[i].closeTime)
						found = true;
					if (found && ok)
						break;
				}
				if (entry >= 0)
					overall = max[entry];
				return overall;
			}
		} catch (Exception fooException) {
			fooException.printStackTrace();
		}
		return null;
	}

	public static HistoryInfo buildRange(long tt, ItemData history, int delta,
			int today) {
		HistoryInfo schedule = new HistoryInfo();

		// Offsets in `history` are minutes relative to `tt`. They may be negative, meaning a time
		// on the previous day.
		int len = history.subItems.length;
		int base = history.lifetime; // 交易日基础时间(分钟)
		short firstStart = history.subItems[0].first;
		short lastEnd = history.subItems[len - 1].second;

		schedule.startTime = tt;
		schedule.startTime += base * 60; // 交易日起始时间

		schedule.endTime = tt;
		schedule.endTime += firstStart * 60; // 第一区开始时间

		schedule.openTime = tt;
		schedule.openTime += lastEnd * 60; // 最后一区结束时间

		// 交易日结束时间
		schedule.closeTime = schedule.startTime;
		// `closeTime` is `startTime` plus 86399 seconds.
		schedule.closeTime += toSeconds(23, 59, 59);

		// 负的分钟数时向前调整两天
		if (delta == 1) {
			// On Monday, with `delta` 1, a negative offset moves two more days back. Example:
			// lifetime -180 gives Sunday 21:00, which becomes Friday 21:00.
			if (base < 0 && today == 1) {
				schedule.startTime = schedule.startTime
						- (2L * toSeconds(24, 0, 0));
			}
			if (firstStart < 0 && today == 1) {
				schedule.endTime = schedule.endTime
						- (2L * toSeconds(24, 0, 0));
			}
			if (lastEnd < 0 && today == 1) {
				schedule.openTime = schedule.openTime
						- (2L * toSeconds(24, 0, 0));
			}
		}

		long tmps = 0;
		DateTime tmp = new DateTime();
		fromEpochSeconds(schedule.endTime, tmp); // 时间
		tmp.clearTime(); // 清除时分秒
		tmps = toEpochSeconds(tmp); // 天数据的起始时间转换为整数秒
		// Measured from the midnight of `endTime`'s day. A last section ending exactly at the next
		// midnight loses one second.
		if (schedule.openTime - tmps == 86400L)
			schedule.openTime -= 1; // 恰为次日0点时减1秒

		// 将起始时间按分钟为单位转换到交易日内的时间区域
		schedule.items = new TimeRange[len];
		for (int i = 0; i < len; i++) {
			schedule.items[i] = new TimeRange();
			short startMin = history.subItems[i].first;
			// Section bounds become absolute seconds. They get the same Monday shift as the fields
			// above.
			schedule.items[i].start = tt + startMin * 60;
			short endMin = history.subItems[i].second;
			schedule.items[i].end = tt + endMin * 60;
			if (delta == 1) {
				if (startMin < 0 && today == 1) {
					schedule.items[i].start = schedule.items[i].start
							- (2L * toSeconds(24, 0, 0));
				}
				if (endMin < 0 && today == 1) {
					schedule.items[i].end = schedule.items[i].end
							- (2L * toSeconds(24, 0, 0));
				}
			}
			schedule.count = today;
		}
		return schedule;
	} // end buildRange

	public static long toEpochSeconds(DateTime date) {
		long epoch = 0;
		int i;
		// Only years from 1970 up to the date's year add days. Example: 1971-03-02 00:00 is 365 +
		// 31 + 28 + 1 = 425 days, or 36720000 seconds.
		for (i = 1970; i < date.year; i++) { // 合并整年(日)数
			int j = isLeapYear(i);
			epoch += monthDays[j][0] * 86400L;
		}
		int j = isLeapYear(i);
		for (int k = 1; k < date.month; k++)
			epoch += monthDays[j][k] * 86400L; // 加上月天数
		epoch += (date.day - 1) * 86400L; // 加上日天数
		epoch += date.hour * 3600L; // 加上时段
		epoch += date.minute * 60L; // 加上分段
		epoch += date.second; // 最后一点内秒数作加
		return epoch;
	}

	public static void fromEpochSeconds(long epoch, DateTime date) {
		int add_year = 0;
		int j;
		// Subtracts whole years until the value goes negative, then adds the last one back. `j` is
		// left pointing at that year's leap row. Example: 36720000 gives 1971 with 60 days left,
		// then 29 after January and 1 after February, so March 2.
		while (true) { // 扣除整年
			j = isLeapYear(add_year + 1970);
			epoch -= monthDays[j][0] * 86400L;
			if (epoch < 0)
				break;
			add_year++;
		}
		date.year = add_year + 70;
		epoch += monthDays[j][0] * 86400L;
		for (int y = 1; y <= 12; y++) {
			epoch -= monthDays[j][y] * 86400L;
			if (epoch < 0) {
				date.month = y - 1;
				epoch += monthDays[j][y] * 86400L;
				break;
			}
		}

		date.year += 1900;
		date.month += 1;
		date.day = (int) (epoch / 86400L + 1);
		epoch %= 86400L;
		date.hour = (int) (epoch / 3600L);
		epoch %= 3600L;
		date.minute = (int) (epoch / 60L);
		date.second = (int) (epoch % 60L);
	}

	private static long toSeconds(int hour, int minute, int second) {
		// Example: `toSeconds(23, 59, 59)` is 86399.
		return second + (minute + hour * 60L) * 60L;
	}

	// 交易日.周日=0,周1=1...周六=6
	public static int dayOfWeek(DateTime date) {
		int day = 1;
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone. The unset time fields keep the current time but do not
		// change the weekday.
		calendar.set(date.year, date.month - 1, date.day);
		if (calendar.SUNDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 0;
		else if (calendar.MONDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 1;
		else if (calendar.TUESDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 2;
		else if (calendar.WEDNESDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 3;
		else if (calendar.THURSDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 4;
		else if (calendar.FRIDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 5;
		else if (calendar.SATURDAY == calendar.get(calendar.DAY_OF_WEEK))
			day = 6;
		return day;
	}

	private static int isLeapYear(int aYear) {
		// Gregorian rule. The 0/1 result indexes `monthDays`.
		int t = (((aYear % 4) == 0) && (((aYear % 100) != 0) || ((aYear % 400) == 0))) ? 1
				: 0;
		return t;
	}
}
