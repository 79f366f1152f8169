/*
 * Screen for opening a new position on one instrument, with a market-price panel and a limit-price
 * panel that are both filled from the quote cached in PositionStore for stockCode and from the
 * static account info in TradeAccountInfoWrap. refreshData fills both panels, but it stops early
 * and asks PositionService for the missing data until both the quote and the account info exist.
 * updateUI runs refreshData again on messages 404 and 405 and repaints prices on quote messages
 * 416, 57 and 78. Stop-loss and stop-profit defaults flow from calcStopPrice through refreshPrices
 * into updateStopValues, and maxOrderAmount bounds the amount fields from funds, margin and
 * holding limits. QuoteRequester registration happens in onResume and is undone in onStop; order
 * entry goes through the listeners attached in onCreate and through showOrderConfirmDialog.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.config.ActionCallback;
import com.zenretor.djs.app.widget.OperatorAddSub;
import com.zenretor.djs.core.biz.position.PositionService;
import com.zenretor.djs.model.trade.TradeAccountInfoAns;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;
import com.lorsaren.widget.TradeOrderButton;

import app.util.AndroidUtils;

import java.math.BigDecimal;

public class TradeOpenPosition extends BaseActivity implements ActionCallback {
    boolean offsetFocused;
    OperatorAddSub marketAmountOperator;
    FrameLayout marketPriceLayout;
    FrameLayout meanPriceLayout;
    OperatorAddSub marketOffsetOperator;
    private Button marketCompetitorButton;
    OperatorAddSub meanPriceOperator;
    OperatorAddSub meanAmountOperator;
    OperatorAddSub stopLossOperator;
    OperatorAddSub stopProfitOperator;
    TextView conditionLossText;
    TextView conditionProfitText;
    private Button meanCompetitorButton;
    TradeOrderButton marketBuyButton;
    TradeOrderButton marketSellButton;
    ImageView buyCheckIcon;
    ImageView sellCheckIcon;
    RadioButton meanBuyRadio;
    PositionService openPositionBiz;
    /**
     * Key for every PositionStore lookup. It is empty until onCreate copies the stock_code extra,
     * and it becomes null if the intent lacks that extra.
     */
    String stockCode;
    /**
     * A value of 0 selects the buy side: the buy radio is checked and the market amount bound
     * comes from the buy price. Any other value selects the sell side.
     */
    int entrustType;
    TextView marketCommodityText;
    private RadioGroup openPositionGroup;
    private RadioGroup meanBuySellGroup;
    private RadioButton meanSellRadio;
    private TextView diffRangeText;
    private TextView meanCommodityText;
    private TextView meanUpPriceText;
    private TextView meanDownPriceText;
    private Button submitButton;
    /**
     * Time in milliseconds of the last amount-bound recalculation in updateUI. Because it starts
     * at 0, the first quote message always recalculates.
     */
    private long lastRefreshTime;
    /**
     * Makes refreshData ask for goods info at most once per activity, however often it runs
     * without a quote.
     */
    private boolean quoteRequested;
    /**
     * Value of the entrance extra. The value 8027 blanks the back text and makes exitPage return
     * result code 6515.
     */
    private int entranceCode;
    public TradeOpenPosition() {
        this.stockCode = "";
        this.entrustType = 0;
        this.lastRefreshTime = 0L;
        this.quoteRequested = false;
        this.entranceCode = 0;
        this.offsetFocused = false;
    }

    /**
     * Static path into calcStopPrice for code that holds a TradeOpenPosition instance.
     */
    static String stopPriceFor(TradeOpenPosition position, String basePrice, int side, int kind) {
        return position.calcStopPrice(basePrice, side, kind);
    }

    /**
     * Adds one of four quote offsets to basePrice and rounds half-up to merchInfo.Unit decimal
     * places. Side 1 picks the sell offsets and any other side the buy offsets; kind 0 picks the
     * profit offset and any other kind the loss offset. For example, basePrice 100.0 with an
     * offset of 0.55 and Unit 1 gives 100.55, rounded to 100.6. Returns an empty string when no
     * quote is cached; basePrice and the offsets must parse as BigDecimal, or a
     * NumberFormatException is thrown.
     */
    private String calcStopPrice(String basePrice, int side, int kind) {
        TradeQuote stockData = PositionStore.getInstance().getStock(this.stockCode);
        if(stockData == null) {
            return "";
        }
        BigDecimal price = new BigDecimal(basePrice);
        BigDecimal bd0 = new BigDecimal(stockData.buyProfitOpenPrice);
        BigDecimal bd1 = new BigDecimal(stockData.buyLossOpenPrice);
        BigDecimal bd2 = new BigDecimal(stockData.sellProfitOpenPrice);
        BigDecimal bd3 = new BigDecimal(stockData.sellLossOpenPrice);
        String stopPrice = "";
        switch(side) {
            case 1: {
                if(kind == 0) {
                    stopPrice = price.add(bd2).setScale(stockData.merchInfo.Unit.intValue(),
                            BigDecimal.ROUND_HALF_UP).toString();
                } else {
                    stopPrice = price.add(bd3).setScale(stockData.merchInfo.Unit.intValue(),
                            BigDecimal.ROUND_HALF_UP).toString();
                }
                break;
            }
            default: {
                if(kind == 0) {
                    stopPrice = price.add(bd0).setScale(stockData.merchInfo.Unit.intValue(),
                            BigDecimal.ROUND_HALF_UP).toString();
                } else {
                    stopPrice = price.add(bd1).setScale(stockData.merchInfo.Unit.intValue(),
                            BigDecimal.ROUND_HALF_UP).toString();
                }
                break;
            }
        }
        return stopPrice;
    }

    /**
     * Adds step to price when flag is true and subtracts it otherwise, in double arithmetic, and
     * returns String.valueOf of the result. For example, "100" and "0.5" with flag false give
     * "99.5". Both strings must parse as doubles.
     */
    private static String offsetPrice(String price, String step, boolean flag) {
        double d = Double.parseDouble(price);
        double d1 = Double.parseDouble(step);
        String result;
        if(flag) {
            result = new StringBuilder(String.valueOf(d + d1)).toString();
            return result;
        }
        result = new StringBuilder(String.valueOf(d - d1)).toString();
        return result;
    }

    /**
     * For entrance 8027 the result code 6515 is set before finish, so the calling screen receives
     * it; every other entrance just finishes.
     */
    final void exitPage() {
        if(this.entranceCode == 8027) {
            this.setResult(6515);
            this.finish();
            return;
        }
        this.finish();
    }

    /**
     * The orderInfo layout as read here: [0] code, [1] price, [2] quantity, [3] "B" for buy and
     * anything else for sell, [5] "0" market or "1" limit, [6] stop-loss, [7] stop-profit, [8]
     * offset. Market orders need at least nine elements. A mode other than "0" or "1" shows no
     * method details. Confirming passes the same array on to OrderConfirmDialogListener.
     */
    static void showOrderConfirmDialog(TradeOpenPosition position, String[] orderInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("商品：");
        builder.append(position.marketCommodityText.getText().toString());
        builder.append("[" + orderInfo[0] + "]");
        builder.append("\n");
        builder.append("价格：");
        builder.append(orderInfo[1]);
        builder.append("\n");
        builder.append("数量：");
        builder.append(orderInfo[2]);
        builder.append("\n");
        builder.append("方式：");
        // In market mode the offset in element 8 counts as unset only when it is an empty string.
        if (orderInfo[5].equals("0")) {
            if (orderInfo[3].equals("B")) {
                builder.append("市价建仓买入");
            } else {
                builder.append("市价建仓卖出");
            }
            builder.append("\n");
            builder.append("点差：");
            if (!orderInfo[8].equals("")) {
                builder.append(orderInfo[8]);
            } else {
                builder.append("未设置");
            }
        } else if (orderInfo[5].equals("1")) {
            if (orderInfo[3].equals("B")) {
                builder.append("指价建仓买入");
            } else {
                builder.append("指价建仓卖出");
            }
            builder.append("\n");
            builder.append("止损：");
            // For stops, both an empty string and "0" are shown as unset, unlike the offset above.
            if (!orderInfo[6].equals("") && !orderInfo[6].equals("0")) {
                builder.append(orderInfo[6]);
            } else {
                builder.append("未设置");
            }
            builder.append("\n");
            builder.append("止盈：");
            if (!orderInfo[7].equals("") && !orderInfo[7].equals("0")) {
                builder.append(orderInfo[7]);
            } else {
                builder.append("未设置");
            }
        }
        StringBuilder message = builder.append("\n").append("确定下单吗？");
        CustomDialog dialog = new CustomDialog(position);
        dialog.setTitleText("订单信息");
        dialog.setContentText(message.toString());
        dialog.setContentGravityLeft();
        dialog.setPositiveButton("确定", new OrderConfirmDialogListener(position, orderInfo));
        dialog.setNegativeButton("取消", new IgnoreDialogListener(position));
        dialog.show();
    }

    /**
     * The first price argument is the loss reference and the second is the profit reference,
     * because refreshPrices passes its loss result first. On the buy side the loss default is one
     * step below its reference and the profit default one step above; the sell side mirrors this.
     * The shifted price goes into configure's second slot for the buy loss and the sell profit,
     * and into the first slot otherwise, with the other slot left empty. For example, a buy-side
     * loss reference of 100 with step 0.5 gives a loss default of 99.5.
     */
    final void updateStopValues(String buyPrice, String sellPrice, String step, boolean isBuy20) {
        if(isBuy20) {
            String lossPrice = offsetPrice(buyPrice, step, false);
            this.stopLossOperator.setDefaultValue(lossPrice);
            this.stopLossOperator.configure("", lossPrice, step);
            String profitPrice = offsetPrice(sellPrice, step, true);
            this.stopProfitOperator.setDefaultValue(profitPrice);
            this.stopProfitOperator.configure(profitPrice, "", step);
            return;
        }
        String lossPrice = offsetPrice(buyPrice, step, true);
        this.stopLossOperator.setDefaultValue(lossPrice);
        this.stopLossOperator.configure(lossPrice, "", step);
        String profitPrice = offsetPrice(sellPrice, step, false);
        this.stopProfitOperator.setDefaultValue(profitPrice);
        this.stopProfitOperator.configure("", profitPrice, step);
    }

    /**
     * Derives a loss price (kind 1) and a profit price (kind 0) from buyPrice, which is the chosen
     * limit price. It uses the buy offsets (side 0) on the buy tab and the sell offsets (side 1)
     * otherwise. The local names are reused, so after the calls sellPrice holds the loss price and
     * buyPrice holds the profit price. Nothing changes when no quote is cached.
     */
    final void refreshPrices(String buyPrice, boolean isBuyTab) {
        TradeQuote stockData = PositionStore.getInstance().getStock(this.stockCode);
        String sellPrice = "";
        if(stockData == null) {
            return;
        }
        String step = stockData.priceMinChange;
        if(isBuyTab) {
            sellPrice = this.calcStopPrice(buyPrice, 0, 1);
            buyPrice = this.calcStopPrice(buyPrice, 0, 0);
        } else {
            sellPrice = this.calcStopPrice(buyPrice, 1, 1);
            buyPrice = this.calcStopPrice(buyPrice, 1, 0);
        }
        this.updateStopValues(sellPrice, buyPrice, step, isBuyTab);
    }

    /**
     * Checks a price against a condition such as "< 12.5" or "> 12.5".
     */
    static boolean matchesCondition(String price, String condition) {
        boolean result = true;
        // The operator is the first character and the limit starts at index 2, so a condition is
        // an operator, one separator character, then a number. A shorter string throws
        // StringIndexOutOfBoundsException.
        char operator = condition.charAt(0);
        String limitText = condition.substring(2);
        BigDecimal value = new BigDecimal(price);
        BigDecimal limit = new BigDecimal(limitText);
        switch (operator) {
            case '<':
                // Both comparisons are strict. With "< 12.5", price 12.4 passes, but 12.5 gives
                // compareTo 0 and fails.
                if (value.compareTo(limit) != -1) {
                    result = false;
                }
                break;
            case '>':
                if (value.compareTo(limit) != 1) {
                    result = false;
                }
                break;
            // Any operator character other than < or > fails the check.
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * A price is accepted when it is at or above the quote's buy value, or at or below its sell
     * value, and is not zero; an empty price or a missing quote rejects it. With buy value 10.2
     * and sell value 10.0, 10.3 and 9.9 are accepted, while 10.1 and 0 are rejected.
     */
    static boolean isValidPrice(TradeOpenPosition position, String price) {
        boolean valid = false;
        if (!price.equals("")) {
            TradeQuote stockData = PositionStore.getInstance().getStock(position.stockCode);
            if (stockData != null) {
                BigDecimal buyValue = new BigDecimal(stockData.getBuyValue());
                BigDecimal sellValue = new BigDecimal(stockData.getSellValue());
                BigDecimal value = new BigDecimal(price);
                if ((value.compareTo(buyValue) != -1 || value.compareTo(sellValue) != 1)
                        && value.compareTo(new BigDecimal(0)) != 0) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * compareTo ignores scale, so "0.00" counts as zero. A non-numeric string throws
     * NumberFormatException.
     */
    static boolean isZero(String value) {
        if(new BigDecimal(value).compareTo(new BigDecimal(0)) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the largest amount that may be ordered at price. It is the smallest of the quote's
     * maxOrderQty, the holding room left (maxHoldQty minus the amount already held) and, for a
     * non-zero price, what available funds plus floating profit can margin. Returns "0" when no
     * quote is cached.
     */
    final String maxOrderAmount(String price) {
        TradeQuote stockData = PositionStore.getInstance().getStock(this.stockCode);
        if(stockData == null) {
            return "0";
        }
        String minQty = stockData.minOrderQty;
        int scale = 0;
        // The result gets as many decimal places as the position of the last non-zero digit after
        // the point in minOrderQty. So "0.010" gives scale 2, while "1.0" and "1" give 0.
        if (minQty.contains(".")) {
            if (!minQty.equals("")) {
                String str_afterpt = minQty.substring(minQty.indexOf(".") + 1);
                int str_len = str_afterpt.length();
                for (int index = 0; index < str_len; index++) {
                    if (str_afterpt.charAt(index) != '0') {
                        scale = index + 1;
                    }
                }
            }
        }

        BigDecimal maxOrder = new BigDecimal(stockData.maxOrderQty);
        BigDecimal maxHold = new BigDecimal(stockData.maxHoldQty);
        double holdAmount = PositionStore.getInstance().getHoldAmount(this.stockCode);
        BigDecimal maxPosition =maxHold.subtract(new BigDecimal(holdAmount));
        TradeAccountInfoAns.AccountInfoAns account = TradeAccountInfoWrap.mAccountInfo;
        // An empty or zero price skips the funds limit and returns only the order and holding
        // limits.
        if (price.equals("") || TradeOpenPosition.isZero(price)) {
            return maxOrder.min(maxPosition).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        }
        // Without the account's funds yet (refreshData returns early until they come), no lot is
        // affordable.
        if (account == null) {
            return "0";
        }
        float available = Float.parseFloat(account.today_enable);
        float value = Float.parseFloat(price);
        float unit = Float.parseFloat(stockData.tradeUnit);
        float stoscale = Float.parseFloat(stockData.marginRatio);
        // A zero margin ratio is replaced by 1, so the ratio cannot zero out the divisor below.
        if (stoscale == 0.0f) stoscale = 1;
        BigDecimal bdProfit = new BigDecimal(PositionStore.getInstance().getFloatingProfit());
        float realCapital = new BigDecimal(available).add(bdProfit).floatValue();
        // For example, 10000 available, no floating profit, price 50, trade unit 10 and margin
        // ratio 0.2 give 10000 / (0.2 × 500) = 100. With maxOrderQty 50 and 170 of holding room,
        // "50" is returned at scale 0. The division runs in float, so float rounding carries into
        // the BigDecimal.
        float amount = realCapital / (stoscale * (value * unit));
        return (new BigDecimal(amount)).min(maxOrder).min(maxPosition).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * Fills both panels from the cached quote. Without a quote it asks for goods info once and
     * stops; without account info it requests that on every call and stops. updateUI calls this
     * method again on messages 404 and 405. The radio is set from entrustType before these checks,
     * so it applies even on an early return.
     */
    private void refreshData() {
        if (this.entrustType == 0) {
            this.meanBuyRadio.setChecked(true);
        } else {
            this.meanSellRadio.setChecked(true);
        }

        TradeQuote stockData = PositionStore.getInstance().getStock(this.stockCode);
        if (stockData == null) {
            if (!quoteRequested) {
                quoteRequested = true;
                openPositionBiz.requestGoodsInfo();
            }
            return;
        }
        if (TradeAccountInfoWrap.mAccountInfo == null) {
            openPositionBiz.requestAccountInfo();
            return;
        }

        this.marketCommodityText.setText(stockData.name);
        this.meanCommodityText.setText(stockData.name);
        this.marketBuyButton.setTopText(stockData.buyPrice);
        this.marketSellButton.setTopText(stockData.sellPrice);
        this.marketAmountOperator.displayValue(stockData.minOrderQty);
        this.marketAmountOperator.setHint(new StringBuilder(String.valueOf(stockData.minOrderQty)).append("~")
                .append(stockData.maxOrderQty).toString());
        // The market amount bound uses the buy price on the buy side and the sell price otherwise.
        if (this.entrustType == 0) {
            this.marketAmountOperator.configure("0", this.maxOrderAmount(stockData.buyPrice),
                    stockData.minOrderQty);
        } else {
            this.marketAmountOperator.configure("0", this.maxOrderAmount(stockData.sellPrice),
                    stockData.minOrderQty);
        }

        this.marketOffsetOperator.displayValue(stockData.defaultPriceOffset);
        // The offset field is configured with "0", maxPriceOffset and "1", while the range text
        // shows minPriceOffset as its lower end.
        this.marketOffsetOperator.configure("0", stockData.maxPriceOffset, "1");
        this.diffRangeText.setText("可填范围\n" + stockData.minPriceOffset + "~" + stockData.maxPriceOffset);
        this.meanPriceOperator.setValue(stockData.priceMinChange);
        this.stopLossOperator.setHint("未设置");
        this.stopProfitOperator.setHint("未设置");
        this.stopLossOperator.setValue(stockData.priceMinChange);
        this.stopProfitOperator.setValue(stockData.priceMinChange);
        this.meanUpPriceText.setText(stockData.getBuyValue());
        this.meanDownPriceText.setText(stockData.getSellValue());
        this.meanBuyRadio.setText(new StringBuilder("买 ").append(stockData.getBuyValue()).toString());
        this.meanSellRadio.setText(new StringBuilder("卖 ").append(stockData.getSellValue()).toString());
        String meanPrice;
        // The limit price starts at the buy or sell value, depending on which radio is checked,
        // and the stop defaults come from that same price through refreshPrices.
        if (meanBuyRadio.isChecked()) {
            meanPrice = stockData.getBuyValue();
            refreshPrices(meanPrice, true);
        } else {
            meanPrice = stockData.getSellValue();
            refreshPrices(meanPrice, false);
        }
        this.meanPriceOperator.displayValue(meanPrice);
        this.meanAmountOperator.displayValue(stockData.minOrderQty);
        // This bound reads the price back from meanPriceOperator instead of using meanPrice, and
        // it runs after the displayValue call above.
        this.meanAmountOperator.configure("0", maxOrderAmount(meanPriceOperator.getValue()),
                stockData.minOrderQty);

    }

    /**
     * ActionCallback hooks that only forward to PositionService. Starting requests quote info with
     * an empty argument, and stopping requests market quotes.
     */
    @Override
    public final void startQuote() {
        this.openPositionBiz.requestQuoteInfo("");
    }

    @Override
    public final void stopQuote() {
        this.openPositionBiz.requestMarketQuotes();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PositionService is created first because refreshData, called at the end, may already use
        // it. requestWindowFeature must come before setContentView, since Android rejects window
        // features requested after the content is set.
        this.openPositionBiz = new PositionService(this);
        requestWindowFeature(1);
        setContentView(R.layout.activity_trade_open_position);

        this.openPositionGroup = (RadioGroup) this.findViewById(R.id.rg_open_position);
        this.marketPriceLayout = (FrameLayout) this.findViewById(R.id.layout_open_market_price);
        this.meanPriceLayout = (FrameLayout) this.findViewById(R.id.layout_open_mean_price);
        // Both panels hold views with the same ids, such as tv_open_commodity and btn_competitor,
        // so each lookup is scoped to its own FrameLayout to reach the right copy.
        this.meanBuySellGroup = (RadioGroup) this.meanPriceLayout.findViewById(R.id.rg_mean_price_buy_sell);
        this.buyCheckIcon = (ImageView) this.meanPriceLayout.findViewById(R.id.iv_buy_check);
        this.sellCheckIcon = (ImageView) this.meanPriceLayout.findViewById(R.id.iv_sell_check);
        this.meanPriceLayout.findViewById(R.id.sv_open_mean)
                .setOnTouchListener(new DismissInputTouchListener(this));
        // The extras are read before refreshData, so its lookups use the passed stock code and
        // side. Without an intent, the constructor defaults stay.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.stockCode = intent.getStringExtra("stock_code");
            this.entrustType = intent.getIntExtra("entrust_type", 0);
            this.entranceCode = intent.getIntExtra("entrance", 0);
        }

        this.openPositionGroup.setOnCheckedChangeListener(new PriceModeCheckListener(this));
        this.meanBuySellGroup.setOnCheckedChangeListener(new MeanDirectionCheckListener(this));
        TextView text = (TextView) this.findViewById(R.id.back_id);
        // Entrance 8027 blanks the back text, but the text still gets its click listener below.
        if (this.entranceCode == 8027) {
            text.setText("");
        }

        text.setOnClickListener(new ActionClickListener(this));
        this.marketCommodityText = (TextView) this.marketPriceLayout.findViewById(R.id.tv_open_commodity);
        this.marketBuyButton = (TradeOrderButton) this.marketPriceLayout.findViewById(R.id.tob_open_buy);
        this.marketSellButton = (TradeOrderButton) this.marketPriceLayout.findViewById(R.id.tob_open_sell);
        this.marketAmountOperator = (OperatorAddSub) this.marketPriceLayout.findViewById(R.id.op_order_amount);
        this.marketOffsetOperator = (OperatorAddSub) this.marketPriceLayout.findViewById(R.id.op_order_offset);
        this.marketCompetitorButton = (Button) this.marketPriceLayout.findViewById(R.id.btn_competitor);
        this.diffRangeText = (TextView) this.marketPriceLayout.findViewById(R.id.tv_diff_range);
        this.meanCommodityText = (TextView) this.meanPriceLayout.findViewById(R.id.tv_open_commodity);
        this.meanUpPriceText = (TextView) this.meanPriceLayout.findViewById(R.id.tv_open_up_price);
        this.meanDownPriceText = (TextView) this.meanPriceLayout.findViewById(R.id.tv_open_down_price);
        this.meanBuyRadio = (RadioButton) this.meanPriceLayout.findViewById(R.id.btn_open_mean_buy);
        this.meanSellRadio = (RadioButton) this.meanPriceLayout.findViewById(R.id.btn_open_mean_sell);
        this.meanPriceOperator = (OperatorAddSub) this.meanPriceLayout.findViewById(R.id.op_mean_price);
        this.meanAmountOperator = (OperatorAddSub) this.meanPriceLayout.findViewById(R.id.op_mean_amount);
        this.stopLossOperator = (OperatorAddSub) this.meanPriceLayout.findViewById(R.id.op_stop_loss);
        this.stopProfitOperator = (OperatorAddSub) this.meanPriceLayout.findViewById(R.id.op_stop_profit);
        this.conditionLossText = (TextView) this.meanPriceLayout.findViewById(R.id.tv_condition_loss);
        this.conditionProfitText = (TextView) this.meanPriceLayout.findViewById(R.id.tv_condition_profit);
        this.meanCompetitorButton = (Button) this.meanPriceLayout.findViewById(R.id.btn_competitor);
        this.submitButton = (Button) this.meanPriceLayout.findViewById(R.id.submit_id);

        this.meanPriceOperator.getEditText().addTextChangedListener(new MeanPriceTextWatcher(this));
        this.submitButton.setOnClickListener(new OpenPositionOrderListener(this));
        this.marketBuyButton.setOnClickListener(new BuyOrderClickListener(this));
        this.marketSellButton.setOnClickListener(new SellOrderClickListener(this));
        this.marketCompetitorButton.setOnClickListener(new FillPriceClickListener(this));
        this.meanCompetitorButton.setOnClickListener(new PriceFillClickListener(this));
        this.marketOffsetOperator.getEditText().setOnFocusChangeListener(new PriceFocusChangeListener(this));
        // refreshData runs only after every view field is bound, because it writes to them. The
        // holdings request follows, and maxOrderAmount reads the held amount from PositionStore.
        this.refreshData();
        this.openPositionBiz.requestHoldDetails();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the PositionService created in onCreate.
        this.openPositionBiz.release();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 is consumed and routed through exitPage, so the entrance 8027 result code
        // applies here too.
        if (keyCode == 4) {
            this.exitPage();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    protected void onResume() {
        super.onResume();
        // Registration happens only when AppConfig.isQuoteReady is set, and the mode depends on
        // TradeAccountInfoWrap.isQuoteDataOffer. onStop unregisters, so each resume registers
        // again.
        if (AppConfig.isQuoteReady) {
            QuoteRequester.getInstance().register(this);
            if (TradeAccountInfoWrap.isQuoteDataOffer) {
                QuoteRequester.getInstance().setMode(22345);
            } else {
                QuoteRequester.getInstance().setMode(12345);
            }
        }

    }

    protected void onStop() {
        super.onStop();
        QuoteRequester.getInstance().unregister(this);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch that reaches the activity hides the keyboard. If the offset field is flagged
        // as focused, its focus and the flag are also cleared.
        AndroidUtils.hideKeyboard(this);
        if (this.offsetFocused) {
            this.marketOffsetOperator.getEditText().clearFocus();
            this.offsetFocused = false;
        }

        return super.onTouchEvent(ev);
    }

    public void refresh(boolean setMode22345) {
    }

    public void updateUI(Message msg) {
        String cmd = String.valueOf(msg.what);
        switch (msg.what) {
            case 500:{
                // Message 500 carries a result code in arg2 and text in obj. Code 200 also
                // unregisters from QuoteRequester and clears AppConfig.isQuoteReady, so later
                // onResume calls skip registration. The dialog listener receives the code.
                int resultCode = msg.arg2;
                String resultMsg = (String) msg.obj;
                if (resultCode == 200) {
                    QuoteRequester.getInstance().unregister(this);
                    AppConfig.isQuoteReady = false;
                }
                DialogHelper.showConfirmDialog(this, resultMsg, new ResultCodeOpenDialogListener(this,resultCode));
                return;
            }
        }

        // Messages 416, 57 and 78 repaint prices from PositionStore; 406 shows its text in a
        // dialog; 404 and 405 rerun refreshData; any other message is ignored.
        if (!cmd.equals("416") && !cmd.equals("57") && !cmd.equals("78")) {
            if (cmd.equals("406")) {
                String s = (String) msg.obj;
                DialogHelper.showConfirmDialog(this, s, new ExitResultDialogListener(this));
            } else if ((cmd.equals("404") || cmd.equals("405"))) {
                this.refreshData();
            }
        } else {
            TradeQuote stockData = PositionStore.getInstance().getStock(this.stockCode);
            if (stockData == null) {
                return;
            }
            this.marketBuyButton.setTopText(stockData.buyPrice);
            this.marketSellButton.setTopText(stockData.sellPrice);
            this.meanBuyRadio.setText(new StringBuilder("买 ").append(stockData.getBuyValue())
                    .toString());
            this.meanSellRadio.setText(new StringBuilder("卖 ").append(stockData.getSellValue())
                    .toString());
            this.meanUpPriceText.setText(stockData.getBuyValue());
            this.meanDownPriceText.setText(stockData.getSellValue());
            long curTime = System.currentTimeMillis();
            // Both amount bounds are recalculated at most once per 10000 ms. A message arriving
            // 4000 ms after the last recalculation only repaints prices.
            if (curTime - lastRefreshTime > 10000) {
                if (entrustType == 0) {
                    this.marketAmountOperator.configure("0",
                            this.maxOrderAmount(stockData.buyPrice), stockData.minOrderQty);
                } else {
                    this.marketAmountOperator.configure("0",
                            this.maxOrderAmount(stockData.sellPrice), stockData.minOrderQty);
                }
                this.meanAmountOperator.configure("0", maxOrderAmount(meanPriceOperator.getValue()),
                        stockData.minOrderQty);
                lastRefreshTime = curTime;
            }
        }


    }
}
