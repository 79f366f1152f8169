/*
 * Quote list adapter for held orders that rewrites only the code cell. The code is shown in white
 * above a colored direction label decided by holder.holdingResponse.
 */
package com.lorsaren.trade;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.util.TextUtil;
import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

final class OrderHolderRowAdapter extends QuoteBaseAdapter {
    /**
     * This must be set before any row is bound, because onBindRow dereferences it.
     */
    OrderHolderPage holder;

    @Override
    protected final void onBindRow(View convertView, View view2, TextView stockCode, TextView stockName, QuoteRow quoteRow, int position) {
        String direction;
        // Buy positions get the #FC3C2C label and all others get the #00B049 one.
        if (holder.holdingResponse.isBuyPosition(position)) {
            direction = "<font color='#FC3C2C'>买入</font>";
        } else {
            direction = "<font color='#00B049'>卖出</font>";
        }
        stockCode.setLineSpacing(0.0f, 1.1f);
        stockCode.setText(Html.fromHtml("<font color='#FFFFFF'>" + quoteRow.getCode() + "</font><br>&nbsp; &nbsp;" + direction));

        // The width is measured on the rendered two-line text, label included. A display width
        // above 8, as counted by TextUtil.countDisplayWidth, uses size 14; otherwise the size is
        // 16.
        if (TextUtil.countDisplayWidth(stockCode.getText().toString()) > 8) {
            stockCode.setTextSize(14.0f);
        } else {
            stockCode.setTextSize(16.0f);
        }
    }

    @Override
    protected final void onBindSubItem(TextView textView, SortColumn sortColumn, int column) {
    }

    protected OrderHolderRowAdapter() {
        super(null, null, null);
    }
}
