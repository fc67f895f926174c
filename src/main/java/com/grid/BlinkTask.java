/*
 * Timer task that sends a notification on each tick and, on its cell's second tick, stops the cell
 * blinking and resets the counter.
 */
package com.grid;

import com.lorsaren.codequery.Notifier;

import java.util.TimerTask;

/**
 * 单元格闪烁定时任务 — 每次触发发送通知，两次后停止闪烁。
 */
final class BlinkTask extends TimerTask {

	/** 所属单元格引用 */
	final Cell cell;

    /** 构造函数 */
	BlinkTask(Cell cell) {
		this.cell = cell;
	}

	@Override
	public final void run() {
		// 发送消息通知
		Notifier.showMessageRes(6);

		cell.blinkCount++;
		// 2次闪烁后自动恢复
		if (cell.blinkCount >= 2) {
			cell.stopBlink();
			cell.blinkCount = 0;
		}
	}
}
