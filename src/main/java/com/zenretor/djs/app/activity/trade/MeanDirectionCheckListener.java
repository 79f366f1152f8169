/*
 * Reacts to the buy/sell choice on the open-position limit panel. It swaps the check icons and
 * clears both stop fields. When the product is known, it seeds the price field with the quote's
 * buy or sell value and calls refreshPrices with a side flag that is true for buy.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;
import android.widget.RadioGroup;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.lorsaren.qingxidazong.R;

class MeanDirectionCheckListener implements
        RadioGroup.OnCheckedChangeListener {

    final TradeOpenPosition activity;

    MeanDirectionCheckListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String price = "";
        TradeQuote stock = PositionStore.getInstance()
                .getStock(activity.stockCode);

        // Ids other than the two direction buttons match no case and change nothing.
        switch (checkedId) {
            case R.id.btn_open_mean_buy:
                activity.buyCheckIcon.setVisibility(View.VISIBLE);
                activity.sellCheckIcon.setVisibility(View.INVISIBLE);

                // Both stop fields are emptied before the new price is shown, so no stop from the
                // other side carries over.
                activity.stopLossOperator.displayValue("");
                activity.stopProfitOperator.displayValue("");

                // With no quote in the store, only the icons and stop fields change.
                if (stock != null) {
                    price = stock.getBuyValue();
                    activity.meanPriceOperator.displayValue(price);
                    activity.refreshPrices(price, true);
                }

                break;
            case R.id.btn_open_mean_sell:
                activity.buyCheckIcon.setVisibility(View.INVISIBLE);
                activity.sellCheckIcon.setVisibility(View.VISIBLE);

                activity.stopLossOperator.displayValue("");
                activity.stopProfitOperator.displayValue("");

                if (stock != null) {
                    price = stock.getSellValue();
                    activity.meanPriceOperator.displayValue(price);
                    activity.refreshPrices(price, false);
                }

                break;

        }
    }

}
