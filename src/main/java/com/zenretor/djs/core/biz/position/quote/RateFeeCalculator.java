/*
 * Works out both fees from a TradeQuote's price fields through computeFee: the first from the buy
 * price and buy offset, the second from the sell price and sell offset.
 */
package com.zenretor.djs.core.biz.position.quote;

import app.util.TextUtil;

import com.brilaria.net.TradeQuote;

public final class RateFeeCalculator extends FeeCalculator
{
    public RateFeeCalculator(TradeQuote params)
    {
        super(params);
    }
    
    // Without a price mode the given price is used as is; otherwise the base price
    // ("0" = given price, else the latest price) plus offset times minimum change.
    private double computeFee(String buyPrice,String sellOffset)
    {
        String priceMode = params.priceMode.trim();
        if(priceMode.equals(""))
        {
            return TextUtil.parseRoundedDouble(buyPrice, 4);
        }
        double offset = TextUtil.parseRoundedDouble(sellOffset, 4);
        double change = TextUtil.parseRoundedDouble(params.priceMinChange, 4);
        double selected = "0".equals(priceMode) ? TextUtil.parseRoundedDouble(buyPrice, 4) : TextUtil.parseRoundedDouble(params.newPrice, 4);
        // For example, with priceMode "1", offset "2", priceMinChange "0.5" and newPrice "10", the
        // result is 2 * 0.5 + 10 = 11.0. A mode made only of spaces trims to empty, so the given
        // price is returned.
        return (offset * change) + selected;        
    }
    
    @Override
    public final double getFirstFee()
    {
        return computeFee(params.buyPrice, params.buyOffset);
    }
    
    @Override
    public final double getSecondFee()
    {
        return computeFee(params.sellPrice, params.sellOffset);
    }
}
