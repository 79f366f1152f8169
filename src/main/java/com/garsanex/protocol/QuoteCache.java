/*
 * Lazily created shared cache that holds a StockSnapshot array and two maps of CacheEntry
 * timestamps, one keyed by a snapshot's level and one by Symbol. Call order matters: setItems must
 * come before init, because init sizes the level map from the items and also creates the Symbol
 * map. Before init the getters return 0, and setTime and setTimeById need init to have run. No
 * method here uses the public Hashtable.
 */
package com.garsanex.protocol;

import com.brilaria.quote.time.TimeUtil;
import com.app.stock.DosDateTime;

import java.util.HashMap;
import java.util.Hashtable;

public final class QuoteCache {
    private static QuoteCache instance;
    private HashMap<Symbol, CacheEntry> timesByKey;
    private HashMap<Integer, CacheEntry> timesById;
    private StockSnapshot[] items;
    public Hashtable table = new Hashtable();

    public static QuoteCache getInstance() {
        if (QuoteCache.instance == null) {
            QuoteCache.instance = new QuoteCache();
        }
        return QuoteCache.instance;
    }

    public final long getTime(final Symbol symbol) {
        final CacheEntry entry = (this.timesByKey != null) ? this.timesByKey.get(symbol) : null;
        return entry != null ? entry.time : 0L;
    }

    /**
     * Linear scan returning the first non-null snapshot whose level equals n, or null when items
     * is unset or nothing matches.
     */
    public final StockSnapshot getItem(final int n) {
        if (this.items == null) {
            return null;
        }
        for (int length = this.items.length, i = 0; i < length; ++i) {
            if (this.items[i] != null && n == this.items[i].level) {
                return this.items[i];
            }
        }
        return null;
    }

    /**
     * Updates only levels that init registered; an unknown id is ignored rather than added. The
     * remove-then-put keeps the same entry object.
     */
    public final void setTimeById(final int n, final long time) {
        final CacheEntry value = this.timesById.remove(n);
        if (value != null) {
            value.time = time;
            this.timesById.put(n, value);
        }
    }

    /**
     * Copies the given snapshot into every stored snapshot with the same level, so duplicates all
     * receive it. items must already be set.
     */
    public final void updateItem(final StockSnapshot stockSnapshot) {
        for (int length = this.items.length, i = 0; i < length; ++i) {
            if (this.items[i] != null && stockSnapshot.level == this.items[i].level) {
                this.items[i].copyFrom(stockSnapshot);
            }
        }
    }

    /**
     * Reuses the existing entry for the key or creates one, so each Symbol keeps a single entry; a
     * null key is ignored. Symbol's equals and hashCode decide which keys match.
     */
    public final void setTime(final Symbol key, final long time) {
        if (key != null) {
            CacheEntry value = this.timesByKey.remove(key);
            if (value == null) {
                value = new CacheEntry(this);
            }
            value.time = time;
            this.timesByKey.put(key, value);
        }
    }

    public final void setItems(final StockSnapshot[] items) {
        this.items = items;
    }

    public final long getTimeById(final int n) {
        return (this.timesById != null && this.timesById.get(n) != null) ? this.timesById.get(n).time : 0L;
    }

    /**
     * Runs once, because a non-null level map makes later calls do nothing. Every item gets a time
     * of 0 under its level cast to int. Items with the same level share one map slot. items must
     * be non-null with no null elements.
     */
    public final void init() {
        if (this.timesById == null) {
            final int length = this.items.length;
            final DosDateTime dosDateTime = new DosDateTime();
            dosDateTime.loadDefault();
            dosDateTime.clearTime();
            TimeUtil.toEpochSeconds(dosDateTime);
            this.timesById = new HashMap<Integer, CacheEntry>();
            for (int i = 0; i < length; ++i) {
                final CacheEntry value = new CacheEntry(this);
                value.time = 0L;
                this.timesById.put((int) this.items[i].level, value);
            }
            this.timesByKey = new HashMap<Symbol, CacheEntry>();
        }
    }
}
