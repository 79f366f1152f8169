package com.lorsaren.fasttrade;

/**
 * A Runnable wrapper, so tradeManager.checkConnection() can be posted or scheduled.
 */
final class g implements Runnable
{

    @Override
    public final void run()
    {
        trade.tradeManager
                .checkConnection();
    }

    g(final FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
