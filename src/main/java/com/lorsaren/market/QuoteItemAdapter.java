/*
 * Quote adapter whose rows use the quote_taxis_item_height2 dimension; its onBindRow replaces the
 * height that the base getView set, because that hook runs after the base binding.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

final class QuoteItemAdapter extends QuoteBaseAdapter {
    public QuoteItemAdapter(Context context, MarketListView listView, SortHeader header, List<QuoteRow> items) {
        super(context, listView, header, items);
    }

    @Override
    protected final void onBindRow(View container, View rowView, TextView nameView, TextView valueView,
                                   QuoteRow row, int position) {
        // This overrides the height set earlier in getView, since onBindRow runs last; width stays
        // MATCH_PARENT.
        rowView.setLayoutParams(new AbsListView.LayoutParams(-1,
                (int) context.getResources().getDimension(R.dimen.quote_taxis_item_height2)));
    }

    /**
     * Empty override: column cells keep only the base text, size and colour binding.
     */
    @Override
    protected final void onBindSubItem(TextView textView, SortColumn column, int position) {
    }
}
