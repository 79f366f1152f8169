/*
 * Copies every row of a bank account table into a String matrix whose column order is fixed by
 * BANK_INFO_KEYS.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 银行帐号数据集。
 */
public final class BankAccountDataset extends TradeDataset {

    /**
     * Column j of each result row holds the field named at index j, so callers index the matrix by
     * this order; for example index 3 is bank_account.
     */
    private static final String[] BANK_INFO_KEYS = new String[]{"fund_account", "bank_code", "bank_name",
            "bank_account", "bank_type", "bank_type_name", "money_code", "bank_branch_id"};


    public BankAccountDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取银行帐号数据。
     *
     * @return String[][]。
     */
    public final String[][] getBankAccounts() {
        final int rowCount = this.getRowCount();
        final int colCount = BANK_INFO_KEYS.length;
        final String[][] bankAccounts = new String[rowCount][colCount];

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                bankAccounts[i][j] = this.dataset.getValue(BANK_INFO_KEYS[j], i);
            }
        }

        return bankAccounts;
    }


}
