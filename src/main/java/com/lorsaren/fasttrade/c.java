/*
 * Handles clicks on the quick-trade screen's buttons and fields by switching on the view id and
 * calling into FastTrade. Price steps add or subtract trade.basePrice. A blank price field takes
 * the last price, and the opposite-price placeholder is swapped for the default price first.
 * Amount steps treat a blank field as 0, never go below 0, and keep the cursor at the end.
 */
package com.lorsaren.fasttrade;

import android.view.View;

import com.lorsaren.qingxidazong.R;
import app.util.TextUtil;

import java.math.BigDecimal;

final class c implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        switch (view.getId()) {
        case R.id.btnTradeCancel:
            trade.finish();
            break;
        case R.id.btnQuickTradeRefresh:
        case R.id.tvTradeProduct:
            trade.refreshData();
            // The refresh button and the product label both reload data and show the loading
            // indicator.
            trade.loadingProgress.setVisibility(View.VISIBLE);
            break;

        case R.id.etQPrice:
            // Tapping the field while it shows the placeholder replaces it with the default price.
            if (trade.priceEdit.getText().toString().equals(FastTrade.oppoPriceLabel)) {
                trade.fillDefaultPrice();
            }
            break;

        case R.id.btnQDefaultPrice:
            trade.setOppoPrice();
            break;

        case R.id.btnQPriceInc:
            final String currentPrice1 = trade.priceEdit
                    .getText().toString();
            if (currentPrice1.equals(FastTrade.oppoPriceLabel)) {
                trade.fillDefaultPrice();

            } else if (currentPrice1.equals("")) {
                trade.priceEdit.setText(trade.getLastPrice());
            } else {
                // Text that fails checkPriceValid is left unchanged.
                if (FastTrade.checkPriceValid(currentPrice1)) {

                    final String currentPrice = trade.priceEdit
                            .getText()
                            .toString();
                    final float goalPrice = trade.basePrice;
                    final BigDecimal bd = new BigDecimal(currentPrice);
                    // basePrice becomes a BigDecimal through Float.toString, so the sum uses the
                    // float's short decimal form: 0.5f becomes "0.5", and "12.5" plus it gives
                    // "13.0".
                    final BigDecimal bd2 = new BigDecimal(
                            Float.toString(goalPrice));
                    String str = bd.add(bd2).toPlainString();

                    str = "" + str;
                    int dot = -1;
                    final int lenth = str.length();
                    // Finds the first dot; setting i to 10000 ends the loop. Without a dot, dot
                    // stays -1 and the whole string is checked.
                    for (int i = 0; i < lenth; i++) {

                        if (str.charAt(i) == '.') {

                            dot = i;
                            i = 10000;
                        }
                    }
                    // When the check finds no nonzero digit after the dot, as expected for "13.0",
                    // the text is cut at the dot and shows "13"; otherwise the full sum is kept.
                    if (TextUtil
                            .containsNonZeroDigit(str.substring(dot + 1, lenth))) {
                        str = bd.add(bd2).toPlainString();
                        str = "" + str;
                    } else {
                        str = bd.add(bd2).toPlainString();
                        str = "" + str;
                        str = str.substring(0, dot);
                    }
                    trade.priceEdit.setText(str);
                    trade.priceEdit.setSelection(str.length());
                }
            }

            break;

        case R.id.btnQPriceDec:
            final String currentPrice4 = trade.priceEdit
                    .getText().toString();
            if (currentPrice4.equals(FastTrade.oppoPriceLabel)) {
                trade.fillDefaultPrice();
            } else if (currentPrice4.equals("")) {
                trade.priceEdit.setText(trade.getLastPrice());
            } else {

                if (FastTrade.checkPriceValid(currentPrice4)) {
                    // Subtraction is delegated entirely to TextUtil.subtractFloatFromString, with
                    // no trimming of trailing zeros here.
                    String str = TextUtil
                            .subtractFloatFromString(
                                    trade.priceEdit.getText().toString(),
                                    trade.basePrice);
                    trade.priceEdit.setText(str);
                    trade.priceEdit.setSelection(str.length());
                }
            }
            break;

        case R.id.btnQAmountInc:
            int amount = 0;
            if (trade.amountEdit.getText()
                    .toString().equals("")) {
                amount = 0;
            } else {
                amount = Integer
                        .parseInt(trade.amountEdit.getText()
                                .toString());
            }
            amount++;

            trade.amountEdit.setText(String.valueOf(amount));

            trade.amountEdit.setSelection(trade.amountEdit
                    .getText().length());
            break;
        case R.id.btnQAmountDec:
            // amount is declared in the btnQAmountInc case. Switch cases share one scope, so this
            // case assigns it on both branches before using it.
            if (trade.amountEdit.getText()
                    .toString().equals("")) {
                amount = 0;
            } else {
                amount = Integer
                        .parseInt(trade.amountEdit.getText()
                                .toString());
            }
            amount = amount - 1;
            // Clamps at zero, so decrementing 0 leaves 0.
            if (amount < 0) {
                amount = 0;
            }
            trade.amountEdit.setText(String.valueOf(amount));
            trade.amountEdit.setSelection(trade.amountEdit
                    .getText().length());
            break;
        case R.id.btnQOrder:
            trade.placeOrder();
            break;
        }

    }

    c(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
