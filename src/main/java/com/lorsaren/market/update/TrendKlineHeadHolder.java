/*
 * Fills the trade-quote header above trend and candle pages, either from a live FuturesNowData
 * through updateData or from a CommodityDetail through bindDetail. updateData picks a layout by
 * type: 0 shows bid/ask ratio, bid/ask difference and volume ratio; 2 shows best ask, best bid and
 * previous close; 3 shows previous close, total volume and amount; every other value, including 1
 * and 4, shows best ask and bid with sizes, holdings and holding change, and tints the header
 * background. Every case formats the last price and the change amount plus percent in the same
 * steps, and most values pass through applySignColor before being set. resetValues puts "-" into
 * the views that bindDetail fills.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.util.TextUtil;
import com.app.stock.ColorTheme;
import com.garsanex.protocol.FuturesNowData;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail$BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail$SalePrice;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.lorsaren.qingxidazong.R;

/**
 * 走势、日线、N分等页面的交易报价HEAD
 */
public final class TrendKlineHeadHolder extends QuotePanel {

	private boolean hasData = false;

	private TextView newestPriceView = null;
	private TextView changeAmountView = null;/*
											 * 涨跌幅
											 */
	private TextView sellPriceView = null;
	private TextView buyPriceView = null;
	private TextView holdAmountView = null;

	private TextView sellAmountView = null;
	private TextView buyAmountView = null;
	private TextView holdAmount5View = null;
	private TextView titleView = null;
	private TextView headTitle2View = null;
	private TextView headTitle1View = null;
	private TextView headTitle4View = null;
	private View rightImageLayout = null;
	// 按涨跌着色的头部布局
	private View orderHeadLayout = null;

	/**
	 * Only looks up views; nothing is shown until updateData, bindDetail or resetValues runs.
	 */
	public TrendKlineHeadHolder(View rootView, Activity activity) {
		super(rootView, activity);

		// head
		orderHeadLayout = rootView
				.findViewById(R.id.trend_kline_order_head_layout);

		newestPriceView = (TextView) rootView
				.findViewById(R.id.trend_kline_newest_price);
		changeAmountView = (TextView) rootView
				.findViewById(R.id.trend_kline_change_amount2);
		sellPriceView = (TextView) rootView
				.findViewById(R.id.trend_kline_sell_price);
		sellAmountView = (TextView) rootView
				.findViewById(R.id.trend_kline_sell_amount);
		buyPriceView = (TextView) rootView
				.findViewById(R.id.trend_kline_buy_price);
		buyAmountView = (TextView) rootView
				.findViewById(R.id.trend_kline_buy_amount);
		holdAmountView = (TextView) rootView
				.findViewById(R.id.trend_kline_hold_amount);
		titleView = (TextView) rootView
				.findViewById(R.id.trend_kline_head_title3);
		holdAmount5View = (TextView) rootView
				.findViewById(R.id.trend_kline_hold_amount5);
		headTitle1View = (TextView) rootView
				.findViewById(R.id.trend_kline_head_title1);
		headTitle2View = (TextView) rootView
				.findViewById(R.id.trend_kline_head_title2);
		headTitle4View = (TextView) rootView
				.findViewById(R.id.trend_kline_head_title4);

		rightImageLayout = rootView
				.findViewById(R.id.trend_kline_right_image_layout);

	}

	// 报价数据刷新
	@Override
	public void updateData(FuturesNowData quote,short handUnit, int type) {

		String sValue = "";
		// Type selects what goes into the shared title and value slots; unlisted types, including
		// 1 and 4, fall to default, and the visibility block after the switch then shows or hides
		// the extra price and holding views.
		switch (type) {
		case 0:

			byte decimal = quote.book.decimals;
			float pclose = quote.prevClose;
			
			// 最新价(新价格)
			String newestText = TextUtil.formatSignedDiff(quote.lastPrice, pclose, decimal);
			// newestText is kept as formatSignedDiff returned it, because the bid/ask blocks below
			// test it against " -" to decide whether their values show " -".
			sValue = applySignColor(newestPriceView, newestText);
			newestPriceView.setText(sValue.trim());

			// used later
			float dentaPrice = quote.lastPrice - pclose;

			// 计算涨跌额
			sValue = TextUtil.formatSignedDiff(dentaPrice, 0.0F, decimal);
			// A zero change is forced to " 0.00"; the next check runs after it, so a zero previous
			// close or last price wins with " -", e.g. pclose 0 and lastPrice 5 give " -".
			if (dentaPrice == 0.0F) {
				sValue = " 0.00";
			}
			if (pclose == 0.0F || quote.lastPrice == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);
			// When applySignColor returns "-", the field shows zero with as many decimals as the
			// book: 0 gives "0", 1 gives "0.0", anything else "0.00".
			if (sValue.equals("-")) {
				if (decimal == 0) {
					sValue = "0";
				} else if (decimal == 1) {
					sValue = "0.0";
				} else {
					sValue = "0.00";
				}
			}

			// Only text whose parsed value is positive gets a "+"; it is trimmed first so the sign
			// sits against the digits.
			if (TextUtil.parseRoundedDouble(sValue, decimal) > 0) {
				sValue = "+" + sValue.trim();
			}
			changeAmountView.setText(sValue);
			// The amount is kept so the final setText below can show amount and percent together
			// in this one view, replacing the amount-only text just set.
			String changeText = sValue;

			// 计算涨跌比率
			sValue = TextUtil.formatFloat(
					(quote.lastPrice - pclose) / pclose * 100, decimal);

			// Percent change is (lastPrice - pclose) / pclose * 100, e.g. last 10.5 and pclose 10
			// give 5; here it uses the book's decimals, while cases 2, 3 and default use 2. The
			// sign comes from the raw difference, and a zero difference becomes " 0.00".
			if ((quote.lastPrice - pclose) > 0) {
				sValue = "+" + sValue;
			} else if ((quote.lastPrice - pclose) < 0) {
				sValue = "-" + sValue;
			} else {
				sValue = " 0.00";
			}

			// With a zero price the division above gives no usable number (pclose 0 yields an
			// infinite or NaN float), so " -" replaces whatever was formatted.
			if (quote.lastPrice == 0.0F || pclose == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);
			if (sValue.equals("-")) {
				sValue = "0.00";
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal) > 0) {
				sValue = "+" + sValue;
			}

			// The percent sign is left off only for the " -" placeholder.
			if (!sValue.equals(" -")) {
				sValue += "%";
			}

			changeAmountView.setText(changeText + "  " + sValue);

			// handUnit must not be zero: the float divisions here would give infinity or NaN and
			// the long divisions further down would throw ArithmeticException.
			float nTotalBuySize = (float) 0;
			// 委买
			if (quote.bidStructCount != 0) {

				// Sums the volume of the first bidStructCount bid levels, then converts to hands
				// by dividing by handUnit, e.g. bids 200 and 100 with handUnit 100 give 3.
				for (int i = 0; i < quote.bidStructCount; i++) {
					nTotalBuySize += quote.bidLevels[i].volume;
				}
				nTotalBuySize = nTotalBuySize / handUnit;
			}

			float nTotalSellSize = (float) 0;
			if (quote.askStructCount != 0) {
				for (int i = 0; i < quote.askStructCount; i++) {
					nTotalSellSize += quote.askLevels[i].volume;
				}

				nTotalSellSize = nTotalSellSize / handUnit;
			}

			// Bid/ask ratio is (buy - sell) / (buy + sell) * 100; with buy 3 and sell 1 it is 50.
			// It is " -" when both totals are zero, and also when there is no last price and no
			// book volume.
			if (!newestText.equals(" -") || (nTotalBuySize != 0.0F || nTotalSellSize != 0.0F)) {
				 
				float flWeiChaRatio = (float) (nTotalBuySize - nTotalSellSize);
				float totalSize = nTotalBuySize + nTotalSellSize;
				if (totalSize != 0.0F) {
					flWeiChaRatio = (flWeiChaRatio / totalSize) * 100;
					sValue = TextUtil.formatFloat(flWeiChaRatio, 2);
				} else {
					sValue = " -";
				}
 
			}
			else
			{
				sValue=" -";
			}
			

			// The sign is chosen from the integer part of buy minus sell, so a gap under one hand,
			// such as 1.5 - 1.2, lands in the zero branch and shows " 0.00".
			if (newestText.equals(" -") && (nTotalBuySize == 0.0F && nTotalSellSize == 0.0F)) {
				sValue = " -";
			} else {
				int flWeiChaRatio = (int) (nTotalBuySize - nTotalSellSize);
				if (flWeiChaRatio > 0) {
					sValue = "+" + sValue;
				} else if (flWeiChaRatio < 0) {
					sValue = "-" + sValue;
				} else {
					sValue = " 0.00";
				}

			}

			sValue = applySignColor(sellAmountView, sValue);

			if (!" -".equals(sValue)) {
				sValue += "%";
			}

			sellAmountView.setText(sValue);

			// In this mode the title views carry captions; bindDetail puts values into
			// headTitle2View and headTitle4View instead.
			headTitle1View.setText("委比");


			// Repeats the sums in long arithmetic, so each side is truncated to whole hands before
			// subtracting: bids 150 and asks 90 with handUnit 100 give 1 and 0, a difference of 1,
			// whereas the float sums above give 1.5 and 0.9.
			long totalBuysize = 0;
			long totalSellSize = 0;;
			// 委差
			if (quote.bidStructCount != 0) {

				for (int i = 0; i < quote.bidStructCount; i++) {
					totalBuysize += quote.bidLevels[i].volume;
				}
				totalBuysize=totalBuysize/handUnit;
			}

			// 卖总量
			if (quote.askStructCount != 0) {
				for (int i = 0; i < quote.askStructCount; i++) {
					totalSellSize += quote.askLevels[i].volume;
				}
				totalSellSize=totalSellSize/handUnit;
			}

			// The same empty-quote test as the ratio decides whether " -" is shown; otherwise the
			// difference text gets its sign prefix in the next check, and zero shows " 0".
			if (newestText.equals(" -") && (totalBuysize == 0 && totalSellSize==0)) {
				sValue = " -";
			} else {
				sValue = Integer.toString((int) (totalBuysize - totalSellSize));

			}

			if (newestText.equals(" -") && (totalBuysize == 0 && totalSellSize==0)) {
				sValue = " -";
			} else {
				int flWeiChaRatio = (int) (totalBuysize - totalSellSize);
				if (flWeiChaRatio > 0) {
					sValue = "+" + sValue;
				} else if (flWeiChaRatio < 0) {
					sValue = "-" + sValue;
				} else {
					sValue = " 0";
				}

			}

			sValue = applySignColor(buyAmountView, sValue);
			buyAmountView.setText(sValue);

			headTitle2View.setText("委差");


			// 量比
			if (quote.volumeRatio > 1) {// 涨
				sValue = "+";
			} else if (quote.volumeRatio == 1) {
				sValue = " ";
			} else {// 跌
				sValue = "-";
			}
			sValue += TextUtil.formatFloat(quote.volumeRatio, 2);
			if (sValue.equals("-0.00")) {
				sValue = " -";
			}

			sValue = applySignColor(holdAmount5View, sValue);

			holdAmount5View.setText(sValue);

			headTitle4View.setText("量比");

			break;

		case 2:

			// Same last-price and change steps as type 0, except the percent uses 2 decimals; the
			// slots then show best ask, best bid and the previous close.
			byte decimal1 = quote.book.decimals;
			float pclose1 = quote.prevClose;

			// 最新价(新价格)
			sValue = TextUtil.formatSignedDiff(quote.lastPrice, pclose1,
					decimal1);
			sValue = applySignColor(newestPriceView, sValue);
			newestPriceView.setText(sValue.trim());

			// used later
			float dentaPrice1 = quote.lastPrice - pclose1;

			// 计算涨跌额
			sValue = TextUtil.formatSignedDiff(dentaPrice1, 0.0F, decimal1);
			if (dentaPrice1 == 0.0F) {
				sValue = " 0.00";
			}
			if (pclose1 == 0.0F || quote.lastPrice == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);
			if (sValue.equals("-")) {
				if (decimal1 == 0) {
					sValue = "0";
				} else if (decimal1 == 1) {
					sValue = "0.0";
				} else {
					sValue = "0.00";
				}
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal1) > 0) {
				sValue = "+" + sValue.trim();
			}
			changeAmountView.setText(sValue);
			String changeText1 = sValue;

			// 计算涨跌比率
			sValue = TextUtil.formatFloat((quote.lastPrice - pclose1) / pclose1
					* 100, 2);

			if ((quote.lastPrice - pclose1) > 0) {
				sValue = "+" + sValue;
			} else if ((quote.lastPrice - pclose1) < 0) {
				sValue = "-" + sValue;
			} else {
				sValue = " 0.00";
			}

			if (quote.lastPrice == 0.0F || pclose1 == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);
			if (sValue.equals("-")) {
				sValue = "0.00";
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal1) > 0) {
				sValue = "+" + sValue;
			}

			if (!sValue.equals(" -")) {
				sValue += "%";
			}

			changeAmountView.setText(changeText1 + "  " + sValue);

			// 卖一价
			if (quote.askStructCount != 0 && quote.askLevels[0] != null) {
				sValue = TextUtil.formatSignedDiff(quote.askLevels[0].price,
						pclose1, decimal1);
			} else {
				sValue = " -";
			}

			sValue = applySignColor(sellAmountView, sValue);
			sellAmountView.setText(sValue);

			headTitle1View.setText("卖价");


			// 买一价
			if (quote.bidStructCount != 0 && quote.bidLevels[0] != null) {
				sValue = TextUtil.formatSignedDiff(quote.bidLevels[0].price,
						pclose1, decimal1);
			} else {
				sValue = " -";
			}
			sValue = applySignColor(buyAmountView, sValue);
			buyAmountView.setText(sValue);

			headTitle2View.setText("买价");


			// 昨收
			sValue = TextUtil.formatSignedDiff(pclose1, pclose1,
					decimal1);
			// The previous close is formatted with itself as the reference price.
			sValue = applySignColor(holdAmount5View, sValue);
			holdAmount5View.setText(sValue);

			headTitle4View.setText("昨收");
			break;

		default:

			// The reference is the previous settlement, falling back to the previous close when
			// that is 0; it drives the last price, change, percent, best-price texts and the
			// header color.
			byte decimal2 = quote.book.decimals;
			float pclose2 = quote.prevSettle;
			if(pclose2==0)
				pclose2=quote.prevClose;
			// 最新价(新价格)
			sValue = TextUtil.formatSignedDiff(quote.lastPrice, pclose2,
					decimal2);
			sValue = applySignColor(newestPriceView, sValue);
			newestPriceView.setText(sValue.trim());

			// 涨跌额
			float dentaPrice2 = quote.lastPrice - pclose2;
			sValue = TextUtil.formatSignedDiff(dentaPrice2, 0.0F, decimal2);

			if (dentaPrice2 == 0.0F) {
				sValue = " 0.00";
			}

			if (pclose2 == 0.0F || quote.lastPrice == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);

			if (sValue.equals("-")) {
				if (decimal2 == 0) {
					sValue = "0";
				} else if (decimal2 == 1) {
					sValue = "0.0";
				} else {
					sValue = "0.00";
				}
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal2) > 0) {
				sValue = "+" + sValue.trim();
			}

			changeAmountView.setText(sValue);
			String changeText2 = sValue;

			// 计算涨跌幅比率
			sValue = TextUtil.formatFloat((quote.lastPrice - pclose2) / pclose2
					* 100, 2);
			if ((quote.lastPrice - pclose2) > 0) {
				sValue = "+" + sValue;
			} else if ((quote.lastPrice - pclose2) < 0) {
				sValue = "-" + sValue;
			} else {
				sValue = " 0.00";
			}

			if (quote.lastPrice == 0.0F || pclose2 == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);

			if (sValue.equals("-")) {
				sValue = "0.00";
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal2) > 0) {
				sValue = "+" + sValue;
			}

			if (!sValue.equals(" -")) {
				sValue += "%";
			}

			changeAmountView.setText(changeText2 + "  " + sValue);

			// 卖一价
			if (quote.askStructCount != 0 && quote.askLevels[0] != null) {
				sValue = TextUtil.formatSignedDiff(quote.askLevels[0].price,
						pclose2, decimal2);
			} else {
				sValue = " -";
			}

			sValue = applySignColor(sellPriceView, sValue);
			sellPriceView.setText(sValue);

			headTitle1View.setText("卖价");


			// 卖一量
			if (quote.askStructCount != 0 && quote.askLevels[0] != null) {

				// A zero or missing size becomes " " and then " -", so the view never shows a bare
				// space.
				if (quote.askLevels[0].volume == 0) {
					sValue = " ";
				} else {
					sValue = " " + String.valueOf(quote.askLevels[0].volume);
				}
			} else {
				sValue = " ";
			}

			if (sValue.equals(" ")) {
				sValue = " -";
			}

			sValue = applySignColor(sellAmountView, sValue);
			// The fixed color is set after applySignColor, so it overrides any color that call
			// applied to this size view.
			sellAmountView.setTextColor(0xFFFFFFF9); // 设置文字颜色
			sellAmountView.setText(sValue);

			// 买一价
			if (quote.bidStructCount != 0 && quote.bidLevels[0] != null) {
				sValue = TextUtil.formatSignedDiff(quote.bidLevels[0].price,
						pclose2, decimal2);
			} else {
				sValue = " -";
			}

			sValue = applySignColor(buyPriceView, sValue);
			buyPriceView.setText(sValue);

			headTitle2View.setText("买价");


			// 买一量
			if (quote.bidStructCount != 0 && quote.bidLevels[0] != null) {
				if (quote.bidLevels[0].volume == 0) {
					sValue = " ";
				} else {
					sValue = " " + String.valueOf(quote.bidLevels[0].volume);
				}
			} else {
				sValue = " ";
			}

			if (sValue.equals(" ")) {
				sValue = " -";
			}

			sValue = applySignColor(buyAmountView, sValue);
			buyAmountView.setTextColor(0xFFFFFFF9);
			buyAmountView.setText(sValue);

			// 持仓
			sValue = " " + String.valueOf(quote.totalHolding);
			// Zero holdings show " -"; the first-character color chosen below is then replaced by
			// the fixed color set just before setText.
			if (quote.totalHolding == 0) {
				sValue = " -";
			}

			char chFirst = sValue.charAt(0);
			if (chFirst == '-') {
				holdAmountView.setTextColor(ColorTheme.fallColor);
			} else if (chFirst == '+') {
				holdAmountView.setTextColor(ColorTheme.raiseColor);
			} else {
				holdAmountView.setTextColor(0xFFFFFFF9);
			}

			sValue = applySignColor(holdAmountView, sValue);

			holdAmountView.setTextColor(0xFFFFFFF9);
			holdAmountView.setText(sValue);

			headTitle4View.setText("持仓");

			
			// 增仓
			long nOI = quote.totalHolding - quote.prevHolding;

			// Holding change is totalHolding - prevHolding, e.g. 1200 and 1000 give "200"; it is "
			// -" only when both the holding and the change are zero.
			sValue = "" + String.valueOf(nOI);

			if (quote.totalHolding == 0 && nOI == 0) {
				sValue = " -";
			}

			applySignColor(holdAmount5View, sValue);
			holdAmount5View.setTextColor(0xFFFFFFF9);
			holdAmount5View.setText(sValue);

			// Only this branch tints the header: raiseColor when last is above the reference,
			// fallColor below it, defaultTextColor when equal.
			if (dentaPrice2 > 0) {
				orderHeadLayout.setBackgroundColor(ColorTheme.raiseColor);
			} else if (dentaPrice2 < 0) {
				orderHeadLayout.setBackgroundColor(ColorTheme.fallColor);
			} else {
				orderHeadLayout.setBackgroundColor(ColorTheme.defaultTextColor);
			}
			break;

		case 3:
			// Uses prevClose as the reference; the slots show previous close, total volume and
			// total amount.
			byte decimal3 = quote.book.decimals;
			float pclose3 = quote.prevClose;

			// 最新价(新价格)
			sValue = TextUtil.formatSignedDiff(quote.lastPrice, pclose3,
					decimal3);
			sValue = applySignColor(newestPriceView, sValue);
			newestPriceView.setText(sValue.trim());

			// 涨跌额
			float dentaPrice3 = quote.lastPrice - pclose3;
			// 计算涨跌额
			sValue = TextUtil.formatSignedDiff(dentaPrice3, 0.0F, decimal3);
			if (dentaPrice3 == 0.0F) {
				sValue = " 0.00";
			}
			if (pclose3 == 0.0F || quote.lastPrice == 0.0F) {
				sValue = " -";
			}
			sValue = applySignColor(changeAmountView, sValue);
			if (sValue.equals("-")) {
				if (decimal3 == 0) {
					sValue = "0";
				} else if (decimal3 == 1) {
					sValue = "0.0";
				} else {
					sValue = "0.00";
				}
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal3) > 0) {
				sValue = "+" + sValue.trim();
			}
			changeAmountView.setText(sValue);
			String changeText3 = sValue;

			// 涨跌幅
			// 计算涨跌比率
			sValue = TextUtil.formatFloat((quote.lastPrice - pclose3) / pclose3
					* 100, 2);
			if ((quote.lastPrice - pclose3) > 0) {
				sValue = "+" + sValue;
			} else if ((quote.lastPrice - pclose3) < 0) {
				sValue = "-" + sValue;
			} else {
				sValue = " 0.00";
			}

			if (quote.lastPrice == 0.0F || pclose3 == 0.0F) {
				sValue = " -";
			}

			sValue = applySignColor(changeAmountView, sValue);
			if ("-".equals(sValue)) {
				sValue = "0.00";
			}

			if (TextUtil.parseRoundedDouble(sValue, decimal3) > 0) {
				sValue = "+" + sValue;
			}

			if (!sValue.equals(" -")) {
				sValue += "%";
			}

			changeAmountView.setText(changeText3 + "  "
					+ sValue);

			// 昨收
			sValue = TextUtil.formatSignedDiff(pclose3, pclose3, decimal3);
			sValue = applySignColor(sellAmountView, sValue);
			sellAmountView.setText(sValue);

			headTitle1View.setText("昨收");


			// 总成交量
			int szPrecision = this.getPrecision(quote);
			// getPrecision decides the format: 0 scales the figure with formatNumberScaled and
			// handUnit, any other value prints the raw number after a space; text of exactly "0"
			// is shown as " -".
			if (szPrecision == 0) {
				sValue = TextUtil.formatNumberScaled(quote.totalVolume, 0,
						true, handUnit);
			} else {
				sValue = " " + String.valueOf(quote.totalVolume);
			}

			if (sValue.equals("0")) {
				sValue = " -";
			}

			applySignColor(buyAmountView, sValue);

			buyAmountView.setText(sValue);

			headTitle2View.setText("成交量");


			// 金额
			String szPrice = "";
			if (szPrecision == 0) {

				szPrice = TextUtil.formatNumberScaled(quote.totalAmount,
						decimal3, false, handUnit);
			} else {
				szPrice = " " + String.valueOf(quote.totalAmount);
			}

			// The amount gets a fixed color and does not go through applySignColor.
			holdAmount5View.setTextColor(0xFF02E2F4); // 设置颜色
			holdAmount5View.setText(szPrice);

			headTitle4View.setText("金额");

			break;
		}

		// Types 1 and 4 show the extra ask-price, bid-price and holding views; every other type
		// blanks and hides them, even after the default branch wrote to them, e.g. type 5.
		if (type == 1 || type == 4) {
			sellPriceView.setVisibility(View.VISIBLE);
			buyPriceView.setVisibility(View.VISIBLE);
			holdAmountView.setVisibility(View.VISIBLE);
		} else {
			sellPriceView.setText("");
			buyPriceView.setText("");
			holdAmountView.setText("");
			sellPriceView.setVisibility(View.GONE);
			buyPriceView.setVisibility(View.GONE);
			holdAmountView.setVisibility(View.GONE);
		}
	}

	/**
	 * 详情的Head
	 * 
	 * @param commDetail
	 */
	public void bindDetail(CommodityDetail commDetail) {
		// A zero newPrice skips every field and only resets the header color; texts already shown
		// stay.
		if (commDetail.newPrice != 0F) {

			// caclDynamicsValue is called before zhangdie, zhangfu and zhangdieF are read below.
			commDetail.caclDynamicsValue();

			// 最新价(新价格)
			String newestText = TextUtil.formatSignedDiff(commDetail.newPrice,
					commDetail.newPrice, commDetail.unit).trim();
			newestPriceView.setText(newestText);

			// 计算涨跌额
			MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap
					.get(commDetail.marketCode);
			float zhangDieNum = 0.0f;
			// The change is measured from lavg when isActiveState of the market's symbolType is 1,
			// otherwise from lclose; only its sign is used, to decide whether "+" prefixes the
			// stored zhangdie and zhangfu texts.
			if (AndroidUtils.isActiveState(marketInfo.symbolType) == 1) {
				zhangDieNum = commDetail.newPrice - commDetail.lavg;
			} else {
				zhangDieNum = commDetail.newPrice - commDetail.lclose;
			}

			String zhangDieStr;
			if (zhangDieNum > 0) {
				zhangDieStr = "+"
						+ commDetail.zhangdie.trim()
						+ "  +"
						+ commDetail.zhangfu.trim();
			} else {
				zhangDieStr = commDetail.zhangdie + "  " + commDetail.zhangfu;
			}
			changeAmountView.setText(zhangDieStr);


			// Here the title views and buyAmountView hold values: high in headTitle2View, low in
			// buyAmountView, and bid or opening price in headTitle4View.
			String highText = TextUtil.formatSignedDiff(commDetail.highPrice,
					commDetail.highPrice, commDetail.unit).trim();
			headTitle2View.setText(highText);

			
			String lowText = TextUtil.formatSignedDiff(commDetail.lowPrice,
					commDetail.lowPrice, commDetail.unit).trim();
			buyAmountView.setText(lowText);

			// 开
			boolean isHaveTest = false;
			// Markets listed in R.array.showBuySellMarket show the first buy price in
			// headTitle4View and the first sale price in holdAmount5View; the array is fetched
			// again on each pass of the loop.
			for (int i = 0; i < this.activity.getResources()
					.getStringArray(R.array.showBuySellMarket).length; i++) {
				if (commDetail.marketCode
						.equals(this
								.activity
								.getResources()
								.getStringArray(R.array.showBuySellMarket)[i])) {
					if (commDetail.buyPrices.size() > 0) {
						CommodityDetail$BuyPrice buyPrice = commDetail.buyPrices
								.get(0);
						// When the first entry has a price, the list is cut down to that one
						// entry, which changes the caller's CommodityDetail.
						if (buyPrice.price != null) {
							commDetail.buyPrices.clear();
							commDetail.buyPrices.add(buyPrice);
						}
						String txt = TextUtil
								.formatSignedDiff(
										Float.parseFloat(commDetail.buyPrices
												.get(0).price),
										Float.parseFloat(commDetail.buyPrices
												.get(0).price),
										commDetail.unit).trim();

						headTitle4View.setText(txt);
					}

					if (commDetail.salePrices.size() > 0) {
						CommodityDetail$SalePrice salePrice = commDetail.salePrices
								.get(0);
						if (salePrice.price != null) {
							commDetail.salePrices.clear();
							commDetail.salePrices.add(salePrice);
						}
						String priText = TextUtil
								.formatSignedDiff(
										Float.parseFloat(commDetail.salePrices
												.get(0).price),
										Float.parseFloat(commDetail.salePrices
												.get(0).price),
										commDetail.unit).trim();
						holdAmount5View.setText(priText);
					}

					isHaveTest = true;
					break;
				}
			}

			// 再判断开盘价
			if (!isHaveTest) {
				// Markets not in the list show the opening price here and the lcloseStr text in
				// holdAmount5View.
				headTitle4View.setText(TextUtil.formatSignedDiff(
						commDetail.openPrice, commDetail.openPrice,
						commDetail.unit).trim());
				;

			}

			if (!isHaveTest) {

				holdAmount5View.setText(commDetail.lcloseStr);
				;
			}

			// The header color follows the sign of zhangdieF.
			if (commDetail.zhangdieF > 0) {
				orderHeadLayout.setBackgroundColor(ColorTheme.raiseColor);
			} else if (commDetail.zhangdieF < 0) {
				orderHeadLayout.setBackgroundColor(ColorTheme.fallColor);
			} else {
				orderHeadLayout.setBackgroundColor(ColorTheme.defaultTextColor);
			}
		} else {

			orderHeadLayout.setBackgroundColor(ColorTheme.defaultTextColor);
		}

	}

	/**
	 * 设置"持仓" 的文字
	 * 
	 * @param text
	 */
	public void setHoldText(String text) {
		holdAmountView.setText(text);
	}

	/**
	 * 不支持在该位置添加其他内容
	 */
	@Override
	public boolean setChild(QuotePanel theChild) {
		// Attaching a child always throws, so this header never has a sub-panel to refresh.
		throw new UnsupportedOperationException("不支持添加盘口信息");
	}

	public void setTitleText(String symbolName) {
		titleView.setText(symbolName);
	}

	/**
	 * 重置显示
	 * */
	public void resetValues() {

		// Puts "-" in the six views bindDetail writes; the other value views keep their text.
		newestPriceView.setText("-");
		changeAmountView.setText("-");
		headTitle2View.setText("-");
		buyAmountView.setText("-");
		headTitle4View.setText("-");
		holdAmount5View.setText("-");

	}

}
