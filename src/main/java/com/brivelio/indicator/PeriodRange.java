package com.brivelio.indicator;

/**
 * 周期时间范围: the bounds (seconds) of the K-line period that holds a given time, and the start
 * of that period; offset 0 means the time lies outside the trading sections.
 */
final class PeriodRange {
	/** 起始范围时间(秒) */
	long start;
	/** 结束范围时间(秒) */
	long end;
	/** 起始位置(秒), 0 = 不能画线 */
	long offset;
}
