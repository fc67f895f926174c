/*
 * Plain holder for a type and twelve int values; it has no stream code.
 */
package com.game.net.records;

public final class SymbolBlock {

	public 	short type;
	public 	int[] values = new int[12];

}
