/*
 * Builds at most one display row of account funds from row 0 of the response table, coloring
 * figures by sign, and copies the same five texts into the shared TradeSession.rowData. Parsing
 * failures are caught and logged, which leaves an empty list.
 */
package com.lorsaren.trade.dataset;

import com.app.stock.ColorTheme;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;

import app.log.Log2;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金数据集。
 */
public final class FundDataset extends TradeDataset {

    public FundDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 将数值转换为涨跌颜色代码。
     *
     * @param num float
     * @return int
     */
    private static int toSignCode(final float num) {
        // Positive values map to the raise color, negative to the fall color and exactly zero to
        // -7; "12.5" gives raiseColor and "-3" gives fallColor.
        if (num > 0) {
            return ColorTheme.raiseColor;
        } else if (num < 0) {
            return ColorTheme.fallColor;
        } else {
            return -7;
        }
    }

    /**
     * 获取资金列表。
     *
     * @return List
     */
    public final List<QuoteRow> getFundList() {
        // totalRow only sizes the list; every value is read from row 0.
        final int totalRow = this.dataset.getRowCount();
        final List<QuoteRow> list = new ArrayList<QuoteRow>(totalRow);

        final String buyBail = this.dataset.getValue("buy_bail", 0);
        final String sellBail = this.dataset.getValue("sell_bail", 0);
        final String monthEarnings = this.dataset.getValue("interest", 0);
        final String enableBalance = this.dataset.getValue("enable_balance", 0);
        final String incomeBalance = this.dataset.getValue("income_balance", 0);
        final String closeBalance = this.dataset.getValue("close_balance", 0);

        // Float.parseFloat throws on null or non-numeric text, so a blank interest, income_balance
        // or close_balance jumps to the catch before the row is added and before rowData is
        // replaced.
        try {
            QuoteRow row = new QuoteRow(monthEarnings, "");
            row.setFlatColor(toSignCode(Float.parseFloat(monthEarnings)));

            // 占用保证金
            final String usedMargin = TextUtil.addDecimalStrings(buyBail, sellBail).toString();

            final SortColumn[] columns = new SortColumn[5];
            for (int i = 0; i < 5; i++) {
                columns[i] = new SortColumn();
                columns[i].setColorValue(-1);
            }

            // Cell order matches rowData below: interest, enable_balance, summed margin,
            // income_balance, close_balance.
            SortColumn col = columns[0];
            col.setText(monthEarnings);
            col.setColorValue(toSignCode(Float.parseFloat(monthEarnings)));

            col = columns[1];
            col.setText(enableBalance);

            col = columns[2];
            col.setText(usedMargin);

            col = columns[3];
            col.setText(incomeBalance);
            col.setColorValue(toSignCode(Float.parseFloat(incomeBalance)));

            col = columns[4];
            col.setText(closeBalance);
            col.setColorValue(toSignCode(Float.parseFloat(closeBalance)));

            row.setCells(columns);
            list.add(row);

            final TradeSession session = TradeSession.getInstance();
            // rowData gets a fresh array on each successful call, so readers of the session see
            // the latest five values.
            session.rowData = new String[5];
            session.rowData[0] = monthEarnings;
            session.rowData[1] = enableBalance;
            session.rowData[2] = usedMargin;
            session.rowData[3] = incomeBalance;
            session.rowData[4] = closeBalance;

        } catch (final Exception ex) {
            Log2.AppLog.error("FundDataset", "获取查资金数据失败。", ex);
        }

        return list;
    }

    /**
     * 查询可用资金。
     *
     * @return String
     */
    public final String getEnableBalance() {
        return this.dataset.getValue("enable_balance", 0);
    }

}
