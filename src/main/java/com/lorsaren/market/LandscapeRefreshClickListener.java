/*
 * Click listener that asks the landscape trend activity to reload, the same call that its refresh
 * callback makes.
 */
package com.lorsaren.market;

import android.view.View;

final class LandscapeRefreshClickListener implements View.OnClickListener
{
    final TrendLandscapeActivity activity;
    
    public final void onClick(final View view) {
        this.activity.reload();
    }
    
    LandscapeRefreshClickListener(final TrendLandscapeActivity activity) {
        this.activity = activity;
    }
}
