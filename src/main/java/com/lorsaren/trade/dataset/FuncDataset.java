/*
 * Reads account and session fields from row 0 of a response table; func_enum can be returned whole
 * or split on commas.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 功能列表数据集。
 */
public final class FuncDataset extends TradeDataset {

	private static final String[] FUND_INFO_KEYS = new String[] { "fund_account", "server_type",
		"server_version", "func_enum"};

	public FuncDataset(final ResponseTable dataset) {
		super(dataset);
	}

	private String readFuncEnum() {
		return this.dataset.getValue(FUND_INFO_KEYS[3], 0);
	}

	/**
	 * 获取功能列表。
	 *
	 * @return String
	 */
	public final String getFuncEnum() {
		return this.readFuncEnum();
	}

	/**
	 * 获取功能列表。
	 *
	 * @return String[]
	 */
	public final String[] getFuncEnums() {
		// split drops trailing empty strings, so "a,b," yields two entries while "" yields one
		// empty entry.
		return this.readFuncEnum().split(",");
	}

	/**
	 * 获取资金帐号。
	 *
	 * @return String
	 */
	public final String getFundAccount() {
		return this.dataset.getValue(FUND_INFO_KEYS[0], 0);
	}

	/**
	 * 获取客户姓名。
	 *
	 * @return String
	 */
	public final String getClientName() {
		return this.dataset.getValue("client_name", 0);
	}

	public final String getClientId() {
		// Returns the server_type field of row 0.
		return this.dataset.getValue(FUND_INFO_KEYS[1], 0);
	}

	public final String getSessionId() {
		// Returns the server_version field of row 0.
		return this.dataset.getValue(FUND_INFO_KEYS[2], 0);
	}

}
