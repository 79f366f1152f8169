/*
 * List view for trade quotes that extends MarketListView. Each of its three constructors calls
 * enableHeaderMode right after the superclass constructor, and it stores a SortMarker given
 * through setSortMarker.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.util.AttributeSet;

// MarketListView for trade quote prices showing

public class TradeListView extends MarketListView
{
    public TradeListView(Context context)
    {
        super(context);
        enableHeaderMode();
    }
    
    
    public TradeListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        enableHeaderMode();
    }
    
    public TradeListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        enableHeaderMode();
    }

    // 交易页面传入的表头标识
    SortMarker sortMarker;

    public final void setSortMarker(SortMarker sortMarker)
    {
        // Stored as given. The field is package-private, so other classes in this package can read
        // it directly.
        this.sortMarker = sortMarker;
    }
}
