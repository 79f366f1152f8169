/*
 * Plain holder of one order's direction, code, price, amount and offset flag as strings, each
 * starting empty rather than null.
 */
package com.lorsaren.fasttrade;

final class n {

    n(FastTrade trade)
    {
        owner = trade;
        direction = "";
        stockCode = "";
        price = "";
        amount = "";
        offsetFlag = "";
    }

    public String direction;
    public String stockCode;
    public String price;
    public String amount;
    public String offsetFlag;

    final FastTrade owner;
}
