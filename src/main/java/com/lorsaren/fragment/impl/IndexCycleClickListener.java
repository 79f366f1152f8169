/*
 * Routes clicks from the two chart buttons to IndexCycleLayout.showPopup, choosing the popup type
 * from the clicked view id.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

import com.lorsaren.qingxidazong.R;

/**
 * The kline button opens the period popup (type 272), the index button the indicator popup.
 */
final class IndexCycleClickListener implements View.OnClickListener
{
    final IndexCycleLayout layout;

    IndexCycleClickListener(IndexCycleLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v)
    {
        // Any id other than multiKline yields 273.
        layout.showPopup(v.getId() == R.id.multiKline ? 272 : 273);
    }
}
