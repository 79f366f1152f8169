/*
 * When the first query tab becomes checked, this sets currentTab to 0, shows that tab's view,
 * hides the other two, and then asks the page to reload.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.app.stock.DialogHelper;

final class QueryTabOneListener implements CompoundButton.OnCheckedChangeListener {
    final QueryPage page;
    private final View showView;
    private final View hideViewA;
    private final View hideViewB;

    QueryTabOneListener(QueryPage page, View show, View hideA, View hideB) {
        this.page = page;
        showView = show;
        hideViewA = hideA;
        hideViewB = hideB;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking is ignored, so only the newly selected tab acts.
        if (checked) {
            page.currentTab = 0;
            showView.setVisibility(View.VISIBLE);
            hideViewA.setVisibility(View.GONE);
            hideViewB.setVisibility(View.GONE);
            // The views switch in every case, but request() is skipped while checkRequestInterval
            // returns true.
            if (!DialogHelper.checkRequestInterval()) {
                page.request();
            }
        }
    }
}
