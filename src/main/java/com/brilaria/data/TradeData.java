/*
 * Eager singleton: one instance built at class load and shared through getInstance, with a
 * publicly replaceable stockCodes array.
 */
package com.brilaria.data;

/**
 * 交易数据：当前持仓的合约代码（持仓查询时更新）。
 */
public final class TradeData {
	private static final TradeData instance = new TradeData();

	public String[] stockCodes;

	private TradeData() {
	}

	public static TradeData getInstance() {
		return instance;
	}
}
