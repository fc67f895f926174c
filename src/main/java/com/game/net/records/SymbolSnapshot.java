/*
 * Pairs a stock code with its latest quote; both are created up front.
 */
package com.game.net.records;

/**
 * 行情数据快照.
 * 
 */
public final class SymbolSnapshot {

	public 	StockCode code = new StockCode(); 	//证券代码
	public 	Quote quote = new Quote(); 					//最新行情
	
}
