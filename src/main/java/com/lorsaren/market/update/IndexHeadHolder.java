/*
 * Shows an index quote's open, high and low, each formatted by TextUtil.formatSignedDiff against
 * the previous close with the book's decimal count and passed through applySignColor before being
 * set. updateData refreshes any attached child panel first, then its own three views.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.TextUtil;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.qingxidazong.R;

/**
 * 指数的交易报价HEAD
 */
public final class IndexHeadHolder extends QuotePanel {

	private TextView openView = null;
	private TextView maxView = null;
	private TextView minView = null;

	public IndexHeadHolder(View rootView, Activity activity) {
		super(rootView, activity);

		// head
		openView = (TextView) rootView.findViewById(R.id.tvindexOpen);
		maxView = (TextView) rootView.findViewById(R.id.tvindexMax);
		minView = (TextView) rootView.findViewById(R.id.tvindexMin);

		// The container and a panelType of 3 are stored on the QuotePanel base once the three
		// value views are found.
		container = (ViewGroup) rootView.findViewById(R.id.indexHeadLayout);
		this.panelType = 3;

	}

	// 报价数据刷新
	@Override
	public void updateData(FuturesNowData quote, short handUnit,int type) {
		// 子面板同步刷新
		if (child != null) {
			// The child gets the same arguments and is refreshed before this panel's views, and
			// only when one is attached.
			child.updateData(quote, handUnit,type);
		}

		byte decimal = quote.book.decimals;
		float pclose = quote.prevClose;
		String txt = TextUtil.formatSignedDiff(quote.openPrice, pclose, decimal);
		txt = applySignColor(openView, txt);
		openView.setText(txt);

		txt = TextUtil.formatSignedDiff(quote.highPrice, pclose, decimal);
		txt = applySignColor(maxView, txt);
		maxView.setText(txt);

		txt = TextUtil.formatSignedDiff(quote.lowPrice, pclose, decimal);
		txt = applySignColor(minView, txt);
		minView.setText(txt);

	}

}
