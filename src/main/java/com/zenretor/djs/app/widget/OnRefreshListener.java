/*
 * Called by RTPullListView when a pull is released past the header's height.
 */
package com.zenretor.djs.app.widget;

/**
 * RTPullListView 下拉后松开时的刷新回调。
 */
public interface OnRefreshListener {

    void onRefresh();
}
