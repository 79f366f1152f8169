/*
 * Shows the trade hall page: an account summary (current balance, floating profit and today's
 * balance) above a list of products. Account figures come from TradeAccountInfoWrap.mAccountInfo
 * and PositionStore, and refreshAccount writes them to the views with red or green colouring.
 * notifyDatasetChanged reacts to result codes by refreshing the account, reloading positions or
 * re-requesting quotes. While isPaused is set, those refreshes are only flagged in needsRefresh.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.brilaria.net.PositionStore;
import com.brilaria.net.QuoteRequester;
import com.brilaria.net.TradeQuote;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.TradeService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.OrderQuery;
import com.lorsaren.trade.TradeInnerPage;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TradeHallPage extends TradeInnerPage {
    private ListView productList;
    HallProductAdapter adapter;
    /**
     * Reloaded from PositionStore in the constructor and on codes 405, 416, 57 and 78, each time
     * followed by notifyDataSetChanged on the adapter.
     */
    ArrayList<TradeQuote> positions;
    Context context;
    private View accountProfileView;
    private TextView curBalanceView;
    private TextView bookingIncomeView;
    private TextView todayBalanceView;
    /**
     * Zero means an account request may be sent now; otherwise it holds the time of the last
     * request, for the 10-second throttle in refreshAccount.
     */
    private long lastRequestTime;
    private OrderQuery quoteListener;
    private BaseActivity activity;
    /**
     * When isPaused is true, notifyDatasetChanged sets needsRefresh on codes 416, 57 and 78
     * instead of updating the views.
     */
    boolean isPaused;
    boolean needsRefresh;

    public TradeHallPage(Context context) {
        super(context);
        this.lastRequestTime = 0L;
        this.quoteListener = new HallColorTextProvider(this);
        this.isPaused = false;
        this.needsRefresh = false;
        this.context = context;
        this.activity = (BaseActivity) context;
        final View inflate = LayoutInflater.from(context).inflate(R.layout.page_trade_hall, this);
        this.accountProfileView = inflate.findViewById(R.id.layout_account_profile);
        this.productList = (ListView) inflate.findViewById(R.id.lv_trade_product);
        this.curBalanceView = (TextView) inflate.findViewById(R.id.tv_cur_balance);
        this.bookingIncomeView = (TextView) inflate.findViewById(R.id.tv_booking_income);
        this.todayBalanceView = (TextView) inflate.findViewById(R.id.tv_today_balance);
        this.positions = new ArrayList<TradeQuote>();
        this.adapter = new HallProductAdapter(this);
        this.productList.setAdapter(adapter);
        this.productList.setClickable(false);
        this.productList.setSelector(this.getResources().getDrawable(R.color.translucent));
        this.accountProfileView.setOnClickListener(new HallAccountClickListener(this));
        this.productList.setOnScrollListener(new HallScrollListener(this));
        this.valueFormatter = quoteListener;
        // The account figures are filled before the position list is loaded and the first quote
        // request is sent.
        this.refreshAccount();
        this.positions = PositionStore.getInstance().getStockList();
        adapter.notifyDataSetChanged();
        // The quote source depends on isQuoteDataOffer: either all quotes are requested with an
        // empty argument, or quotes for held positions are requested, and the QuoteRequester mode
        // is set to match. The same branch is repeated for code 405.
        if (TradeAccountInfoWrap.isQuoteDataOffer) {
            TradeService.getInstance(activity).requestAllQuoteInfo("");
            QuoteRequester.getInstance().setMode(22345);
        } else {
            TradeService.getInstance(activity).requestInfoAtQuote();
            QuoteRequester.getInstance().setMode(12345);
        }
    }

    /**
     * Compares s with s2 as floats. It returns red when s is larger, green when s is smaller, and
     * the neutral text colour when they are equal or when either is empty, "-", or not a number.
     * For example, ("12.50","0") gives red, ("-3.00","0") gives green and ("-","0") gives neutral.
     */
    private int colorForChange(final String s, final String s2) {
        int n2;
        final int n = n2 = this.getResources().getColor(R.color.nobg_accessory_text_color);
        if (!s.equals("") && !s2.equals("")) {
            n2 = n;
            if (!s.equals("-")) {
                n2 = n;
                if (!s2.equals("-")) {
                    // A parse failure falls back to the neutral colour rather than throwing.
                    try {
                        final float float1 = Float.parseFloat(s);
                        final float float2 = Float.parseFloat(s2);
                        if (float1 > float2) {
                            return this.getResources().getColor(R.color.trade_red);
                        }
                        if (float1 < float2) {
                            return this.getResources().getColor(R.color.green);
                        }
                        return n;
                    } catch (Exception ex) {
                        n2 = n;
                    }
                }
            }
        }
        return n2;
    }

    // Opens the order screen for the given product code and entrust type
    static void openPosition(TradeHallPage page, String stockCode, int entrustType) {
        // Starts TradeOpenPosition for a result with request code 1365, passing the stock_code and
        // entrust_type extras, and slides it in from the left.
        Intent intent = new Intent();
        intent.setClass(page.context, TradeOpenPosition.class);
        intent.putExtra("stock_code", stockCode);
        intent.putExtra("entrust_type", entrustType);
        ((BaseActivity) page.context).startActivityForResult(intent, 1365);
        ((BaseActivity) page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
    }

    /**
     * Does nothing while mAccountInfo is null. Any exception stops the remaining updates and is
     * only printed, so views later in the sequence keep their old text.
     */
    final void refreshAccount() {
        if (TradeAccountInfoWrap.mAccountInfo != null) {
            try {
                BigDecimal bigDecimal = new BigDecimal(PositionStore.getInstance().getFloatingProfit());
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, to two places; for example, 12.345
                // becomes "12.35" and -0.004 becomes "0.00".
                String strBookingIncome = bigDecimal.setScale(2, 4).toString();
                this.bookingIncomeView.setText(strBookingIncome);
                this.bookingIncomeView.setTextColor(this.colorForChange(strBookingIncome, "0"));
                // Current balance is the account balance plus the unrounded floating profit,
                // rounded afterwards. For example, 1000 + 12.345 gives "1012.35".
                String strCur = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.balance).add(bigDecimal).setScale(2, 4).toString();
                this.curBalanceView.setText(strCur);
                // Comparing "0" with "0" yields the neutral colour, so the current balance is
                // never shown in red or green.
                this.curBalanceView.setTextColor(this.colorForChange("0", "0"));
                // A today_balance_calc of "1" takes today's figure from PositionStore's closed
                // profit and loss; any other value uses the account's today_balance.
                final boolean b = TradeAccountInfoWrap.mAccountInfo.today_balance_calc.equals("1");
                String strToday = null;
                if (b) {
                    strToday = new BigDecimal(PositionStore.getInstance().getCloseProfitLoss()).setScale(2, 4).toString();
                } else {
                    strToday = new BigDecimal(TradeAccountInfoWrap.mAccountInfo.today_balance).setScale(2, 4).toString();
                }
                this.todayBalanceView.setText(strToday);
                this.todayBalanceView.setTextColor(this.colorForChange(strToday, "0"));
                // When today's figure comes from the server, the account is re-requested at most
                // once every 10 seconds, and only once quotes are ready. For example, a call 4 s
                // after a request sends nothing, while a call 11 s after it resets the timestamp
                // and sends a new request.
                if (!b && AppConfig.isQuoteReady) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    if (this.lastRequestTime != 0L && currentTimeMillis - this.lastRequestTime >= 10000L) {
                        this.lastRequestTime = 0L;
                    }
                    if (this.lastRequestTime == 0L) {
                        this.lastRequestTime = currentTimeMillis;
                        TradeService.getInstance(activity).requestAccountInfo();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Builds the rows of the account detail list
    static ArrayList buildAccountRows(TradeHallPage page) {
        // Reads mAccountInfo without a null check, so it needs account info to be present, unlike
        // refreshAccount.
        String[] rowNames = page.getResources().getStringArray(R.array.list_my_account_row_name);
        String[] keys = page.getResources().getStringArray(R.array.list_my_account_key);
        return page.buildColorPairs(TradeAccountInfoWrap.mAccountInfo.toJsonObj(), rowNames, keys);
    }

    @Override
    public void notifyDatasetChanged(int code, Object obj) {
        // For packets: 404 refreshes the account; 405 reloads positions and re-requests quotes;
        // 416, 57 and 78 refresh both the account and the positions. For non-packets, 6510
        // re-requests quotes without changing the QuoteRequester mode, and 6513 releases
        // TradeService.
        if (obj instanceof ReturnPacketHead) {
            final String strCode = String.valueOf(code);

            if (strCode.equals("404")) {
                refreshAccount();
            } else if (strCode.equals("405")) {
                positions = PositionStore.getInstance().getStockList();
                adapter.notifyDataSetChanged();
                if (TradeAccountInfoWrap.isQuoteDataOffer) {
                    TradeService.getInstance(activity).requestAllQuoteInfo("");
                    QuoteRequester.getInstance().setMode(22345);
                } else {
                    TradeService.getInstance(activity).requestInfoAtQuote();
                    QuoteRequester.getInstance().setMode(12345);
                }
            } else {
                if (strCode.equals("416") || strCode.equals("57") || strCode.equals("78")) {
                    // Returns early, so neither the account nor the list is touched until
                    // needsRefresh is acted on.
                    if (this.isPaused) {
                        this.needsRefresh = true;
                        return;
                    }
                    refreshAccount();
                    positions = PositionStore.getInstance().getStockList();
                    adapter.notifyDataSetChanged();
                }
            }
        } else if(code == 6510) {
            if (TradeAccountInfoWrap.isQuoteDataOffer) {
                TradeService.getInstance(activity).requestAllQuoteInfo("");
            } else {
                TradeService.getInstance(activity).requestInfoAtQuote();
            }
        } else if(code == 6513) {
            TradeService.getInstance(activity).release();
        }
    }

    @Override
    public boolean request() {
        // Sends nothing until AppConfig.isQuoteReady, and always returns false.
        if (AppConfig.isQuoteReady) {
            TradeService.getInstance(activity).requestPositionDetail();
            TradeService.getInstance(activity).requestDealInfo();
        }
        return false;
    }
}
