/*
 * Interface with no methods, used as the type of the risk tip fragment's listener.
 */
package com.lorsaren.trade;

public interface RiskTipCallback {
}
