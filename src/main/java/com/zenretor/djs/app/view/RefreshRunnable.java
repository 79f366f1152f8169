/*
 * Wraps a call to the owner's sendVisibleQuote so it can be run later as a Runnable.
 */
package com.zenretor.djs.app.view;

final class RefreshRunnable implements Runnable {

    final MyselfTaxisFrontPageView owner;

    RefreshRunnable(MyselfTaxisFrontPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.sendVisibleQuote();
    }
}
