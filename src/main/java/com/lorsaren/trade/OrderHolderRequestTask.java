/*
 * Runnable that calls request() on the order holder page it was built with.
 */
package com.lorsaren.trade;

final class OrderHolderRequestTask implements Runnable {
    final OrderHolderPage page;

    OrderHolderRequestTask(OrderHolderPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.request();
    }
}
