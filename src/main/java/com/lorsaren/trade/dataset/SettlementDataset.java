/*
 * Joins the settlement_text field of every row into one string, each value followed by a newline.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 结算。
 */
public final class SettlementDataset extends TradeDataset {

    private static final String[] SETTLEMENT_KEYS = new String[]{"position_str", "settlement_text"};

    public SettlementDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取结算信息。
     *
     * @return String
     */
    public final String getSettlementText() {
        final int count = this.dataset.getRowCount();
        final StringBuilder settlement = new StringBuilder();

        // Two rows "a" and "b" give "a\nb\n"; an empty table gives an empty string.
        for (int i = 0; i < count; i++) {
            settlement.append(this.dataset.getValue(SETTLEMENT_KEYS[1], i)).append("\n");
        }

        return settlement.toString();
    }

}
