package com.game.net.records;

public final class ContractInfo {

	/**
	 * Every field starts as an empty string, so reads never see null.
	 */
	public String code = "";// 代码
	public String name = "";// 合约简称
	public String exchange = "";// 交收方
	public String market = "";

	public ContractInfo() {
	}
}
