/*
 * Turns an order table, sorted by entrust_no on construction, into three views: six-cell display
 * rows for every order, and, for one stock code, lists of maps describing withdrawable orders and
 * holdings. The map views take their keys from arrays in AppConfig, so their output depends on
 * that configuration; when an array is null the matching method returns an empty list. Holding
 * counts pass through normalizeInteger before the buy or sell side is chosen.
 */
package com.lorsaren.trade.dataset;

import com.app.stock.AppConfig;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.b.trade.OrderDescriber;
import com.brilaria.net.ResponseTable;

import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 委托数据集。
 */
public final class EntrustDataset extends TradeDataset {

    public EntrustDataset(final ResponseTable dataset) {
        super(dataset);

        dataset.sortByColumn("entrust_no");
    }

    /**
     * 规范的数字（去掉字符串前面的0，如01规范为1）。
     *
     * @param num
     * @return String
     */
    private static String normalizeInteger(final String num) {
        // Any value that Integer.parseInt rejects falls back to "0": "01" gives "1", while "",
        // null, "1.5" or a number beyond int range all give "0".
        String normal = "0";

        try {
            normal = new StringBuilder(String.valueOf(Integer.parseInt(num))).toString();
        } catch (final Exception e) {

        }

        return normal;
    }

    /**
     * 获取委托列表。
     *
     * @return List
     */
    public final List<QuoteRow> getEntrustList() {
        final int totalRow = this.dataset.getRowCount();
        final List<QuoteRow> records = new ArrayList<QuoteRow>(totalRow);

        for (int i = 0; i < totalRow; i++) {
            final QuoteRow row = new QuoteRow(this.getStockNameOrCode(i), "");
            row.setFlatColor(-1);

            final SortColumn[] columns = new SortColumn[6];
            for (int j = 0; j < 6; j++) {
                columns[j] = new SortColumn();
                columns[j].setColorValue(-1);
            }

            // Only this cell gets a side color; the remaining five cells carry unformatted table
            // values.
            SortColumn col = columns[0];
            col.setColorValue(this.getBsCode(i));
            col.setText(this.getBsName(i));

            col = columns[1];
            // 委托价格
            col.setText(this.dataset.getValue("entrust_price", i));

            col = columns[2];
            // 委托数量
            col.setText(this.dataset.getValue("entrust_amount", i));

            col = columns[3];
            // 委托状态
            col.setText(this.dataset.getValue("entrust_status_name", i));

            col = columns[4];
            // 时间
            col.setText(this.dataset.getValue("time", i));

            col = columns[5];
            // 委托序号
            col.setText(this.dataset.getValue("entrust_no", i));

            row.setCells(columns);
            records.add(row);
        }

        return records;
    }


    /**
     * 获取最新委托列表。
     *
     * @param stockCode String
     * @return ArrayList
     */
    public final ArrayList<HashMap<String, String>> getWithdrawItems(final String stockCode) {
        final ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        // Entries here are addressed by the named index constants below; businessAmount reads
        // index 6, which is entrust_amount.
        final String[] fundInfo = new String[]{"entrust_no", "stock_account", "stock_name", "stock_code",
                "entrust_bs", "entrust_price", "entrust_amount", "entrust_status", "exchange_type", "eo_flag",
                "sys_no", "entrust_amount", "time", "entrust_status_name"};
        final int entrustNo = 0;// 委托编号
        final int entrustBs = 4;// 买卖类型
        final int entrustPrice = 5;// 委托价格
        final int businessAmount = 6;// 委托数量
        final int eoFlag = 9;
        final int time = 12;// 委托时间
        final int entrustStatusName = 13;// 委托状态名称

        final int totalRow = this.dataset.getRowCount();

        // With no configured names nothing is collected and an empty list is returned; when set,
        // the array needs at least seven entries, since indexes 0 to 6 are used as map keys.
        if (AppConfig.withDrawDataNames != null) {// 字段名已配置时
            for (int i = 0; i < totalRow; i++) {
                // stockCode must be non-null because equals is called on it; only rows whose
                // stock_code matches exactly are kept, in table order.
                if (stockCode.equals(this.dataset.getValue("stock_code", i))) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put(AppConfig.withDrawDataNames[0], "WithDraw");//标签
                    item.put(AppConfig.withDrawDataNames[1], this.dataset.getValue(fundInfo[time], i));//委托时间
                    // The side text combines entrust_bs with eo_flag through OrderDescriber, the
                    // same pairing getBsName uses.
                    item.put(AppConfig.withDrawDataNames[2], OrderDescriber.describeOrder(this.dataset.getValue(fundInfo[entrustBs], i),
                            this.dataset.getValue(fundInfo[eoFlag], i)));//买入/卖出
                    item.put(AppConfig.withDrawDataNames[3], TextUtil.stripTrailingZeros(this.dataset.getValue(fundInfo[entrustPrice], i)));//委托价格
                    item.put(AppConfig.withDrawDataNames[4], this.dataset.getValue(fundInfo[businessAmount], i));//委托数量
                    item.put(AppConfig.withDrawDataNames[5], this.dataset.getValue(fundInfo[entrustStatusName], i));//委托状态
                    item.put(AppConfig.withDrawDataNames[6], this.dataset.getValue(fundInfo[entrustNo], i));//委托编号
                    itemList.add(item);
                }

            }
        }


        return itemList;
    }

    /**
     * 获取持仓列表。
     *
     * @param stockCode String
     * @return ArrayList
     */
    public final ArrayList<HashMap<String, String>> getHoldItems(final String stockCode) {
        final ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        final String[] fundInfo = new String[]{"stock_account", "stock_code", "buy_hold", "buy_hold_today",
                "buy_price_avg", "sell_price_avg", "sh_flag", "sh_flag_name", "sell_hold", "sell_hold_today"};
        final int buyHold = 2;// 买入持仓数量
        final int buyHoldToday = 3;// 买入今仓数量
        final int buyPriceAvg = 4;// 买入均价
        final int sell_price_avg = 5;// 卖出均价
        final int storageFlag = 6;// 投保标志
        final int sellHold = 8;// 卖出持仓数量
        final int sellHoldToday = 9;// 卖出今仓数量

        final int totalRow = this.dataset.getRowCount();


        // As with withdraw items, a null holdDataNames yields an empty list; otherwise keys at
        // indexes 0 to 5 are used, so the array needs six entries.
        if (AppConfig.holdDataNames != null) {//填入我的持仓数据
            for (int i = 0; i < totalRow; i++) {
                if (stockCode.equals(this.dataset.getValue("stock_code", i))) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put(AppConfig.holdDataNames[0], "HoldData");//标签
                    String holdBuyNum = this.dataset.getValue(fundInfo[buyHold], i);
                    String holdBuyTodayNum = this.dataset.getValue(fundInfo[buyHoldToday], i);
                    String holdSellNum = this.dataset.getValue(fundInfo[sellHold], i);
                    String holdSellTodayNum = this.dataset.getValue(fundInfo[sellHoldToday], i);

                    // After this step each count is a plain integer string and never empty, so a
                    // raw count of "000" compares equal to "0".
                    holdBuyNum = normalizeInteger(holdBuyNum);//规范的数字（去掉字符串前面的0，如01规范为1）
                    holdBuyTodayNum = normalizeInteger(holdBuyTodayNum);
                    holdSellNum = normalizeInteger(holdSellNum);
                    holdSellTodayNum = normalizeInteger(holdSellTodayNum);

                    //当买入数量不为０时，显示买入数量
                    if (!holdBuyNum.equals("") && !holdBuyNum.equals("0")) {
                        item.put(AppConfig.holdDataNames[1], "买入");//买卖标签
                        item.put(AppConfig.holdDataNames[2], holdBuyNum);//持仓数量
                        item.put(AppConfig.holdDataNames[3], holdBuyTodayNum);//今仓数量
                        item.put(AppConfig.holdDataNames[4], TextUtil.stripTrailingZeros(this.dataset.getValue(fundInfo[buyPriceAvg], i)));//持仓均价
                        //当卖出数量不为０时，显示卖出数量
                    } else if (!holdSellNum.equals("") && !holdSellNum.equals("0")) {
                        item.put(AppConfig.holdDataNames[1], "卖出");//买卖标签
                        item.put(AppConfig.holdDataNames[2], holdSellNum);//持仓数量
                        item.put(AppConfig.holdDataNames[3], holdSellTodayNum);//今仓数量
                        item.put(AppConfig.holdDataNames[4], TextUtil.stripTrailingZeros(this.dataset.getValue(fundInfo[sell_price_avg], i)));//持仓均价
                    }
                    // When both counts are zero no side, count or price keys are set, yet the item
                    // is still added carrying its label and the sh_flag value.
                    item.put(AppConfig.holdDataNames[5], this.dataset.getValue(fundInfo[storageFlag], i));//投保标志
                    itemList.add(item);
                }
            }
        }


        return itemList;
    }

}
