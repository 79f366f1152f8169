/*
 * Returns the tapped row of the full server list by taking the name of the StockBase at that
 * position in page.serverList, setting it as selectName with result -1 (RESULT_OK), and finishing.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.stock.StockBase;

final class ServerSelectItemClickListener implements AdapterView.OnItemClickListener
{
    final TradeServerSelectPage page;
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        final Intent intent = new Intent();
        intent.putExtra("selectName", ((StockBase)this.page.serverList.get(n)).getName());
        this.page.setResult(-1, intent);
        this.page.finish();
    }
    
    ServerSelectItemClickListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
