/*
 * Turns bank-securities transfer records into seven-cell display rows titled by serial_no, after
 * the constructor sorts the table by serial_no. The bank account is masked before display.
 */
package com.lorsaren.trade.dataset;

import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import com.brilaria.net.ResponseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 银证转账记录数据集。
 */
public final class TransferDataset extends TradeDataset {

    public TransferDataset(final ResponseTable dataset) {
        super(dataset);

        // Sorting before any reads means row i in getTransferRecords follows the serial_no order
        // left by sortByColumn.
        dataset.sortByColumn("serial_no");
    }

    /**
     * 返回银证转账记录。
     *
     * @return List
     */
    public final List<QuoteRow> getTransferRecords() {
        final int totalRow = this.dataset.getRowCount();
        final List<QuoteRow> records = new ArrayList<QuoteRow>(totalRow);

        for (int i = 0; i < totalRow; i++) {
            final QuoteRow row = new QuoteRow(this.dataset.getValue("serial_no", i), "");
            row.setFlatColor(-1);

            final SortColumn[] columns = new SortColumn[7];
            for (int j = 0; j < 7; j++) {
                columns[j] = new SortColumn();
                columns[j].setColorValue(-1);
            }

            SortColumn col = columns[0];
            col.setText(this.dataset.getValue("bank_name", i));

            col = columns[1];
            String account = this.dataset.getValue("bank_account", i);
            // Accounts of five or more characters show only their last four after "**":
            // "6222001234" becomes "**1234"; shorter ones are shown in full.
            if (account.length() >= 5) {
                account = "**" + account.substring(account.length() - 4, account.length());
            }
            col.setText(account);

            // The remaining cells copy opt_time, opt_type, amount, opt_status and opt_result
            // without formatting.
            col = columns[2];
            col.setText(this.dataset.getValue("opt_time", i));

            col = columns[3];
            col.setText(this.dataset.getValue("opt_type", i));

            col = columns[4];
            col.setText(this.dataset.getValue("amount", i));

            col = columns[5];
            col.setText(this.dataset.getValue("opt_status", i));

            col = columns[6];
            col.setText(this.dataset.getValue("opt_result", i));

            row.setCells(columns);
            records.add(row);
        }

        return records;
    }

}
