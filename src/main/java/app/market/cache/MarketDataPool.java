/*
 * Keeps quote lists for at most ten market keys, using a fixed ring of slots to decide which key
 * is dropped when a new one arrives. putItems copies a list in and registers its key, evicting the
 * key held by the slot at nextSlot. getItems returns the stored list only for keys present in the
 * ring, and a fresh empty list otherwise. updateItems merges values into a stored list in place,
 * removeItems empties a list but keeps its key and slot, and clearAll resets map and ring
 * together.
 */
package app.market.cache;

import android.util.SparseArray;

import app.log.Log2;

import com.garsanex.protocol.FuturesNowData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MarketDataPool {
    private final int capacity;
    private final SparseArray<List<FuturesNowData>> cache;
    /**
     * Ring of market keys in insertion order, one per slot; 0 marks an empty slot, which is why
     * eviction only touches keys above 0.
     */
    private final int[] slots;
    private int nextSlot;

    public MarketDataPool() {
        this.capacity = 10;
        this.cache = new SparseArray(10);
        this.slots = new int[10];
        this.nextSlot = 0;
        Arrays.fill(this.slots, 0);
    }

    private boolean containsSlot(int value) {
        boolean found = false;
        for (int i = 0; i < this.slots.length; i++) {
            if (value == this.slots[i]) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Stores a new ArrayList holding the same elements, so later adds or removals on the caller's
     * list leave the pool alone, though the quote objects are shared. Returns the item count, or 0
     * for null or empty input or when addAll reports no change.
     */
    public final int putItems(int i, List<FuturesNowData> items) {
        int itemCount = 0;
        if (items == null || items.size() <= 0) {
            return 0;
        }
        itemCount = items.size();
        List<FuturesNowData> tmpItems = new ArrayList(itemCount);
        boolean rt = tmpItems.addAll(items);
        if (!containsSlot(i)) {
            // Evict the oldest market in round-robin order
            int origin = this.slots[this.nextSlot];
            if (origin > 0) {
                this.cache.get(origin).clear();
                this.cache.delete(origin);
            }
            this.slots[this.nextSlot] = i;
            this.nextSlot++;
            if (this.nextSlot >= this.capacity) {
                this.nextSlot = 0;
            }
        }
        // A key already in the ring keeps its slot; only its list is replaced.
        this.cache.put(i, tmpItems);
        return rt ? itemCount : 0;
    }

    public final List<FuturesNowData> getItems(int i) {
        try {
            if (containsSlot(i)) {
                return (List) this.cache.get(i);
            }
        } catch (Exception e) {
            if (i == 123456) {
                Log2.error("MarketPools", "获取自选数据失败。", e);
            } else if (i == 123457) {
                Log2.error("MarketPools", "获取主力行情数据失败。", e);
            } else {
                Log2.error("MarketPools", "获取" + i + "市场数据失败。", e);
            }
        }
        return new ArrayList(0);
    }

    public final void clearAll() {
        this.cache.clear();
        this.nextSlot = 0;
        Arrays.fill(this.slots, 0);
    }

    public final void removeItems(int i) {
        if (this.cache.get(i) != null) {
            ((List) this.cache.get(i)).clear();
        }
    }

    /**
     * Every stored quote whose symbol matches an incoming one is overwritten in place, the last
     * match winning, so lists already returned by getItems see the change. Returns true whenever
     * the key has a list, even if nothing matched.
     */
    public final boolean updateItems(int tables, List<FuturesNowData> items) {
        boolean updated = false;
        List<FuturesNowData> orgItems = (List) this.cache.get(tables);
        if (orgItems != null) {
            for (FuturesNowData quote : orgItems) {
                for (FuturesNowData quote2 : items) {
                    if (quote.book.symbol.sameAs(quote2.book.symbol)) {
                        quote.copyFrom(quote2);
                    }
                }
            }
            updated = true;
        }
        return updated;
    }

    @Override
    public final String toString() {
        // Gives e.g. [5(3), 0, ...](1, 10): each slot key with its list size when non-zero, then
        // nextSlot and capacity.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < this.capacity; i++) {
            int key = this.slots[i];
            builder.append(key);
            if (key != 0) {
                builder.append("(");
                builder.append(((List) this.cache.get(key)).size());
                builder.append(")");
            }
            if (i != this.capacity - 1) {
                builder.append(", ");
            }
        }
        builder.append("](").append(this.nextSlot).append(", ").append(this.capacity).append(")");
        return builder.toString();
    }
}
