/*
 * Supplies a new RateFeeCalculator for every quote; no other calculator is ever chosen.
 */
package com.zenretor.djs.core.biz.position.quote;

import com.brilaria.net.TradeQuote;

public final class FeeCalcFactoryImpl implements FeeCalcFactory 
{    
    @Override
    public final FeeCalculator createCalc(TradeQuote tdq)
    {
        return new RateFeeCalculator(tdq);
    }
}
