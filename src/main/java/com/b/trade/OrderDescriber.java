/*
 * Turns an order side of "B" or "S" and a pair value into an open label when the pair value is "0"
 * and into a close label otherwise. Any other side gives "". When the side is B or S, pairValue
 * must not be null, because equals is called on it.
 */
package com.b.trade;

/**
 * * 委托方向描述类.
 *  
 */
public final class OrderDescriber {
    /**
     * 方向描述.
     * @param orderSide
     * @param pairValue
     * @return
     */
    public static String describeOrder(String orderSide, String pairValue) {
        String action = "";
        if ("B".equals(orderSide)) {
            if (pairValue.equals("0")) {
                action = "买开";
            } else {
                action = "买平";
            }
        } else if ("S".equals(orderSide)) {
            if (pairValue.equals("0")) {
                action = "卖开";
            } else {
                action = "卖平";
            }
        }
        return action;
    }
}
