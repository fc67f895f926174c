/*
 * Holds one contract's quote and holding fields as display strings, each starting empty, so none
 * is null after construction.
 */
package com.game.net.records;

public final class ContractInfo {

	public String code = "";// 代码
	public String name = "";// 合约简称
	public String exchange = "";// 交收方
	public String market = "";
	public String latestPrice = "";
	public String buyPrice = "";       // best bid
	public String sellPrice = "";      // best ask
	public String prevClosePrice = "";
	public String upperLimit = "";     // limit-up price
	public String lowerLimit = "";     // limit-down price
	public String changeText = "";
	public String changePercent = "";
	public String holdProfit = "";
	public String holdAmountText = "";
	public String titleSuffix = "";

	public ContractInfo() {
	}

	/**
	 * Copies all fifteen fields by reference; since String is immutable, assigning a field on
	 * either object later does not change the other. A null argument throws NullPointerException.
	 */
	public final void copyFrom(ContractInfo other) {
		code = other.code;
		name = other.name;
		exchange = other.exchange;
		market = other.market;
		latestPrice = other.latestPrice;
		buyPrice = other.buyPrice;
		sellPrice = other.sellPrice;
		prevClosePrice = other.prevClosePrice;
		upperLimit = other.upperLimit;
		lowerLimit = other.lowerLimit;
		changeText = other.changeText;
		changePercent = other.changePercent;
		holdProfit = other.holdProfit;
		holdAmountText = other.holdAmountText;
		titleSuffix = other.titleSuffix;
	}
}
