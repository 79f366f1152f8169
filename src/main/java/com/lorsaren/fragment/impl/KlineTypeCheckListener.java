/*
 * Turns a day, week or month radio check into a period change. The button id maps to a period
 * code, the code's index in KlineView.periodTypes is applied with the current
 * QuoteSettings.subType, and the code is then recorded as QuoteSettings.tabMode.
 */
package com.lorsaren.fragment.impl;

import android.widget.RadioGroup;

import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

/**
 * Day, week and month buttons of IndexCycleLayout. A check made by the layout itself (loading
 * set) only clears the flag.
 */
final class KlineTypeCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final IndexCycleLayout layout;

    KlineTypeCheckListener(IndexCycleLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // -1 arrives when the group's check is cleared; there is nothing to apply.
        if (checkedId == -1) {
            return;
        }
        // The flag absorbs exactly one check made by the layout, then normal handling resumes.
        if (layout.loading) {
            layout.loading = false;
            return;
        }
        // 10, 11 and 20 are the day, week and month codes, as in IndexCycleLayout.syncCheckedCycle
        // and the period codes of KlineView.periodTypes.
        int tabMode;
        if (checkedId == R.id.dayKline) {
            tabMode = 10;
        } else if (checkedId == R.id.weekKline) {
            tabMode = 11;
        } else if (checkedId == R.id.monthKline) {
            tabMode = 20;
        } else {
            // Other buttons in the group are ignored.
            return;
        }
        int[] periodTypes = KlineView.periodTypes;
        // If the code is absent from periodTypes, nothing is applied and tabMode stays as it was.
        for (int i = 0; i < periodTypes.length; i++) {
            if (periodTypes[i] == tabMode) {
                new KlineIntervalController(layout.getContext(), layout.callback).applyPeriod(i, QuoteSettings.subType);
                QuoteSettings.tabMode = tabMode;
                break;
            }
        }
    }
}
