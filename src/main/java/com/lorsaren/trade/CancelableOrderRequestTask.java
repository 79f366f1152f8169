/*
 * Runnable that calls request() on the cancelable order page it was built with.
 */
package com.lorsaren.trade;

final class CancelableOrderRequestTask implements Runnable {
    final CancelableOrderPage page;

    CancelableOrderRequestTask(CancelableOrderPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.request();
    }
}
