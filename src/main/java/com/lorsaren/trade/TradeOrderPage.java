/*
 * Shows a live quote for the current order from the trade session and manages the order form:
 * price, quantity, three order-type radios and the buy and sell buttons. Everything arrives as
 * numbered events in notifyDatasetChanged. Some events refill the quote, some pre-fill a closing
 * order from a TradeRecord, some reset the form when a list row is chosen, and some save or
 * restore the form in AppConfig's orderTypes. request() submits a query for the current stock only
 * while queryEnabled is true. Event 34818 sets that flag, and events 6500 and 1666 clear it.
 * stockCode, referencePrice and the button states are shared across these paths.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.log.Log2.AppLog;
import app.market.cache.SelectionCache;
import app.util.AndroidUtils;
import app.util.TextUtil;
import com.app.stock.AppConfig;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.Symbol;
import com.brilaria.net.EntrustInfo;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.lorsaren.fragment.AbstractInnerPage;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.trade.dataset.EnableAmountDataset;
import com.lorsaren.widget.TradeOrderButton;

/**
 * TradeOrderPage 委托页面。
 */
public class TradeOrderPage extends AbstractInnerPage {

    /**
     * Tag for logging.
     */
    public static String logTag = "TradeOrderPage";

    /**
     * Kept so the soft keyboard can be hidden from dispatchTouchEvent.
     */
    private Context context;

    protected TradeOrderPage(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Returns false for every Message, so this page consumes none.
     */
    public boolean isMsgHandle(Message msg) {
        return false;
    }

    /**
     * On each ACTION_DOWN the soft keyboard is hidden before the event goes on to the normal
     * dispatch. Other actions pass through unchanged, and the result is whatever the superclass
     * returns.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AndroidUtils.hideKeyboard(context);
            ret = super.dispatchTouchEvent(ev);
        } else {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    /**
     * 提示信息
     */
    public static String priceHint = "对手价";


    /**
     * 股票代码。
     */
    private String stockCode;

    /**
     * Gate for request(): it is true only after event 34818 has refreshed the quote. Events 6500
     * and 1666 clear it, so no query is sent until the next refresh.
     */
    private boolean queryEnabled;
    /**
     * Set when a closing record is loaded by event 6500. Event 34824 clears it when the order-type
     * radio it wants is already checked.
     */
    private boolean closing;

    /**
     * 委托对象
     */
    private TradeSession tradeManager;

    /**
     * 委托相关界面显示组件
     */
    private EditText priceInput;

    private TextView nameView;

    private TextView latestPriceView;

    private TextView changeView;

    private TextView bidQtyView;

    private TextView askQtyView;

    private TextView bidPriceView;

    private TextView openPriceView;

    private TextView askPriceView;

    private TextView closeView;

    private EditText quantityInput;

    private TextView availableView; // 可卖数和可买数

    private RadioButton firstTypeRadio;

    private RadioButton secondTypeRadio;

    private RadioButton thirdTypeRadio;

    private TradeOrderButton sellButton;
    private TradeOrderButton buyButton;
    /**
     * Position of the current market and code in the SelectionCache key list, or -1 when the
     * symbol is absent. It is recomputed on every updateQuote.
     */
    private int selectedIndex;

    /**
     * Per-code reference price from AppContext, replaced by the stored preference price when that
     * preference is switched on.
     */
    private float referencePrice;

    /**
     * Colours the view red when the target is above the base, green when it is below, and white
     * when they are equal. Example: base 10.0 and target 10.5 gives red. A base of 0 leaves the
     * current colour unchanged.
     */
    private void applyPriceColor(TextView view, Float basePrice,
            Float targetPrice) {
        if (basePrice.floatValue() != 0) {
            if (basePrice < targetPrice) {
                view.setTextColor(getResources().getColor(R.color.red));
            } else if (basePrice > targetPrice) {
                view.setTextColor(getResources().getColor(R.color.green));
            } else {
                view.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // Checked after the comparison, so a placeholder "-" is always white whatever the prices
        // are.
        if (view.getText().toString().equals("-")) {
            view.setTextColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * 刷新左右界面的行情显示。
     */
    private void updateQuote(EntrustInfo entrust) {
        // A null order leaves every view as it was.
        if (entrust == null) {
            return;
        }

        String curr = entrust.price; // 现价
        String pre = entrust.prevClose; // 前收
        String buy = entrust.bidPrice; // 买入价
        String open = entrust.openPrice; // 今开
        String sell = entrust.askPrice; // 卖出价
        String close = entrust.closePrice; // 昨结算

        String change = entrust.change; // 涨跌
        String prePercent = entrust.changePercent; // 百分比
        // 自选股所需参数
        String market = entrust.market;
        String code = entrust.code;

        // 设置下行情
        Symbol[] keyList = SelectionCache.getInstance().getKeys();
        // 是否是选中的行号
        selectedIndex = -1;
        // The market is compared as the decimal string of key.market, and the code as the key's
        // bytes turned into a trimmed string.
        if (keyList != null) {
            for (int i = 0, size = keyList.length; i < size; i++) {
                Symbol key = keyList[i];
                String temp_market = String.valueOf(key.market);
                String temp_code = TextUtil.bytesToTrimmedString(key.code);

                if (temp_market.equals(market) && temp_code.equals(code)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // 股票名称
        String name = entrust.name;
        nameView.setText(name.equals("") ? "-" : name);
        String content = priceInput.getEditableText().toString();
        // hint is true while the price field still shows priceHint. The field is rewritten only
        // when it is not focused, so typing is not disturbed. The same flag later decides whether
        // the button labels follow bid and ask.
        boolean hint = content.equals(priceHint);
        boolean focus = priceInput.isFocused();
        if (hint && !focus) {
            priceInput.setText(priceHint);
        }

        float dPre = 0;
        float dCurr = 0;
        float dBid = 0;
        float dAsk = 0;
        // Each failed parse leaves the value at 0, and the display treats 0 as missing and shows
        // "-".
        try {
            dPre = Float.parseFloat(pre);
        } catch (Exception e) {
        }
        try {
            dCurr = Float.parseFloat(curr);
        } catch (Exception e) {
        }
        try {
            dBid = Float.parseFloat(buy);
        } catch (Exception e) {
        }
        try {
            dAsk = Float.parseFloat(sell);
        } catch (Exception e) {
        }

        // 现价
        latestPriceView.setText(dCurr == 0 ? "-" : curr);
        // The previous close is the base for colouring the latest, bid and ask prices.
        applyPriceColor(latestPriceView, dPre, dCurr);

        // 买入价
        bidPriceView.setText(dBid == 0 ? "-" : buy);
        applyPriceColor(bidPriceView, dPre, dBid);

        // 今开
        openPriceView.setText(open.equals("") ? "-" : open);
        openPriceView.setTextColor(-7);

        // 卖出价
        askPriceView.setText(dAsk == 0 ? "-" : sell);
        applyPriceColor(askPriceView, dPre, dAsk);

        // 昨结算
        closeView.setText(close.equals("") ? "-" : close);
        closeView.setTextColor(-7);

        // 涨跌
        if (change.equals("")) {
            // The change is shown as "-" when it is empty or when there is no current price.
            change = "-";
        } else if (dCurr == 0) {
            change = "-";
        }

        // _change stays 0 when the change is "-" or cannot be parsed, so no "+" sign is added.
        float _change = 0;
        try {
            _change = Float.parseFloat(change);
        } catch (Exception ee) {
        }

        // 气泡涨幅比
        if (prePercent.equals("-") || prePercent.equals(" -")
                || prePercent.equals("")) {
            prePercent = "-";
        }

        // Example: change "0.5" with percent "1.2" gives "+0.5[+1.2%]". Change "-0.3" with percent
        // "-0.6" gives "-0.3[-0.6%]". When the change is "-", the percent gets no "%" suffix.
        if (!change.equals("-")) {
            if (_change > 0) {
                change = "+" + change;
                prePercent = "+" + prePercent + "%";
            } else {
                prePercent = prePercent + "%";
            }
        }

        changeView.setText(change + "[" + prePercent + "]");
        // Applies the same red, green or white rule as applyPriceColor, based on the previous
        // close against the latest price.
        if (dPre != 0) {
            if (dPre < dCurr) {
                changeView.setTextColor(getResources().getColor(R.color.red));
            } else if (dPre > dCurr) {
                changeView.setTextColor(getResources().getColor(R.color.green));
            } else {
                changeView.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // With no current price the change line is forced to white, which overrides the comparison
        // above.
        if (dCurr == 0) {
            changeView.setTextColor(getResources().getColor(R.color.white));
        }

        // 买入量、卖出量
        bidQtyView.setText(entrust.bidQty);
        askQtyView.setText(entrust.askQty);

        // Only while the price field shows the hint do the buttons show market prices: sell shows
        // the ask and buy shows the bid.
        if (hint) {
            sellButton.setTopText(dAsk == 0 ? "-" : sell);
            buyButton.setTopText(dBid == 0 ? "-" : buy);
        }
    }

    /**
     * 加载参考价格。
     */
    private void loadReferencePrice(String code) {
        // The AppContext value is the default for this code.
        referencePrice = AppContext.getInstance()
                .getReferencePrice(code);
        TradePreferences preferences = TradePreferences
                .create(context);
        // When modifyPrice is 1, the stored entrustPrice replaces the default. A non-numeric
        // stored value makes Float.parseFloat throw NumberFormatException out of this method.
        if (preferences.modifyPrice == 1) { // 修改委托价格
            referencePrice = (float) Float.parseFloat(preferences.entrustPrice);
        }
    }

    /**
     * Dispatches on numeric event codes, and the shape of data depends on the code. Events 300,
     * 302, 303, 6505 and 6509 end in request() or a reference-price reload. Event 6507 saves the
     * form and event 6508 restores it.
     */
    @Override
    public void notifyDatasetChanged(int event, Object data) {

        switch (event) {
        // Redraws the quote from the session's current order and allows request() to submit again.
        case 34818:
            EntrustInfo currentOrder = tradeManager.getCurrentEntrust();
            if (currentOrder != null) {
                AppLog.debug("hyf-entrust", "----lastClose=" +
                        currentOrder.prevClose);
            }
            updateQuote(tradeManager.getCurrentEntrust());
            queryEnabled = true;
            break;

        // data must be a TradeRecord; any failure is logged, and the page may be left partly
        // updated. Direction "B" presses buy and disables sell, and any other direction presses
        // sell and disables buy. Event 6507 later reads the disabled button as openCloseFlag.
        case 6500:

            try {
                priceInput.setText(priceHint);
                TradeRecord item = (TradeRecord) data;
                AppLog.debug(logTag, item.toString());

                if (item.direction.equals("B")) {
                    buyButton.setPressed(true);
                    if (!buyButton.isEnabled()) {
                        buyButton.setEnabled(true);
                    }
                    sellButton.setEnabled(false);
                } else {
                    sellButton.setPressed(true);
                    if (!sellButton.isEnabled()) {
                        sellButton.setEnabled(true);
                    }
                    buyButton.setEnabled(false);
                }

                // Marks the form as holding a closing order. Event 34824 may clear this later.
                closing = true;

                // Clears any selected symbol so the closing order's own code is used.
                AppContext.getInstance().setSelectedSymbol(null);

                // Positional arguments for prepareOrder: code, name, direction, quantity, price,
                // amount, fee, balance.
                String[] args = new String[] { item.code, item.name,
                        item.direction, // 买卖方向
                        item.quantity, item.price, item.amount, item.fee,
                        item.balance };
                tradeManager.prepareOrder(args);
                // The next request() does nothing until event 34818 turns queries back on.
                queryEnabled = false; // 禁止查询

            } catch (Exception ex) {
                AppLog.error(logTag, "设置平仓数据失败。", ex);
            }
            break;

        // Codes 300, 302 and 303 all take the stock code from the current order, reload its
        // reference price and query again. request() reloads the reference price once more itself.
        case 300:
        case 302:
            stockCode = tradeManager.getCurrentEntrust().stockCode;
            loadReferencePrice(stockCode);
            request();
            break;

        case 303:
            stockCode = tradeManager.getCurrentEntrust().stockCode;
            loadReferencePrice(stockCode);
            request();
            break;
        case 310:
            // Data that is not a ResponseTable is ignored. An error table or a blank amount shows
            // "-".
            if (data == null || !(data instanceof ResponseTable)) {
                break;
            }
            ResponseTable table = (ResponseTable) data;
            if (table.hasErrorNo()) {
                availableView.setText("-");
            } else {
                EnableAmountDataset set = new EnableAmountDataset(table);
                String enableAmount = set.getEnableAmount();
                availableView.setText("".equals(enableAmount.trim()) ? "-" : enableAmount);
            }
            break;
        // data is a Bundle holding isSelfSelected and index. An index of -1 does nothing.
        // Otherwise the row is copied from SelectionCache or from AppContext.taxis.quotes, and it
        // becomes the session's new order.
        case 1666: {

            Bundle bundle = (Bundle) data;
            boolean isSelfSelected = bundle.getBoolean("isSelfSelected");
            int index = bundle.getInt("index");
            if (index == -1) {
                break;
            }

            // 清除选中的symbol。
            AppContext.getInstance().setSelectedSymbol(null);
            FuturesNowData fund = new FuturesNowData();
            if (isSelfSelected) {
                fund.copyFrom(SelectionCache.getInstance().getItem(index));
            } else {
                fund.copyFrom(AppContext.getInstance().taxis.quotes[index]);
            }

            AppLog.debug("hyf-entrust", "委托页面重置数据");
            EntrustInfo currentEntrust = AppContext.getInstance().buildEntrust(fund);
            tradeManager.setEntrust(currentEntrust);
            // Called after setEntrust so it acts on the newly set order.
            tradeManager.applyExchange();

            stockCode = currentEntrust.stockCode;
            loadReferencePrice(stockCode);
            AppLog.debug("hyf-entrust", "+++++++lastClose=" + currentEntrust.prevClose);
            updateQuote(currentEntrust);

            TradeSession.showMessage(stockCode, 302);
            // Queries stay off after a reset until event 34818 arrives.
            queryEnabled = false;

            // 委托数据重置
            priceInput.setText(priceHint);
            // The form resets to the hint price, a quantity of 1, the first order type and both
            // directions enabled.
            quantityInput.setText("1");
            firstTypeRadio.setChecked(true);
            sellButton.setEnabled(true);
            buyButton.setEnabled(true);

            // With no stock code there is no amount to show.
            if (stockCode.equals("")) {
                availableView.setText("-");
            }
            break;
        }
        case 6509:
            loadReferencePrice(stockCode);
            break;
        case 6505:
            request();
            break;
        // Saves the form to orderTypes. A price equal to the hint is stored as "". An empty price
        // leaves the previously stored price untouched. sideCode is 0, 1 or 2 for the checked
        // radio, and stays "0" when none is checked.
        case 6507:
            String content_price = priceInput.getText().toString();
            String type_price = content_price;
            String type_quantity = quantityInput.getText().toString();
            String time_quantity = type_quantity;

            AppConfig.getClient().orderTypes.code = tradeManager.currentEntrust.stockCode;
            AppConfig.getClient().orderTypes.quantity = time_quantity;
            if (!type_price.equals("") && !type_price.equals(priceHint))
                AppConfig.getClient().orderTypes.price = type_price;
            else if (type_price.equals(priceHint))
                AppConfig.getClient().orderTypes.price = "";
            String sideCode = "0";
            if (firstTypeRadio.isChecked())
                sideCode = "0";
            else if (secondTypeRadio.isChecked())
                sideCode = "1";
            else if (thirdTypeRadio.isChecked()) {
                sideCode = "2";
            }

            // A disabled sell button saves flag 2, a disabled buy button saves flag 1, and both
            // enabled saves 0. Event 6508 reads this flag back.
            if (!sellButton.isEnabled())
                AppConfig.getClient().orderTypes.openCloseFlag = 2;
            else if (!buyButton.isEnabled())
                AppConfig.getClient().orderTypes.openCloseFlag = 1;
            else
                AppConfig.getClient().orderTypes.openCloseFlag = 0;

            AppConfig.getClient().orderTypes.sideCode = sideCode;
            AppConfig.getClient().orderTypes.save();
            break;
        // Restores the form only when the saved code matches the current stock. A saved price also
        // becomes both button labels, and the cursor moves to its end.
        case 6508:
            AppConfig.getClient().orderTypes.load();
            String typeCode = AppConfig.getClient().orderTypes.code;
            String typePrice = AppConfig.getClient().orderTypes.price;
            String typeQunatity = AppConfig.getClient().orderTypes.quantity;
            String typeSideCode = AppConfig.getClient().orderTypes.sideCode;
            int typeFlag = AppConfig.getClient().orderTypes.openCloseFlag;
            if (!typeCode.equals("") && typeCode.equals(tradeManager.currentEntrust.stockCode)) {
                if (typeSideCode.equals("0")) {
                    firstTypeRadio.setChecked(true);
                } else if (typeSideCode.equals("1")) {
                    secondTypeRadio.setChecked(true);
                } else if (typeSideCode.equals("2")) {
                    thirdTypeRadio.setChecked(true);
                }

                if (!typeQunatity.equals("")) {
                    quantityInput.setText(typeQunatity);
                }

                if (!typePrice.equals("")) {
                    priceInput.setText(typePrice);
                    priceInput.setSelection(typePrice.length());
                    sellButton.setTopText(typePrice);
                    buyButton.setTopText(typePrice);
                }

                // Flag 1 presses sell and disables buy, and flag 2 presses buy and disables sell.
                // An empty buy or sell button in event 6507 produced these values.
                if (typeFlag == 1) {
                    sellButton.setPressed(true);
                    buyButton.setEnabled(false);
                } else if (typeFlag == 2) {
                    buyButton.setPressed(true);
                    sellButton.setEnabled(false);
                }
            } else if (!typeCode.equals("") && !typeCode.equals(tradeManager.currentEntrust.stockCode)) {
                // A form saved for another stock only has its flag reset to 0 and re-saved. Its
                // other fields stay stored.
                AppConfig.getClient().orderTypes.openCloseFlag = 0;
                AppConfig.getClient().orderTypes.save();
            }
            break;
        // Flag 2 selects the third order type and any other flag selects the second. When that
        // radio is already checked, only the closing mark is cleared. The quantity then comes from
        // the session.
        case 34824:
            AppLog.info(logTag, "平仓/搜索跳转后查询可开====" + tradeManager.openCloseFlag);
            // 选中对应的委托类型，已选中时只清除平仓标记
            if (tradeManager.openCloseFlag == 2) {
                if (thirdTypeRadio.isChecked()) {
                    closing = false;
                } else {
                    thirdTypeRadio.setChecked(true);
                }
            } else if (secondTypeRadio.isChecked()) {
                closing = false;
            } else {
                secondTypeRadio.setChecked(true);
            }
            quantityInput.setText(tradeManager.quantity);
            break;
        }
    }

    /**
     * Reloads the reference price and returns false without doing anything unless queryEnabled is
     * set. It returns true only when a query was submitted and code 86 dispatched.
     */
    public boolean request() {
        loadReferencePrice(stockCode);

        if (queryEnabled) {
            boolean send_query_status = false;
            String content = priceInput.getEditableText().toString();
            String text_ask = askPriceView.getText().toString(); // 卖出价
            String text_curr = latestPriceView.getText().toString(); // 现价

            // An empty, "0" or hint price falls back to the ask text when that text is non-empty,
            // and otherwise to the latest price text.
            if (content.equals("0") || content.equals("") || content.equals(priceHint)) {
                if (!text_ask.equals("")) {
                    content = text_ask;
                } else {
                    content = text_curr;
                }
            }

            // The numeric check stands except in two cases. A hint price while the latest price is
            // "-" is rejected. A non-numeric value that is empty or the hint passes while a latest
            // price is shown. Example: "12.5" passes and is submitted.
            boolean isNumeric = TextUtil.isNumeric(content, true);
            if (latestPriceView.getText().toString().equals("-")) {
                if (content.equals(priceHint)) {
                    isNumeric = false;
                } else if (isNumeric) {
                    isNumeric = true;
                }
            } else {
                if (isNumeric) {
                    isNumeric = true;
                } else {
                    if (!content.equals("") && !content.equals(priceHint)) {
                        isNumeric = false;
                    } else {
                        isNumeric = true;
                    }
                }
            }

            // An invalid price blanks the available amount and sends nothing, and the quotes are
            // then refreshed.
            if (!isNumeric) {
                availableView.setText("-");
            } else {
                boolean canProcess = false;
                String entrustPrice = "";
                // The direction flag is 0 (buy, as TradeSession sends it) when the buy button is
                // pressed and 1 otherwise.
                if (!buyButton.isPressed()) {
                    entrustPrice = String.valueOf(1);
                } else {
                    entrustPrice = String.valueOf(0);
                }

                String referencePrice = content;
                // Submits only when a stock code is set. The price sent is the chosen content, not
                // the referencePrice field.
                if (!stockCode.equals("")) {
                    canProcess = true;
                    tradeManager.submitOrder(stockCode,
                            referencePrice, Integer.parseInt(entrustPrice));
                }

                send_query_status = canProcess;
            }

            // When nothing was sent, the quotes are refreshed instead and the method returns
            // false.
            if (send_query_status) {
                AppLog.info(logTag, "====查询可开====");
                ActivityBridge.dispatchCode(86);
                return true;
            } else
                AppContext.getInstance().refreshQuotes();

        }

        return false;
    }
}
