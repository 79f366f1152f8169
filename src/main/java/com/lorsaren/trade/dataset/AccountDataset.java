/*
 * Wraps a ResponseTable of account rows and exposes it two ways: as whole columns copied into
 * String arrays, and as rows pushed into a caller's RecordSet. Every method reads the table held
 * by the base class and keeps no state of its own.
 */
package com.lorsaren.trade.dataset;

import com.b.trade.RecordSet;

import com.brilaria.net.ResponseTable;

/**
 * 帐号数据集。
 */
public final class AccountDataset extends TradeDataset {

	// 帐号字段。
	private static final String[] ACCOUNT_KEYS = new String[] { "account_type", "account",
		"seat_no", "holder_id" };

	public AccountDataset(final ResponseTable dataset) {
		super(dataset);
	}

	/**
	 * 获取一列字段。
	 *
	 * @param key
	 * @return String[]
	 */
	private String[] getColumnValues(final String key) {
		// The array has one slot per table row, so an empty table yields an empty array; slot i
		// holds the value of key in row i.
		final int count = this.dataset.getRowCount();
		final String[] values = new String[count];

		for (int i = 0; i < count; i++) {
			values[i] = this.dataset.getValue(key, i);
		}

		return values;
	}

	/**
	 * 填充资金帐号下拉框数据框。
	 *
	 * @param recordSet RecordSet
	 */
	public final void fillAccountCombo(final RecordSet recordSet) {
		// Existing rows are cleared first, so repeated calls replace the contents rather than
		// append to them.
		recordSet.rows.removeAllElements();

		final int count = this.dataset.getRowCount();
		for (int i = 0; i < count; i++) {
			// 账户类型、账号、席位号
			recordSet.addRow(this.dataset.getValue(ACCOUNT_KEYS[0], i),
					this.dataset.getValue(ACCOUNT_KEYS[1], i),
					this.dataset.getValue(ACCOUNT_KEYS[2], i));
		}
	}

	/**
	 * 获取所有账户类型。
	 *
	 * @return String[]
	 */
	public final String[] getAccountTypes() {
		return this.getColumnValues(ACCOUNT_KEYS[0]);
	}

	/**
	 * 填充股东代码下拉框数据。
	 *
	 * @param recordSet RecordSet
	 */
	public final void fillStockAccountCombo(final RecordSet recordSet) {
		recordSet.rows.removeAllElements();

		final int count = this.dataset.getRowCount();
		// Unlike fillAccountCombo, the second value pushed here is the stock_account field, not
		// the account field.
		for (int i = 0; i < count; i++) {
			// 股东账户、账户类型、席位号
			recordSet.addRow(this.dataset.getValue("stock_account", i),
					this.dataset.getValue("account_type", i),
					this.dataset.getValue("seat_no", i));
		}
	}

	/**
	 * 获取交易所所有席位。
	 *
	 * @return String[]
	 */
	public final String[] getSeatNos() {
		return this.getColumnValues(ACCOUNT_KEYS[2]);
	}

	/**
	 * 获取所有持有人标识，空值以"0"代替。
	 *
	 * @return String[]
	 */
	public final String[] getHolderIds() {
		// Null or empty ids become "0", so two rows with ids "" and "7" yield ["0", "7"].
		final String[] holderIds = this.getColumnValues(ACCOUNT_KEYS[3]);

		for (int i = 0; i < holderIds.length; i++) {
            if (holderIds[i] == null || "".equals(holderIds[i])) {
                holderIds[i] = "0";
            }
        }

		return holderIds;
	}

}
