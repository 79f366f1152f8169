/*
 * Base for fee calculators: keeps the TradeQuote they read and leaves both fee values to
 * subclasses.
 */
package com.zenretor.djs.core.biz.position.quote;

import com.brilaria.net.TradeQuote;

public abstract class FeeCalculator
{
    protected final TradeQuote params;
    
    public FeeCalculator(TradeQuote params)
    {
        this.params = params;
    }
    
    public abstract double getFirstFee();
    public abstract double getSecondFee();
}
