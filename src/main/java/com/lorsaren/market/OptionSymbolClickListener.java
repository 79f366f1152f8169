/*
 * Routes a click on its view to the option symbol list activity's refresh handler and ignores
 * which view was clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class OptionSymbolClickListener implements View.OnClickListener {
    private final OptionSymbolListActivity activity;

    OptionSymbolClickListener(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick( View src ){
        activity.onRefreshClick();
    }
}
