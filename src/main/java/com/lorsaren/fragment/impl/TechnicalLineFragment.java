/*
 * Abstract base for fragments that contain a pull-to-refresh view with id refreshable_view_id and
 * keep callbacks taken from the host activity. onAttach casts the activity to three callback
 * types, and each field stays null if the activity does not implement that type. startPullRefresh
 * opens the pull header and run closes it, so this fragment can be posted as a Runnable to hide
 * the header later. Both only log on failure, for example before the view exists.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;

import app.log.Log2;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.market.update.MarketUpdater;
import com.lorsaren.market.update.ViewListener;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.ViewCallback;

public abstract class TechnicalLineFragment
extends BaseFragment
implements Runnable {
    /**
     * All four stay null until set: the first three in onAttach, and updater by subclasses.
     */
    protected UpdateListener parentCallback = null;
    protected ViewCallback viewCallback = null;
    protected ViewListener updateListener = null;
    protected MarketUpdater updater = null;

    /**
     * getView is null before onCreateView, so the lookup throws and the failure is logged instead
     * of propagated.
     */
    protected final void startPullRefresh() {
        try {
            ((RefreshableView2)this.getView().findViewById(R.id.refreshable_view_id)).startRefresh();
        }
        catch (Exception e) {
            Log2.AppLog.d("TechnicalLineFragment", "\u542f\u52a8\u4e0b\u62c9\u5237\u65b0\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString());
        }
    }

    public final MarketUpdater getUpdater() {
        return this.updater;
    }

    /**
     * Hands the head updater to the parent callback.
     */
    public abstract void notifyDrawerChanged();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Each cast sits in its own try, so a missing interface does not stop the other two
            // from being taken.
            this.viewCallback = (ViewCallback)activity;
        }
        catch (ClassCastException e) {
        }
        try {
            this.parentCallback = (UpdateListener)activity;
        }
        catch (ClassCastException e) {
        }
        try {
            this.updateListener = (ViewListener)activity;
        }
        catch (ClassCastException e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void run() {
        try {
            ((RefreshableView2)this.getView().findViewById(R.id.refreshable_view_id)).hideHeader();
        }
        catch (Exception e) {
            Log2.AppLog.d("TechnicalLineFragment", "\u5173\u95ed\u4e0b\u62c9\u5237\u65b0\u65f6\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString());
        }
    }
}
