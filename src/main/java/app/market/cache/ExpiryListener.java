/*
 * Callback that TradeTracker.removeExpired fires when the removed record belongs to the quote
 * being shown.
 */
package app.market.cache;

/**
 * 当前商品交易结束时的回调
 */
public interface ExpiryListener {
    void onExpired();
}
