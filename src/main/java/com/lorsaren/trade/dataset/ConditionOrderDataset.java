/*
 * Builds five-cell display rows from a conditional order table, skipping rows whose state name
 * marks them deleted. Each kept row's source index is appended to validIndexes in output order,
 * tying a display position back to its table row.
 */
package com.lorsaren.trade.dataset;

import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.brilaria.net.ResponseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件单数据集。
 */
public final class ConditionOrderDataset extends TradeDataset {

    /**
     * 未删除条件单的索引。
     */
    private final List<Integer> validIndexes = new ArrayList<Integer>();

    public ConditionOrderDataset(final ResponseTable dataset) {
        super(dataset);
    }

    /**
     * 返回条件单列表。
     *
     * @return List
     */
    public final List<QuoteRow> getConditionOrders() {
        final int count = this.dataset.getRowCount();
        final List<QuoteRow> allCondOrder = new ArrayList<QuoteRow>(count);

        for (int i = 0; i < count; i++) {
            final String state = this.dataset.getValue("cond_state_name", i);

            // 排除已经删除的条件单。
            if ("已删除".equals(state)) {
                // Deleted rows produce neither a display row nor an index entry.
                continue;
            }

            final QuoteRow row = new QuoteRow(this.getStockNameOrCode(i), "");
            row.setFlatColor(-1);

            final SortColumn[] columns = new SortColumn[5];
            for (int j = 0; j < 5; j++) {
                columns[j] = new SortColumn();
                columns[j].setColorValue(-1);
            }

            // 第1列：价格。
            SortColumn col = columns[0];
            final String condType = this.dataset.getValue("cond_comp_type", i);
            final String condPrice = this.dataset.getValue("cond_comp_price", i);
            String type = "?";
            // Compare type "0" maps to ≤, "1" to ≥ and anything else to "?", so type "1" with
            // price 10.5 reads "价格≥10.5".
            if (condType.equals("0")) {
                type = "≤";
            } else if (condType.equals("1")) {
                type = "≥";
            }

            col.setText("价格" + type + condPrice);

            // 第2列：买卖。
            col = columns[1];
            // A price that strips to "0" or empty marks a market order: "0.000" becomes "0"
            // through stripZeros and is shown as 市价, while "12.300" is shown as 12.3.
            String price = stripZeros(this.dataset.getValue("entrust_price", i));
            if ("0".equals(price) || "".equals(price)) {
                price = "市价";
            }
            // The cell joins side name, price and amount with commas and a 手 suffix, giving text
            // shaped like side,12.3,5手.
            col.setText(this.getBsName(i) + "," + price + "," + this.dataset.getValue("entrust_amount", i) + "手");

            // 第3列：条件单状态。
            col = columns[2];
            col.setText(state);

            // 第4列：委托状态。
            col = columns[3];
            col.setText(this.dataset.getValue("entrust_status_name", i));

            // 第5列：失效方式。
            col = columns[4];
            String failure = this.dataset.getValue("cond_valid_type", i);
            // Codes 1 to 6 map to validity texts; any other value is shown as the raw code.
            if ("1".equals(failure)) {
                failure = "立即完成， 否则撤销";
            } else if ("2".equals(failure)) {
                failure = "本节有效";
            } else if ("3".equals(failure)) {
                failure = "当日有效";
            } else if ("4".equals(failure)) {
                failure = "指定日期前有效";
            } else if ("5".equals(failure)) {
                failure = "永久有效";
            } else if ("6".equals(failure)) {
                failure = "集合竞价有效";
            }
            col.setText(failure);

            row.setCells(columns);
            allCondOrder.add(row);

            // The stored index is i from the table, not the position in allCondOrder, since
            // deleted rows leave gaps.
            this.validIndexes.add(Integer.valueOf(i));
        }

        return allCondOrder;
    }

}
