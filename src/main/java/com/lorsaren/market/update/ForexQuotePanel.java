/*
 * Shows forex settlement, open, high and low prices, each formatted against the previous close
 * with the book's decimal count. applySignColor colors each view by the leading sign and then
 * strips that sign. updateData passes the same data to any child panel before filling its own
 * fields.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.TextUtil;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.qingxidazong.R;

public final class ForexQuotePanel extends QuotePanel {
	private TextView averagePriceView = null;
	private TextView openView = null;
	private TextView maxView = null;
	private TextView minView = null;

	public ForexQuotePanel(View view, Activity activity) {
		super(view, activity);
		this.averagePriceView = (TextView) view.findViewById(R.id.tvforexAveragerPrice);
		this.openView = (TextView) view.findViewById(R.id.tvforexOpen);
		this.maxView = (TextView) view.findViewById(R.id.tvforexMax);
		this.minView = (TextView) view.findViewById(R.id.tvforexMin);
		// Setting container lets setChild place a child panel's view inside the forex header.
		this.container = (ViewGroup) view.findViewById(R.id.forexHeadLayout);
		// Type 2 marks the forex layout; the futures panel uses 1.
		this.panelType = 2;
	}

	@Override
	public final void updateData(FuturesNowData data, short ratio, int timeSalesCount) {
		if (this.child != null) {
			this.child.updateData(data, ratio, timeSalesCount);
		}

		byte precision = data.book.decimals;
				
		// preClose is the only reference for all four fields, so a zero previous close makes every
		// difference be taken against zero.
		float preClose = data.prevClose;
		
		String str = TextUtil.formatSignedDiff(data.settlePrice,preClose , precision);
		
		String value = QuotePanel.applySignColor(this.averagePriceView, str);
		this.averagePriceView.setText(value);

		str = TextUtil.formatSignedDiff(data.openPrice, preClose,
				precision);

		value = QuotePanel.applySignColor(this.openView, str);
		this.openView.setText(value);

		str = TextUtil.formatSignedDiff(data.highPrice, preClose,
				precision);

		value = QuotePanel.applySignColor(this.maxView, str);
		this.maxView.setText(value);

		str = TextUtil.formatSignedDiff(data.lowPrice, preClose,
				precision);

		value = QuotePanel.applySignColor(this.minView, str);
		this.minView.setText(value);	
	}
}
