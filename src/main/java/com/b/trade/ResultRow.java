/*
 * Holds one key and its two values; the fields are package-visible so RecordSet can fill and
 * search them.
 */
package com.b.trade;

/**
 * 交易返回行.
 *  
 */
public final class ResultRow {
    public ResultRow() {
        super();
    }

    /**
     * 行键.
     */
    String key;

    /**
     * 第一个值.
     */
    String first;

    /**
     * 第二个值.
     */
    String second;
}
