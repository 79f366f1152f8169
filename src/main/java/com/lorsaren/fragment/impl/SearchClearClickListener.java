/*
 * Runnable that tells the fragment's pagerView to cancel loading; pagerView must be set when it
 * runs.
 */
package com.lorsaren.fragment.impl;

/**
 * Posted on code 4503: ends a pending refresh or load-more of the news pager.
 */
final class SearchClearClickListener implements Runnable {

    final SymbolInfoFragment fragment;

    SearchClearClickListener(SymbolInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.pagerView.cancelLoading();
    }
}
