/*
 * Exposes the message and serial_no fields from row 0 of an order result table; each getter reads
 * the table on every call.
 */
package com.lorsaren.trade.dataset;

import com.brilaria.net.ResponseTable;

/**
 * 下单结果消息数据集。
 */
public final class MessageDataset extends TradeDataset {

    public MessageDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取响应消息。
     *
     * @return String
     */
    public final String getMessage() {
        return this.dataset.getValue("message", 0);
    }

    /**
     * 获取返还信息的序列号。
     *
     * @return String
     */
    public final String getSerialNo() {
        return this.dataset.getValue("serial_no", 0);
    }

}
