/*
 * Runnable that asks the fragment's pager to refresh its list; pagerView must exist when it runs.
 */
package com.lorsaren.fragment.impl;

/**
 * Posted on code 1506: requests the first news page again.
 */
final class SymbolInfoReloadTask implements Runnable {

    final SymbolInfoFragment fragment;

    SymbolInfoReloadTask(SymbolInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.pagerView.refreshList();
    }
}
