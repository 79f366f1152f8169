/*
 * Item click listener that passes the activity and the tapped position to the static
 * WholeSelfListActivity.openSymbolDetail.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class WholeSelfItemClickListener implements AdapterView.OnItemClickListener
{
    final WholeSelfListActivity activity;
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        WholeSelfListActivity.openSymbolDetail(this.activity, n);
    }
    
    WholeSelfItemClickListener(final WholeSelfListActivity activity) {
        this.activity = activity;
    }
}
