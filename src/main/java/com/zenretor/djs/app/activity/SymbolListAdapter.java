/*
 * Adapter for the whole-symbol list that reuses TaxisBaseAdapter and only fixes the size of each
 * row.
 */
package com.zenretor.djs.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.zenretor.djs.app.adapter.TaxisBaseAdapter;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

final class SymbolListAdapter extends TaxisBaseAdapter {
	public SymbolListAdapter(Context context, MarketListView listView, SortHeader header, List<QuoteRow> items) {
		super(context, listView, header, items);
	}

	/**
	 * Each bound row gets full width and the height of the quote_taxis_item_height2 dimension.
	 * getDimension returns pixels as a float and the cast truncates, so 48.75 becomes 48.
	 */
	@Override
	protected final void onItemViewBound(View view) {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				(int) this.context.getResources().getDimension(R.dimen.quote_taxis_item_height2));
		view.setLayoutParams(layoutParams);
	}
}
