/*
 * Hides the fragment's pull-to-refresh header when the toggled element becomes visible; turning it
 * invisible leaves the header as it is.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.view.ToggleListener;

final class KLineVisibilityListener implements ToggleListener {

    final KLineFragment fragment;

    KLineVisibilityListener(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onToggle(boolean visible)
    {
        if (visible)
            fragment.refreshView.hideHeader();
    }
}
