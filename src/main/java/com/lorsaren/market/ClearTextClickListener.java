/*
 * Click listener that empties the server selection page's search input by setting its text to an
 * empty string.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener
{
    final TradeServerSelectPage page;
    
    public final void onClick(final View view) {
        this.page.searchInput.setText((CharSequence)"");
    }
    
    ClearTextClickListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
