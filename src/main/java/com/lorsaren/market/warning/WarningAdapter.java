/*
 * Binds quote rows and their sort columns into the MyWarningList list using a fixed 16.5 text
 * size. Row backgrounds come from MyWarningList, except for the pressed row, which uses the list
 * view's pressed drawable. Column cells show "-" for blank text, and columns 2 to 5 also show "-"
 * when their numbers are not positive.
 */
package com.lorsaren.market.warning;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.TextUtil;

import com.lorsaren.market.QuoteBaseAdapter;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SelectedItem;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

final class WarningAdapter extends QuoteBaseAdapter {

    public WarningAdapter(MyWarningList warninglist, Context context, MarketListView listview, SortHeader sortHeader,
            List<QuoteRow> list) {

        super(context, listview, sortHeader, list);
        this.warninglist = null;
        fontSize = 16.5F;
        this.warninglist = warninglist;
        fontSize = 16.5F;
    }

    @Override
    protected final void onBindRow(View view, View rowView, TextView textView, TextView textView1, QuoteRow row,
            int position) {
        textView.setTextColor(row.getFlatColor());
        textView.setTextSize(fontSize);
        textView1.setTextColor(row.getDimColor());
        // Only the row at pressedPosition is handled here. Every other row gets its background
        // from MyWarningList.
        if (pressedPosition != position)
            warninglist.setRowBackground(rowView, position);
        else {
            rowView.setBackgroundDrawable(listView.getPressedDrawable());
            // A SelectedItem is tagged onto the view only when the view has no tag yet. Once set,
            // the first pressed row stays recorded.
            if (view != null && view.getTag() == null) {
                SelectedItem selecteditem = new SelectedItem();
                selecteditem.view = rowView;
                selecteditem.position = position;
                view.setTag(selecteditem);
            }
        }
    }

    @Override
    protected final void onBindSubItem(TextView textView, SortColumn column, int i) {
        String s = column.getDisplayText();
        // Blank text in any column becomes "-".
        if (TextUtil.isBlank(s))
            s = "-";
        else {
            // columns 2 to 5 show "-" for non-positive or unparsable values
            try {
                // Because of short-circuit evaluation, the text is parsed only for columns 2 to 5.
                // So "0.00" in column 3 becomes "-", but "abc" in column 1 is shown unchanged.
                if (i >= 2 && i <= 5 && Float.parseFloat(s) <= 0.0F)
                    s = "-";
            } catch (Exception e) {
                s = "-";
            }
        }
        textView.setText(s);
        textView.setTextColor(column.getColor());
        textView.setTextSize(fontSize);
    }

    private MyWarningList warninglist;
    private float fontSize;
}
