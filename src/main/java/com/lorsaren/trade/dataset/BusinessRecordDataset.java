/*
 * Turns a trade fill table into display rows of five cells each, after the constructor sorts the
 * table by entrust_no so rows come out in that sorted order.
 */
package com.lorsaren.trade.dataset;

import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.brilaria.net.ResponseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交回报数据集。
 */
public final class BusinessRecordDataset extends TradeDataset {

    public BusinessRecordDataset(final ResponseTable dataset) {
        super(dataset);

        // Sorting happens once, before any getter reads rows, so every later row index refers to
        // the sorted order.
        dataset.sortByColumn("entrust_no");
    }

    /**
     * 获取成交回报列表。
     *
     * @return List
     */
    public final List<QuoteRow> getBusinessRecords() {
        final int totalRow = this.dataset.getRowCount();
        final List<QuoteRow> records = new ArrayList<QuoteRow>(totalRow);

        for (int i = 0; i < totalRow; i++) {
            // Each display row is titled with the stock name, or with the code when the name is
            // blank.
            final QuoteRow row = new QuoteRow(this.getStockNameOrCode(i), "");
            row.setFlatColor(-1);

            final SortColumn[] columns = new SortColumn[5];
            for (int j = 0; j < 5; j++) {
                columns[j] = new SortColumn();
                columns[j].setColorValue(-1);
            }

            SortColumn col = columns[0];
            // Only the first cell gets a color, taken from the B/S side; the other four keep -1.
            col.setColorValue(this.getBsCode(i));
            col.setText(this.getBsName(i));

            col = columns[1];
            // normalizeDecimal turns a missing value into an empty string, so absent fields show
            // blank rather than failing.
            col.setText(normalizeDecimal(this.dataset.getValue("business_price", i)));

            col = columns[2];
            col.setText(normalizeDecimal(this.dataset.getValue("business_amount", i)));

            col = columns[3];
            col.setText(normalizeDecimal(this.dataset.getValue("time", i)));

            col = columns[4];
            col.setText(normalizeDecimal(this.dataset.getValue("entrust_no", i)));

            row.setCells(columns);
            records.add(row);
        }

        return records;
    }

}
