/*
 * Creates the fee calculator used for a given trade quote.
 */
package com.zenretor.djs.core.biz.position.quote;

import com.brilaria.net.TradeQuote;

public interface FeeCalcFactory
{   
    FeeCalculator createCalc(TradeQuote tdq);
}
