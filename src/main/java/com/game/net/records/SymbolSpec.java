package com.game.net.records;

/**
 * 保留
 */
public final class SymbolSpec  {

	public 	byte market; 		//市场分类
	public 	byte category; 		//指定类别
	public 	int code;						//代码或合约ID
	public 	short size;					//合同乘数
	public 	byte precision;			//价格的固定的精度
	public 	byte decimals;

}
