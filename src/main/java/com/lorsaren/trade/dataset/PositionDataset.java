/*
 * Turns a position table into five-cell display rows and answers per-row questions about holding
 * size, side and average price. buildHoldDetail decides the side for a row, preferring buy over
 * sell, and the other row methods reuse it so they agree on the result. getPositionList also
 * records each row index and publishes the rows' stock codes to the shared TradeData instance.
 */
package com.lorsaren.trade.dataset;

import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.brilaria.net.ResponseTable;
import com.brilaria.net.TradeSession;

import com.brilaria.data.TradeData;

import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓数据集。
 */
public final class PositionDataset extends TradeDataset {

    /**
     * 持仓索引。
     */
    private final List<Integer> positionIndexes = new ArrayList<Integer>();

    public PositionDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 获取均价。
     *
     * @param row int
     * @param bs  String
     * @return String
     */
    private String getAvgPrice(final int row, final String bs) {
        // Only "B" in either case picks the buy average; "S", null or anything else picks the sell
        // average.
        if ("B".equalsIgnoreCase(bs)) {
            // 买均价
            return stripZeros(this.dataset.getValue("buy_price_avg", row));

        } else {
            // 卖均价
            return stripZeros(this.dataset.getValue("sell_price_avg", row));

        }
    }

    /**
     * 返回指定行的持仓数量、今仓以及买卖方向。
     * 数组的第0个为持仓数量、第1个为今仓、第2个为买卖方向（B:买 S:卖）。
     *
     * @param row int
     * @return String[]
     */
    private String[] buildHoldDetail(final int row) {
        // normalizeDecimal turns a missing field into "", so trim never sees null.
        final String buyHold = normalizeDecimal(this.dataset.getValue("buy_hold", row)).trim();
        final String buyHoldToday = normalizeDecimal(this.dataset.getValue("buy_hold_today", row)).trim();
        final String sellHold = normalizeDecimal(this.dataset.getValue("sell_hold", row)).trim();
        final String sellHoldToday = normalizeDecimal(this.dataset.getValue("sell_hold_today", row)).trim();

        // Each count goes through TextUtil.parseIntOrZero and back to text, giving one form of the
        // number to compare against "0".
        final String holdBuyNum = new StringBuilder(String.valueOf(TextUtil.parseIntOrZero(buyHold))).toString();
        final String holdBuyTodayNum = new StringBuilder(String.valueOf(TextUtil.parseIntOrZero(buyHoldToday))).toString();
        final String holdSellNum = new StringBuilder(String.valueOf(TextUtil.parseIntOrZero(sellHold))).toString();
        final String holdSellTodayNum = new StringBuilder(String.valueOf(TextUtil.parseIntOrZero(sellHoldToday))).toString();

        // 初始化持仓信息：0：持仓数量，1：今仓，2：买卖方向。
        final String[] trimmed = new String[3];

        final String[] exchangeIds = TradeSession.getInstance().getExchangeIds();

        //当买入数量不为０时，显示买入数量
        if (!("".equals(holdBuyNum) || "0".equals(holdBuyNum))) {
            if ((exchangeIds.length <= 0 || (exchangeIds[0] != null && !"".equals(exchangeIds[0])))) {
                trimmed[0] = holdBuyNum;
                trimmed[1] = holdBuyTodayNum;

            } else {
                trimmed[0] = holdBuyNum;
                trimmed[1] = holdBuyTodayNum;

            }

            // 买入。
            trimmed[2] = "B";

            //当卖出数量不为０时，显示卖出数量
        } else if (!("".equals(holdSellNum) || "0".equals(holdSellNum))) {
            // Reached only when the buy count is zero or empty.
            trimmed[0] = holdSellNum;
            trimmed[1] = holdSellTodayNum;

            // 卖出。
            trimmed[2] = "S";

        }

        // When both counts are zero all three slots stay null, so callers see a null side and
        // getAvgPrice falls back to the sell average.
        return trimmed;
    }

    /**
     * 获取持仓列表。
     *
     * @return List
     */
    public final List<QuoteRow> getPositionList() {
        final int totalRow = this.dataset.getRowCount();
        final List<QuoteRow> positions = new ArrayList<QuoteRow>(totalRow);

        // 预留空间。
        final String[] stockCodes = new String[totalRow];

        for (int i = 0; i < totalRow; i++) {
            final QuoteRow row = new QuoteRow(this.getStockNameOrCode(i), "");
            row.setFlatColor(-1);

            final SortColumn[] columns = new SortColumn[5];

            final String[] hold = this.buildHoldDetail(i);

            for (int j = 0; j < 5; j++) {
                columns[j] = new SortColumn();
                columns[j].setColorValue(-1);
            }

            SortColumn col = columns[0];// 我的持仓
            col.setText("-");
            // The first cell is a fixed placeholder with color -7 instead of the default -1.
            col.setColorValue(-7);

            col = columns[1];// 持仓数量
            col.setText(hold[0]);

            col = columns[2];// 持仓均价
            col.setText(this.getAvgPrice(i, hold[2]));

            col = columns[3];// 今仓
            col.setText(hold[1]);

            col = columns[4];// 标记
            // sh_flag is trimmed before matching: 0, 1 and 2 map to 投机, 保值 and 套利, anything else
            // to 未知.
            final String flag = this.dataset.getValue("sh_flag", i);
            String sft = "未知";
            if (flag.trim().equals("0")) {
                sft = "投机";
            } else if (flag.trim().equals("1")) {
                sft = "保值";
            } else if (flag.trim().equals("2")) {
                sft = "套利";
            }
            col.setText(sft);

            row.setCells(columns);
            positions.add(row);

            // stockCodes[i] lines up with display row i, since every table row produces exactly
            // one display row here.
            stockCodes[i] = this.dataset.getValue("stock_code", i);
            this.positionIndexes.add(Integer.valueOf(i));
        }

        // 设置持仓代码。
        TradeData.getInstance().stockCodes = stockCodes;

        return positions;
    }

    /**
     * 获取持仓索引。
     *
     * @return int[]
     */
    public final int[] getPositionIndexes() {
        // Copies the recorded indexes into a new int array, so changes to the result do not touch
        // positionIndexes.
        final int count = this.positionIndexes.size();
        final int[] indexes = new int[count];

        for (int i = 0; i < count; i++) {
            indexes[i] = this.positionIndexes.get(i).intValue();
        }

        return indexes;
    }

    /**
     * 获取均价。
     *
     * @param row int
     * @return String
     */
    public final String getPriceAvgAt(final int row) {
        // Rebuilds the hold detail to learn the side, then picks the matching average price; a row
        // with no holdings gets the sell average.
        final String[] hold = this.buildHoldDetail(row);
        return this.getAvgPrice(row, hold[2]);
    }

    /**
     * 是否买入持仓。
     *
     * @param row int
     * @return boolean
     */
    public final boolean isBuyPosition(final int row) {
        // False both for sell positions and for rows where neither side holds.
        final String[] hold = this.buildHoldDetail(row);
        return "B".equalsIgnoreCase(hold[2]);
    }

    /**
     * 获取持仓详情。包括：持仓数量、今仓、买卖方向。
     *
     * @param row 行数。
     * @return String[]
     */
    public final String[] getPositionDetail(final int row) {
        return this.buildHoldDetail(row);
    }

}
