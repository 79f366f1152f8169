/*
 * Runnable that reads the first and last visible positions of the order holder list and passes
 * them to AppContext.updateVisibleRange, so that range matches the screen at the time it runs.
 */
package com.lorsaren.trade;

import com.auth.login.AppContext;

final class OrderHolderRefreshTask implements Runnable {
    final OrderHolderPage page;

    OrderHolderRefreshTask(OrderHolderPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        int firstVisible = page.listView.getFirstVisiblePosition();
        int lastVisible = page.listView.getLastVisiblePosition();
        AppContext.getInstance().updateVisibleRange(firstVisible, lastVisible);
    }
}
