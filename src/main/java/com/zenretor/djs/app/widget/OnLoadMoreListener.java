/*
 * Called by RTPullListView to load more rows when scrolling stops on the last row.
 */
package com.zenretor.djs.app.widget;

/**
 * RTPullListView 滚动到最后一行停下时的加载更多回调。
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
