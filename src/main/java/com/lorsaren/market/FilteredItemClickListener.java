/*
 * Returns the tapped search result to the caller by putting that StockBase's name under
 * selectName, setting result -1 (RESULT_OK) and finishing the page.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.stock.StockBase;

final class FilteredItemClickListener implements AdapterView.OnItemClickListener
{
    final TradeServerSelectPage page;
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final Intent intent = new Intent();
        // Position n indexes the filtered search adapter, not page.serverList, which is the list
        // the full-list listener reads.
        intent.putExtra("selectName", ((StockBase)this.page.serverSearchAdapter.getItem(n)).getName());
        this.page.setResult(-1, intent);
        this.page.finish();
    }
    
    FilteredItemClickListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
