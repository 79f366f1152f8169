/*
 * Shows one funds record as a vertical list of "title ： value" rows. Titles come from the
 * trade_funds_titles array, and values and colors come from the cells of the first QuoteRow in
 * items. Until setItems supplies data, a placeholder row with one blank white cell per title keeps
 * the length right. Any failed lookup becomes 0, null or a blank row.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.List;

final class QueryFundsAdapter extends BaseAdapter {
    final QueryPage page;
    private final Context context;
    /**
     * Only element 0 is ever read.
     */
    private List<QuoteRow> items;
    private final String[] titles;

    public QueryFundsAdapter(QueryPage page, Context mContext) {
        super();
        this.page = page;
        this.context = mContext;
        this.items = new ArrayList<>(1);
        this.titles = mContext.getResources().getStringArray(R.array.trade_funds_titles);
        int titleCount = this.titles.length;
        QuoteRow row = new QuoteRow("", "");
        SortColumn[] mCells = new SortColumn[titleCount];
        for (int i = 0; i < titleCount; i++) {
            mCells[i] = new SortColumn();
            // -1 is Color.WHITE as an ARGB int, matching the label color.
            mCells[i].setColorValue(-1);
            mCells[i].setText("");
        }
        row.setCells(mCells);
        this.items.add(row);
    }

    /**
     * Builds a new row on every call: a white label and a value in the given color, both 18sp, in
     * a row that matches the parent's width (-1) and wraps its content's height (-2).
     */
    private View createRow(String label, String value, int color) {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        row.setPadding(10, 25, 10, 20);
        TextView tv1 = new TextView(this.context);
        tv1.setText(label);
        tv1.setTextColor(Color.WHITE);
        tv1.setTextSize(18.0f);
        row.addView(tv1, new LinearLayout.LayoutParams(-2, -2));
        TextView tv2 = new TextView(this.context);
        tv2.setText(value);
        tv2.setTextColor(color);
        tv2.setTextSize(18.0f);
        row.addView(tv2, new LinearLayout.LayoutParams(-2, -2));
        return row;
    }

    /**
     * The list is replaced without notifying anyone, so the caller must call notifyDataSetChanged.
     * A null or empty list makes getCount return 0.
     */
    public final void setItems(List<QuoteRow> data) {
        this.items = data;
    }

    @Override
    public final int getCount() {
        // The row count is the first row's cell count, so 5 cells give 5 rows whatever the number
        // of titles.
        try {
            return this.items.get(0).getCells().length;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        try {
            return this.items.get(0).getCells()[position];
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        try {
            // convertView is never reused. With 6 cells but 5 titles, position 5 throws here and
            // falls back to a blank row.
            SortColumn cell = this.items.get(0).getCells()[position];
            rowView = createRow(new StringBuilder(String.valueOf(this.titles[position])).append(" ：").toString(), cell.getDisplayText(), cell.getColorValue());
        } catch (Exception e) {
            rowView = createRow("", "", -1);
        }
        return rowView;
    }
}
