/*
 * Supplies colour and display text for the cells of TradePositionPage's position list through the
 * OrderQuery callbacks. Colour comes from the trade side or the floating profit. Text comes from
 * the store or DisplayFormatter and then gets price formatting by the product's unit.
 */
package com.zenretor.djs.app.activity.trade;

import com.brilaria.net.DisplayFormatter;
import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.OrderQuery;

class PositionCellStyle implements OrderQuery {

    final TradePositionPage page;

    PositionCellStyle(TradePositionPage page) {
        this.page = page;
    }

    @Override
    public int queryCode(String key, String value, String data) {
        // Any key or value not matched below keeps this default colour.
        int color = page.getResources().getColor(R.color.nobg_accessory_text_color);
        if (key.equals("entrust_bs")) {
            if (value.equals("B")) { // 买
                color = page.getResources().getColor(R.color.trade_red);
            }
            else if (value.equals("S")) { // 卖
                color = page.getResources().getColor(R.color.green);
            }
        }
        else if (key.equals("floating_profit")) { // 浮动盈亏
            // The profit's colour comes from getChangeColor with "0" as the reference value.
            color = page.getChangeColor(value,"0");
        }

        return color;
    }

    @Override
    public String queryMessage(String itemId, String key, String itemValue) {
        String result = "";
        if (key.equals("stock_name")) {
            result = PositionStore.getInstance().getStockName(itemId);
        }
        else {
            result = DisplayFormatter.translateValue(key, itemValue);

        }

        // Unit formatting runs for every key, the stock name included, but only when the product,
        // its merchInfo and Unit are all present.
        TradeQuote stock = PositionStore.getInstance().getStock(itemId);
        if (stock != null && stock.merchInfo != null
                && stock.merchInfo.Unit != null)
            result = DisplayFormatter.formatPrice(key, result,
                    stock.merchInfo.Unit.intValue());

        // An empty value for this key is shown as "-".
        if (key.equals("agent_id")) { // 委托代理人号
            if (result.equals("")) {
                result = "-";
            }
        }

        return result;
    }

}
