/*
 * Hands the fragment's chart view to callers through ViewProvider, reading the klineView field
 * again on every call.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

final class ChartViewProvider implements ViewProvider
{
    final KLineFragment fragment;

    ChartViewProvider(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final View getView()
    {
        return fragment.klineView;
    }
}
