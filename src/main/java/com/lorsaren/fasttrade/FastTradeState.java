/*
 * Holds five text values for the fast trade screen, each starting as an empty string instead of
 * null, together with its owning screen.
 */
package com.lorsaren.fasttrade;

/**
 * 用于保存FastTrade的状态的类
 */
final class FastTradeState {

	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;

	final FastTrade trade;
	FastTradeState(FastTrade trade) {
		this.trade = trade;
		text1 = "";
		text2 = "";
		text3 = "";
		text4 = "";
		text5 = "";
	}

}
