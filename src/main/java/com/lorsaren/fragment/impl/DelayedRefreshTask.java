/*
 * When run, asks the fragment's service for fresh commodity detail and then has the index layout
 * reload after a delay.
 */
package com.lorsaren.fragment.impl;

final class DelayedRefreshTask implements Runnable{

    final KLineFragment fragment;

    DelayedRefreshTask(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.klineService.reqCommodityDetail();
        fragment.indexLayout.reloadDelayed();
    }
}
