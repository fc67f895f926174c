/*
 * Reports whether the current time still lies within the interval since the last recorded tick.
 */
package com.brilaria.config;

import java.util.Date;

/**
 * 
 * 安全的系统计时器
 */
public final class RateLimiter {
	/**
	 * 默认计时器
	 */
	public final static RateLimiter DEFAULT = new RateLimiter(1000);
	/**
	 * 已运行时间
	 */
	private long _elapsed;
	/**
	 * 间隔(毫秒)
	 */
	private long _interval;
	/**
	 * 最后一次获取的时间
	 */
	private long _lastTick;

	/**
	 * 间隔为500毫秒
	 */
	public RateLimiter() {
		this(500);
	}

	/**
	 * 
	 * @param interval
	 *            间隔(毫秒) 如果间隔为0，则使用500毫秒
	 */
	public RateLimiter(long interval) {
		if (interval < 0) {
			throw new IllegalArgumentException("时间间隔不能是负数。");
		}
		_elapsed = 0;
		_interval = interval;
		_lastTick = 0;
		// Zero falls back to 500 ms.
		if (interval == 0) {
			_interval = 500;
		}
	}

	/**
	 * 距上次记录的时间是否仍在间隔内；超出间隔时记录当前时间并返回false
	 * 
	 * @return
	 */
	public final boolean allow() {
		// _lastTick starts at 0, so the first call returns false and records the time; with
		// interval 1000 and last tick t, a call at t+400 returns true, while one at t+1500 returns
		// false and moves the tick.
		long interval = _interval;
		long currTick = new Date().getTime();
		_elapsed = currTick - _lastTick;
		boolean result;
		if (_elapsed <= interval) {
			result = true;
		} else {
			_lastTick = currTick;
			result = false;
		}
		return result;
	}

	/**
	 * 间隔(毫秒)
	 * 
	 * @return
	 */
	public final long getInterval() {
		return _interval;
	}
}
