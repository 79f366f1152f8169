/*
 * Fills the futures quote header from FuturesNowData. Prices are shown as differences from the
 * previous settlement, or from the previous close when the settlement is zero. Volumes, the volume
 * ratio, the commitment ratio and the order difference are built as signed strings. Each signed
 * string goes through applySignColor, which sets the color from the leading sign and strips it, so
 * signs are added only to pick colors. A child panel, if set, gets the same data first.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.TextUtil;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.qingxidazong.R;

public final class FuturesQuotePanel extends QuotePanel {
	private TextView appointView = null;
	private TextView averagePriceView = null;
	private TextView totalHandView = null;
	private TextView openQuotationView = null;
	private TextView reQuantityView = null;
	private TextView outerTrayView = null;
	private TextView poorComView = null;
	private TextView harYesView = null;
	private TextView nowHandView = null;
	private TextView maxView = null;
	private TextView minView = null;
	private TextView innerTrayView = null;
	private TextView riseLimitView = null;
	private TextView fallLimitView = null;

	public FuturesQuotePanel(View view, Activity activity) {
		super(view, activity);
		this.appointView = (TextView) view.findViewById(R.id.tvfutureAppoint);
		this.averagePriceView = (TextView) view
				.findViewById(R.id.tvfutureAveragerPrice);
		this.totalHandView = (TextView) view
				.findViewById(R.id.tvfutureTotalHand);
		this.openQuotationView = (TextView) view
				.findViewById(R.id.tvfutureOpenQuotation);
		this.reQuantityView = (TextView) view
				.findViewById(R.id.tvfutureReQuantity);
		this.outerTrayView = (TextView) view
				.findViewById(R.id.tvfutureOuterTray);
		this.poorComView = (TextView) view.findViewById(R.id.tvfuturePoorCom);
		this.harYesView = (TextView) view.findViewById(R.id.tvfutureHarYes);
		this.nowHandView = (TextView) view.findViewById(R.id.tvfutureNowHand);
		this.maxView = (TextView) view.findViewById(R.id.tvfutureMax);
		this.minView = (TextView) view.findViewById(R.id.tvfutureMin);
		this.innerTrayView = (TextView) view
				.findViewById(R.id.tvfutureInnerTray);
		this.riseLimitView = (TextView) view
				.findViewById(R.id.tvfutureRiseLimit);
		this.fallLimitView = (TextView) view
				.findViewById(R.id.tvfutureFallLimit);
		this.container = (ViewGroup) view.findViewById(R.id.futrueHeadLayout);
		
		this.panelType = 1;
	}

	@Override
	public final void updateData(FuturesNowData data, short ratio, int timeSalesCount) {
		byte precision = data.book.decimals;
				
		// lastPrice serves only as a flag: a zero last price with both order book totals at zero
		// blanks the commitment ratio and the order difference.
		String lastPrice = data.lastPrice == 0 ? " -" : String.valueOf(data.lastPrice);
		float settleBase = data.prevSettle;
		
		// For example, prevSettle 0 and prevClose 3500 make 3500 the base for every price field
		// below.
		if (settleBase == 0) {
			settleBase = data.prevClose;
		}
		
		if (this.child != null) {
			this.child.updateData(data, ratio, timeSalesCount);
		}
				
		String str = TextUtil.formatSignedDiff(data.settlePrice,
				settleBase, precision);
		
		String value = QuotePanel.applySignColor(this.averagePriceView, str);
		this.averagePriceView.setText(value);
				
		str = TextUtil.formatSignedDiff(settleBase, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.harYesView, str);
		this.harYesView.setText(value);
		
		str = String.valueOf(data.totalVolume);
		
		// Zero volume shows " -"; since the text has no sign, it gets the neutral color directly
		// below.
		if (str.equals("0")) {
			str = " -";
		}
		
		this.totalHandView.setTextColor(-7);
		this.totalHandView.setText(str);
	     
	    // sellVolume is scaled by ratio before formatting.
	    str = TextUtil.formatNumberScaled(data.sellVolume, 0, true, ratio);
		
		if (str.equals("0")) {
			str = " -";
		}
		
		// Only sets the text color; the text keeps its sign.
		value = QuotePanel.applySignColor(this.nowHandView, str);
		this.nowHandView.setText(str);
	
		str = TextUtil.formatSignedDiff(data.openPrice, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.openQuotationView, str);
		this.openQuotationView.setText(value);

		str = TextUtil.formatSignedDiff(data.highPrice, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.maxView, str);
		this.maxView.setText(value);

		str = TextUtil.formatSignedDiff(data.lowPrice, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.minView, str);
		this.minView.setText(value);

		str = TextUtil.formatSignedDiff(data.askBase, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.riseLimitView, str);
		this.riseLimitView.setText(value);
		
		str = TextUtil.formatSignedDiff(data.midBase, settleBase, precision);
		
		value = QuotePanel.applySignColor(this.fallLimitView, str);
		this.fallLimitView.setText(value);
		
		// The '-' only makes applySignColor paint the inner volume in the fall color before
		// removing it again; volume 0 gives "-0", which is replaced by " -" and stays neutral.
		str = String.valueOf((long) data.innerVolume);
		str = "-" + str;
		if (str.equals("-0")) {
			str = " -";
		}
	
		value = QuotePanel.applySignColor(this.innerTrayView, str);
		this.innerTrayView.setText(value);

		// Likewise, '+' picks the rise color for the outer volume.
		str = String.valueOf((long) data.outerVolume);
		str = "+" + str;
		if (str.equals("+0")) {
			str = " -";
		}
		
		value = QuotePanel.applySignColor(this.outerTrayView, str);
		this.outerTrayView.setText(value);

		// The prefix sets the color only: above 1 is rise, exactly 1 is neutral, below 1 is fall;
		// a ratio of 1.25 becomes "+1.25" and is shown as 1.25 in the rise color.
		if (data.volumeRatio > 1) {
			str = "+";
		} else if (data.volumeRatio == 1) {
			str = " ";
		} else {
			str = "-";
		}

		str = str + TextUtil.formatFloat(data.volumeRatio, 2);
		if (str.equals("-0.00")) {
			str = " -";
		}
		
		value = QuotePanel.applySignColor(this.reQuantityView, str);
		this.reQuantityView.setText(value);

		// Each side's book volumes are summed over the reported level count and divided by ratio
		// with integer division.
		long bpricelong = 0;
		long spricelong = 0;
				
		int i = 0;
		if (data.bidStructCount == 0) {
			bpricelong = 0;
		} else {
			for (i = 0; i < data.bidStructCount; i++) {
				bpricelong += data.bidLevels[i].volume;
			}
			
			bpricelong = bpricelong / (long) ratio;
		}
		
		if (data.askStructCount == 0) {
			spricelong = 0;
		} else {
			for (i = 0; i < data.askStructCount; i++) {
				spricelong += data.askLevels[i].volume;
			}
			
			spricelong = spricelong / (long) ratio;
		}
		
		// Commitment ratio is (bid - ask) / (bid + ask) * 100: bid 300, ask 100 and ratio 1 give
		// 200 / 400 * 100 = 50. That value is formatted with two decimals, prefixed with '+' for
		// the rise color and shown with a trailing '%'. A zero total blanks it.
		if ((!lastPrice.equals(" -")) || (bpricelong != 0 || spricelong != 0)) {
			if ((double) (bpricelong + spricelong) != 0.0D)
				str = TextUtil
						.formatFloat(
								(float) ((double) (bpricelong - spricelong) / (double) (bpricelong + spricelong)) * 100.0F,
								2);
			else
				str = " -";
		} else {
			str = " -";
		}

		if (((lastPrice.equals(" -")) && (bpricelong == 0 && spricelong == 0)))
			str = " -";
		else if ((int) (bpricelong - spricelong) > 0) {
			str = "+" + str;
		} else if ((int) (bpricelong - spricelong) < 0) {
			str = "-" + str;
		} else {
			// Equal sides show " 0.00" in the neutral color.
			str = " 0.00";
		}

		value = QuotePanel.applySignColor(this.appointView, str);

		// The placeholder is shown as a bare "-" without the percent sign.
		if (" -".equals(value)) {
			this.appointView.setText("-");
		} else
			this.appointView.setText(value + "%");
		
		// A second pass sums the book again for the order difference, skipping null levels, and
		// scales by ratio the same way.
		long orderdiffnow = 0L;
		long bpricelong1 = 0;
		long spricelong1 = 0;

		if (data.bidStructCount == 0) {
			bpricelong1 = 0;
		} else {
			for (i = 0; i < data.bidStructCount; i++) {
				if (data.bidLevels[i] != null) {
					orderdiffnow += data.bidLevels[i].volume;
				}
			}
			
			bpricelong1 = orderdiffnow / (long) ratio;
		}

		orderdiffnow = 0L;
		if (data.askStructCount == 0) {
			spricelong1 = 0;
		} else {
			for (i = 0; i < data.askStructCount; i++) {
				if (data.askLevels[i] != null) {
					orderdiffnow += data.askLevels[i].volume;
				}
			}
			
			spricelong1 = orderdiffnow / (long) ratio;
		}

		// Order difference: totals 300 and 100 give "200", then "+200", shown as 200 in the rise
		// color.
		if ((lastPrice.equals(" -")) && (bpricelong1 == 0 && spricelong1 == 0))
			str = " -";
		else
			str = Integer.toString((int) (bpricelong1 - spricelong1));
		
		if ((lastPrice.equals(" -")) && (bpricelong1 == 0 && spricelong1 == 0)) {
			str = " -";
		} else if ((int) (bpricelong1 - spricelong1) > 0) {
			str = "+" + str;
		} else if ((int) (bpricelong1 - spricelong1) < 0) {
			str = "-" + str;
		} else {
			str = " 0";
		}

		value = QuotePanel.applySignColor(this.poorComView, str);

		if (" -".equals(value))
			this.poorComView.setText("-");
		else
			this.poorComView.setText(value);
	}
}
