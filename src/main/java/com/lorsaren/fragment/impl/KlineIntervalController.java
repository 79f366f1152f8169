/*
 * Turns a period choice into chart updates: applyPeriod looks the code up in
 * KlineView.periodTypes, stores subType in QuoteSettings, passes both as strings to the chart
 * callbacks, then refreshes. refreshData alone just asks the chart to reload.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;

import com.garsanex.protocol.QuoteSettings;
import com.zenretor.djs.app.config.ViewCallback;
import com.lorsaren.view.KlineView;

/**
 * Hands a chosen K-line period to the chart: the period code becomes the K-line type, the sub
 * type (minutes of the custom period) its count label, both are saved through onResult, and the
 * chart reloads.
 */
final class KlineIntervalController
{
    private final ViewCallback chart;

    /**
     * The context is not needed here.
     */
    KlineIntervalController(Context context, ViewCallback chart)
    {
        this.chart = chart;
    }

    final void applyPeriod(int periodIndex, int subType)
    {
        // periodIndex must be a valid index of periodTypes.
        int periodType = KlineView.periodTypes[periodIndex];
        String ktype = String.valueOf(periodType);
        String ktypeCount = String.valueOf(subType);
        // Stored globally; KlineTypeCheckListener passes it back on day, week and month switches.
        QuoteSettings.subType = subType;
        chart.onMessage(ktype);
        chart.onError(ktypeCount);
        chart.onResult(ktype, periodType, ktypeCount);
        refreshData();
    }

    final void refreshData()
    {
        chart.refresh();
    }
}
