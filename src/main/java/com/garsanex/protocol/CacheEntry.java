/*
 * Timestamp slot owned by a QuoteCache, used as the value type of its time maps.
 */
package com.garsanex.protocol;

public final class CacheEntry
{
    final QuoteCache owner;
    public long time;
    
    public CacheEntry(final QuoteCache owner) {
        this.owner = owner;
    }
}
