/*
 * Told by RTPullListView when scrolling starts and when it goes idle again.
 */
package com.zenretor.djs.app.widget;

/**
 * RTPullListView 的滚动开始与结束通知，用于滚动期间暂停行情推送。
 */
public interface OnScrollStateListener {

    void onScrollStarted();

    void onScrollEnded();
}
