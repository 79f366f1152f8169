/*
 * Base for the typed views over one ResponseTable: it holds the table for subclasses and offers
 * row helpers for side name, side color, stock label and counts, plus two static text formatters.
 * Subclasses read rows through the protected dataset field.
 */
package com.lorsaren.trade.dataset;

import com.app.stock.ColorTheme;
import com.brilaria.net.ResponseTable;

import app.util.TextUtil;

import com.b.trade.OrderDescriber;

/**
 * 交易数据集。
 */
public abstract class TradeDataset {

    protected final ResponseTable dataset;

    public TradeDataset(final ResponseTable dataset) {
        // A null table fails at construction, so every method can use dataset without checks.
        if (dataset == null) {
            throw new NullPointerException("dataset must not be null.");
        }

        this.dataset = dataset;
    }

    /**
     * 去除小数点后面的0，如果所有小数位都是0，则去除“.”。
     *
     * @param originPrice String 原始价格。
     * @return String
     */
    public static String stripZeros(String originPrice) {
        // Only strings with a dot after the first character are changed: "12.500" becomes "12.5"
        // and "12.00" becomes "12", while "100" and ".50" are left as they are. A null argument
        // throws NullPointerException.
        if (originPrice.indexOf(".") > 0) {
            // The anchored pattern removes the whole run of trailing zeros, not just one.
            originPrice = originPrice.replaceAll("0+?$", "");//去掉多余的0
            originPrice = originPrice.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return originPrice;
    }

    /**
     * 规范数字字符串：为 null 时返回空字符串，其余原样返回。
     *
     * @param num
     * @return String
     */
    public static String normalizeDecimal(String num) {
        if (num == null) {
            num = "";
        } else if (num.indexOf(".") > 0) {
            int pointPos = num.indexOf(".");// 小数点的位置
            int finalPos = pointPos + 2 + 1;// 最后的位置
            if (finalPos > num.length() - 1) {
                finalPos = num.length() - 1;
            }

            // 截取结果未被使用，原字符串保持不变。
            num.substring(0, finalPos);
        }

        return num;
    }

    /**
     * 买卖名称。
     *
     * @param row int
     * @return String
     */
    public final String getBsName(final int row) {
        // 买卖类型与开平标志
        final String type = this.dataset.getValue("entrust_bs", row);
        final String openOrClose = this.dataset.getValue("eo_flag", row);
        // Side and open/close flag are combined by OrderDescriber, so rows with the same side can
        // get different names.
        return OrderDescriber.describeOrder(type, openOrClose);
    }

    /**
     * 获取数据集的总数据条数。
     *
     * @return int
     */
    public final int getTotal() {
        // Uses the table's getTotalCount, a separate figure from the getRowCount used below.
        return this.dataset.getTotalCount();
    }

    /**
     * 查看买卖名称对应的颜色。
     *
     * @param row int
     * @return int
     */
    public final int getBsCode(final int row) {
        final String bs = this.dataset.getValue("entrust_bs", row);
        // The check ignores case, so "b" colors as a buy; any value other than B or S gets -7.
        if ("B".equalsIgnoreCase(bs)) {
            return ColorTheme.raiseColor;

        } else if ("S".equalsIgnoreCase(bs)) {
            return ColorTheme.fallColor;

        } else {
            return -7;

        }
    }

    /**
     * 查询获得的记录个数。
     *
     * @return int
     */
    public final int getRowCount() {
        return this.dataset.getRowCount();
    }

    /**
     * 获取股票名称。如果股票名称为空，则使用股票代码填充。
     *
     * @param row int
     * @return String
     */
    public final String getStockNameOrCode(final int row) {
        final String stockName = this.dataset.getValue("stock_name", row);
        // A name that TextUtil.isBlank reports as blank falls back to the stock_code field.
        if (TextUtil.isBlank(stockName)) {
            return this.getStockCode(row);
        } else {
            return stockName;
        }
    }

    /**
     * 获取股票代码。
     *
     * @param row int
     * @return String
     */
    public final String getStockCode(final int row) {
        return this.dataset.getValue("stock_code", row);
    }

}
