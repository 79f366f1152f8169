/*
 * Pauses quote pushing while the list scrolls. On scroll start it locks the front page list and
 * stops the push; on scroll end it unlocks the list and requests quotes for the visible rows.
 */
package com.zenretor.djs.app.view;

import com.zenretor.djs.app.widget.OnScrollStateListener;

final class TaxisPushListener implements OnScrollStateListener {

    final TaxisFrontPageView frontPage;

    TaxisPushListener(TaxisFrontPageView frontPage) {
        this.frontPage = frontPage;
    }

    @Override
    public final void onScrollStarted() {
        frontPage.listView.setScrollLocked(true);
        frontPage.quoteService.stopPush();
    }

    @Override
    public final void onScrollEnded() {
        frontPage.listView.setScrollLocked(false);
        frontPage.sendVisibleQuote();
    }
}
