package com.lorsaren.fasttrade;

/**
 * A Runnable wrapper, so tradeManager.update() can be posted or scheduled.
 */
final class g implements Runnable
{

    @Override
    public final void run()
    {
        trade.tradeManager
                .update();
    }

    g(final FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
