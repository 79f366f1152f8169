/*
 * Reads the enable_amount field from row 0 of the response table; no other row is consulted.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 可买数量数据集。
 */
public final class EnableAmountDataset extends TradeDataset {

    public EnableAmountDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取可买数量。
     *
     * @return String
     */
    public final String getEnableAmount() {
        return this.dataset.getValue("enable_amount", 0);
    }

}
