/*
 * Expiry listener that acts only when the host's statusCode is exactly 33792. It then logs,
 * reinitializes the TrendManager, resets the host state and dispatches code 6, in that order.
 */
package com.auth.login;

import app.log.Log2;
import app.market.cache.ExpiryListener;
import com.lorsaren.shared.ActivityBridge;

final class TrendCleanCallback
        implements ExpiryListener
{
    TrendCleanCallback(TrendManager trendmanager)
    {
        owner = trendmanager;
    }

    @Override
    public final void onExpired()
    {
        if (owner.host.statusCode == 33792)
        {
            Log2.debugLog.info("JQuoteDataTrend", "==\u5df2\u6e05\u7406\u8d70\u52bf1==");
            owner.reInit();
            owner.host.resetState();
            ActivityBridge.dispatchCode(6);
        }
    }

    final TrendManager owner;
}
