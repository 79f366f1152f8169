/*
 * Reads the entrust_no field from row 0 of an order response table; other rows are ignored.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 首个委托单数据集。
 */
public final class FirstEntrustDataset extends TradeDataset {

    public FirstEntrustDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取首个委托订单号。
     *
     * @return String
     */
    public final String getFirstEntrustNo() {
        return this.dataset.getValue("entrust_no", 0);
    }

}
