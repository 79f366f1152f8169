package com.lorsaren.taxis;

/**
 * Listener of the header of a MarketListView, set through setHeaderListener.
 */
public interface DynamicDataItem {
}
