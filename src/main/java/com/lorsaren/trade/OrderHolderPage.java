/*
 * Holdings page that merges the server's position list with live quotes to show floating profit.
 * request() asks TradeSession for holdings. A type-503 ResponseTable replaces holdingResponse and
 * the adapter rows, and a non-empty one schedules a refresh task after 300 ms. A FuturesNowData[]
 * payload goes to updateQuotes, which writes profit into the first cell of each matching row. Type
 * 34865 with an EntrustInfo opens TradeSession's confirm dialog. Type 6505 schedules a new
 * holdings request after 150 ms.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.os.Handler;

import app.log.Log2;
import app.util.TextUtil;
import com.app.stock.ColorTheme;
import com.brilaria.net.EntrustInfo;
import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.TradeListView;
import com.lorsaren.trade.dataset.PositionDataset;

import java.util.List;

/**
 * <p>持仓页面</p>
 * 综合处理持仓列表数据和本地行情.
 */
public class OrderHolderPage extends TradeInnerPage{

    TradeListView listView;
    PositionDataset holdingResponse;    // 原始持仓数据
    private OrderHolderRowAdapter holdingAdapter;  // 持仓列表适配器

    /**
     * 综合处理本地行情和服务器上总持仓数据.
     * @param newQuotes: 持仓商品的行情数据
     */
    private void updateQuotes(FuturesNowData[] newQuotes){
        // Quotes that arrive before any holdings reply are dropped.
        if (holdingResponse == null){
            return;
        }

        QuoteRow quoteRow;
        FuturesNowData quote;

        String instrumentCode;
        int pos;				// 持仓列表的中的行号
        int consignQueue;
        float currentPrice;
        float openingPrice;		// 开仓均价
        float profit;
        int handNumber = 0;

        PositionDataset dataSet = holdingResponse;
        List<QuoteRow> listLocal = holdingAdapter.getItems();
        pos = 0;
        int size = listLocal.size();

        // positions maps each adapter row to its index in the raw dataset, and every per-row
        // lookup goes through rawIdx. Any exception inside a row, such as an index past the end of
        // this array, is caught and that row is left as it was.
        int[] positions = holdingResponse.getPositionIndexes();
        for (; pos < size; pos++) {
            quoteRow = listLocal.get(pos);
            SortColumn tv;    //列盈亏的文本
            SortColumn[] row = quoteRow.getCells();

            quote = null;
            openingPrice = 0;
            currentPrice = 0;
            profit = 0;
            handNumber = 0;

            try {
                int rawIdx = positions[pos];
                instrumentCode = dataSet.getStockCode(rawIdx);
                if (newQuotes != null){
                    // Every quote is scanned rather than stopping at the first match, so the last
                    // quote with the same trimmed code wins.
                    for (FuturesNowData f : newQuotes){
                        if (TextUtil.bytesToString(f.book.symbol.code).trim().equals(instrumentCode)){
                            quote = new FuturesNowData();
                            quote.copyFrom(f);
                        }
                    }
                }
                // A row with no matching quote keeps its existing text.
                if (quote == null){
                    continue;
                }

                try {
                    short market = quote.book.symbol.market;
                    // Quantity comes from the first position-detail field and the contract size
                    // from AppContext. If either lookup throws, quantity becomes 0, which later
                    // stops the cell from being written.
                    consignQueue = Integer.valueOf(dataSet.getPositionDetail(rawIdx)[0]);
                    handNumber = AppContext.getInstance().getContractUnit(instrumentCode, market);
                } catch (Exception e){
                    consignQueue = 0;
                }

                String openingPriceStr = dataSet.getPriceAvgAt(rawIdx);
                // A null, empty or "-" average price is read as 0, which also leaves the cell
                // unchanged.
                if ("".equals(openingPriceStr) || "-".equals(openingPriceStr) || openingPriceStr == null)
                    openingPriceStr = "0";
                openingPrice = Float.parseFloat(openingPriceStr);

                currentPrice = quote.lastPrice;
                // A last price of 0 falls back to the previous settlement price.
                if (currentPrice == 0){
                    currentPrice = quote.prevSettle;
                }
                // For a non-buy position the two prices are swapped, so one formula covers both
                // sides. A short opened at 100, now at 95, with quantity 2 and unit 10, gives (100
                // - 95) * 2 * 10 = 100.
                if (!dataSet.isBuyPosition(rawIdx)){
                    float temp = openingPrice;
                    openingPrice = currentPrice;
                    currentPrice = temp;
                }

                profit = (currentPrice - openingPrice) * consignQueue * handNumber;

                // The cell is written only when both prices and the quantity are non-zero. The
                // colour follows the sign of the profit, with -7 used for exactly zero.
                if (Math.abs(openingPrice) > 0 && Math.abs(currentPrice) > 0 && consignQueue != 0) {
                    tv = row[0];
                    tv.setText(TextUtil.formatFloat(profit, 0));
                    if (profit > 0){
                        tv.setColorValue(ColorTheme.raiseColor);
                    } else if (profit < 0){
                        tv.setColorValue(ColorTheme.fallColor);
                    } else {
                        tv.setColorValue(-7);
                    }
                }
            } catch (Exception e){
            }
        }

        // A single notify after the loop redraws all rows at once.
        holdingAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDatasetChanged(int type, Object data) {
        try {
            if (data != null){
                if (data instanceof ResponseTable){
                    if (type == 503){
                        // The holdings and quote branches lock on the same string literal, so a
                        // quote update cannot interleave with replacing the dataset.
                        synchronized ("OrderHolderPage"){
                            ResponseTable holdingResponse = (ResponseTable) data;
                            this.holdingResponse = new PositionDataset(holdingResponse);
                            holdingAdapter.setItems(this.holdingResponse.getPositionList());
                            holdingAdapter.notifyDataSetChanged();

                            // The refresh is scheduled only for a non-empty reply, on a new
                            // Handler bound to the calling thread's looper.
                            if (!holdingResponse.isEmpty()){
                                new Handler().postDelayed(new OrderHolderRefreshTask(this), 300);
                            }

                            Log2.debugLog.info("OrderHolderPage", "查持仓收到数据, type" + type + ", data=" + holdingResponse);
                        }
                    }
                } else if (data instanceof FuturesNowData[]){
                    synchronized ("OrderHolderPage"){
                        FuturesNowData[] fs = (FuturesNowData[])data;
                        updateQuotes(fs);
                        Log2.debugLog.info("OrderHolderPage", "收到持仓商品的行情数据，size=" + fs.length + ", type=" + type);
                    }
                } else {
                    if (type == 34865){
                        if (data instanceof EntrustInfo){
                            EntrustInfo r = (EntrustInfo)data;
                            TradeSession.getInstance().showConfirmDialog(
                                    this.getContext(), r);
                        }else{
                            Log2.debugLog.error("OrderHolderPage", "快平快锁合约查价返回类型错误！");
                        }
                    } else if (type == 6505){
                        getHandler().postDelayed(new OrderHolderRequestTask(this), 150);
                    }
                }
            }
        } catch (Exception e) {
            Log2.debugLog.error("OrderHolderPage", "处理持仓数据失败。", e);
        }
    }

    /**
     * <p>请求持仓列表数据</p>
     */
    @Override
    public boolean request() {
        TradeSession.getInstance().queryHoldings();
        ActivityBridge.dispatchCode(86);
        return true;
    }

    protected OrderHolderPage(Context context) {
        super(context);
    }
}
