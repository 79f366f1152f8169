/*
 * ViewCallback whose onRefresh reloads the landscape trend activity, the same call the refresh
 * button's click listener makes.
 */
package com.lorsaren.market;

import com.lorsaren.view.ViewCallback;

final class LandscapeRefreshListener implements ViewCallback
{
    final TrendLandscapeActivity activity;
    
    public final void onRefresh() {
        this.activity.reload();
    }
    
    LandscapeRefreshListener(final TrendLandscapeActivity activity) {
        this.activity = activity;
    }
}
