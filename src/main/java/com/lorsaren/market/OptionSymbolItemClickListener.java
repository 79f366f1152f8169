/*
 * Handles a pick in the sub-market drop-down. A new position clears the summary, sets the title,
 * selects that entry in the market cache, prunes invalid entries, shows loading and recomputes the
 * sort order. The popup is dismissed on every pick.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.log.Log2;

final class OptionSymbolItemClickListener implements AdapterView.OnItemClickListener {
    private final OptionSymbolListActivity activity;

    OptionSymbolItemClickListener(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        // 如果子市场没有变化，不使用重设标题等数据。
        if( activity.subMarketSelection != position ){
            OptionSymbolListActivity.clearSummary(activity);

            String title = (String) activity.subMarketNames.get( position );

            activity.titleView.setTitle(title);

            activity.dataCenter.marketCache.select( position );

            activity.dataCenter.marketCache.removeInvalid();

            activity.titleView.showLoading();

            // The previously selected index and the index for the tapped position go in together,
            // so both the old and the new sub-market reach the sort computation.
            activity.computeSortOrder(
                    activity.currentSubMarket.getSelected(),
                    activity.currentSubMarket.getIndexAt(position)
            );

            Log2.info(OptionSymbolListActivity.TAG, "选中" + title);
        }

        activity.subMarketSelection = position;
        // 关闭下拉菜单。
        activity.subMarketPopup.dismiss();
    }
}
