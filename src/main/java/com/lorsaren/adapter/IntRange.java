/*
 * Stores a start and a length and derives an inclusive end from them.
 */
package com.lorsaren.adapter;

/**
 * 一个整数范围
 */
final class IntRange {

	private int start; // 范围的起始值
	private int length; // 范围的长度

	// 空闲范围
	public IntRange() {
		this(0, 0);
	}

	// 有具体范围的构造方法，长度小于0认为是空缺
	public IntRange(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public final int getStart() {
		return start;
	}

	public final boolean contains(int x) {
		return x >= start && x <= getEnd();
	}

	/**
	 * Start 5 and length 3 give end 7; length 0 gives end 4, so contains is false for every x.
	 */
	public final int getEnd() {
		return start + length - 1;
	}

	public final int getLength() {
		return length;
	}
}
