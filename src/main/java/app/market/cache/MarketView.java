/*
 * Binds one market key to a single MarketDataPool shared by all instances and created by the first
 * constructor call under double-checked locking; the no-argument constructor uses key -1.
 */
package app.market.cache;

import com.garsanex.protocol.FuturesNowData;

import java.util.List;

public class MarketView {
    private static MarketDataPool pool;
    private final int marketId;

    public MarketView() {
        this(-1);
    }

    public MarketView(int tables) {
        this.marketId = tables;
        if (pool == null) {
            synchronized (MarketView.class) {
                if (pool == null) {
                    pool = new MarketDataPool();
                }
            }
        }
    }

    public static final MarketDataPool getPool() {
        return pool;
    }

    /**
     * An empty pool result, whether the key is absent or its list was emptied, stores the
     * converted list and returns it; otherwise the new values merge into the stored list, which is
     * returned.
     */
    public final List<FuturesNowData> updateQuotes(Object quotes) {
        List<FuturesNowData> items = new ReceiverConverter().convertToQuotes(quotes);
        if (pool.getItems(this.marketId).isEmpty()) {
            pool.putItems(this.marketId, items);
            return items;
        }
        pool.updateItems(this.marketId, items);
        return pool.getItems(this.marketId);
    }

    public final List<FuturesNowData> getCachedQuotes() {
        return pool.getItems(this.marketId);
    }

    public final void clearCache() {
        pool.removeItems(this.marketId);
    }

    @Override
    public String toString() {
        return "当前市场ID：" + this.marketId + "，商品数量：" + pool.getItems(this.marketId).size();
    }
}
