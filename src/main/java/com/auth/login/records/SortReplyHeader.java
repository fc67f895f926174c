package com.auth.login.records;

/**
 * Head of a sorted-list reply when it carries no PacketHeader (10 bytes, read field by field in
 * QuoteTable2.readSortedList): byte market, byte category, int code, short size (total rows),
 * byte precision, byte decimals.
 */
public final class SortReplyHeader {
	/**
	 * 1 + 1 + 4 + 2 + 1 + 1 = 10 bytes, read in this order.
	 */
	public byte market;
	public byte category;
	public int code;
	public short size;
	public byte precision;
	public byte decimals;
}
