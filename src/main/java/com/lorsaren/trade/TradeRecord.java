/*
 * Holds one trade record's fields as strings, each starting from a default value.
 */
package com.lorsaren.trade;

public final class TradeRecord {
    public String code = "";
    public String name = "";
    public String direction = "B";
    public String quantity = "1";
    public String price = "0";
    public String amount = "0";
    public String fee = "0";
    public String balance = "0";

    /**
     * Joins all eight fields in declaration order, so a default record prints "[, , B, 1, 0, 0, 0,
     * 0]".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(code).append(", ");
        sb.append(name).append(", ");
        sb.append(direction).append(", ");
        sb.append(quantity).append(", ");
        sb.append(price).append(", ");
        sb.append(amount).append(", ");
        sb.append(fee).append(", ");
        sb.append(balance).append("]");
        return sb.toString();
    }
}
