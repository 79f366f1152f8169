/*
 * Adapter that renders quote rows for a sortable market list. Each row view comes from the sort
 * header, so the header's column layout decides which views exist. getView fills in the code, the
 * name and one text view per column, scrolls the columns to the header's horizontal offset and
 * marks the pressed row. Subclasses change row backgrounds through createItemBackground and add
 * per-row or per-cell binding through onBindRow and onBindSubItem, which run after the base
 * binding.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TextUtil;
import app.util.ViewFinder;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;
import com.lorsaren.taxis.SortHeader;

import java.util.ArrayList;
import java.util.List;

public class QuoteBaseAdapter extends BaseAdapter
{
    public QuoteBaseAdapter(Context context, MarketListView listView, SortHeader header)
    {
        // Starts with an empty list; setItems supplies the rows later.
        this(context, listView, header, new ArrayList<QuoteRow>(0));
    }

    public QuoteBaseAdapter(Context context, MarketListView listView, SortHeader header, List<QuoteRow> items)
    {
        this.items = null;
        this.context = null;
        // -1 means no row is drawn pressed, since positions start at 0.
        pressedPosition = -1;
        this.context = context;
        this.items = items;
        this.header = header;
        this.listView = listView;
    }

    protected Drawable createItemBackground(int row)
    {
        return new ColorDrawable(context.getResources().getColor(R.color.app_background_color));
    }

    public final List<QuoteRow> getItems()
    {
        return items;
    }

    public final void setItems(List<QuoteRow> items)
    {
        this.items = items;
    }

    public final void setPressedPosition(int position)
    {
        pressedPosition = position;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions past the end give null instead of throwing; negative positions are not
        // checked.
        return getCount() > position ? (QuoteRow)items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Hook called last in getView, after all base binding, so a subclass can override the sizes or
     * colours set there; the default does nothing.
     */
    protected void onBindRow(View container, View rowView, TextView nameView, TextView valueView, QuoteRow row, int position)
    {
    }

    /**
     * Called for each column cell after its text, size and colour are set, with the column index.
     */
    protected void onBindSubItem(TextView textView, SortColumn column, int position)
    {
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        QuoteRow row = (QuoteRow)items.get(position);
        SortColumn columns[] = row.getCells();
        View rowView = convertView;
        // Recycled row views are reused as they are; only a new row is created by the header and
        // given its padding.
        if(convertView == null)
        {
            rowView = header.createRow(context);
            rowView.setPadding(0, 5, 0, 5);
        }
        // The height is reset on every bind at full width, since -1 is MATCH_PARENT.
        rowView.setLayoutParams(new AbsListView.LayoutParams(-1, (int)context.getResources().getDimension(R.dimen.quote_taxis_item_height)));
        // Fixed ids: 1000 is the code view, 1001 the name view, and column k uses 1002 + k, so
        // column 0 is 1002.
        TextView nameView = (TextView)ViewFinder.findCachedView(rowView, 1000);
        TextView valueView = (TextView)ViewFinder.findCachedView(rowView, 1001);

        try
        {
            ViewGroup viewGroup = (ViewGroup)rowView;
            View sv = viewGroup.getChildAt(1);
            // The row's second child holds the columns; scrolling it to the header's offset keeps
            // reused rows lined up with the header when the table is scrolled sideways.
            sv.scrollTo(header.getArrowLayout().getScrollX(), sv.getScrollY());
            nameView.setText(row.getCode());
            nameView.setTextSize(16F);
            // Codes wider than 8 display units by TextUtil's count drop to 14sp; for example,
            // width 9 gives 14 and width 8 stays at 16.
            if(TextUtil.countDisplayWidth(row.getCode()) > 8)
            {
                nameView.setTextSize(14F);
            }
            nameView.setTextColor(row.getFlatColor());
            valueView.setText(row.getName());
            valueView.setTextColor(row.getDimColor());

            // A null or empty name hides the name view; it is shown again when the view is reused
            // for a row that has a name.
            if(row.getName() == null || "".equals(row.getName()))
            {
                valueView.setVisibility(View.GONE);
            }
            else
            {
                valueView.setVisibility(View.VISIBLE);
            }


            if(columns != null)
            {
                int len = columns.length;
                for(int k = 0; k < len; k++)
                {
                    TextView textView = (TextView)ViewFinder.findCachedView(rowView, k + 1000 + 2);
                    SortColumn column = columns[k];
                    textView.setText(column.getDisplayText());

                    // Sizes step down with width: 12 or more gives 12sp, above 8 and below 12
                    // gives 14sp, and 8 or less gives 16sp; each branch sets a size, so a reused
                    // view never keeps an old one.
                    if(TextUtil.countDisplayWidth(column.getDisplayText()) >= 12)
                    {
                        textView.setTextSize(12F);
                    }
                    else if(TextUtil.countDisplayWidth(column.getDisplayText()) > 8)
                    {
                        textView.setTextSize(14F);
                    }
                    else
                    {
                        textView.setTextSize(16F);
                    }

                    textView.setTextColor(column.getColorValue());
                    // Bold is reset on every bind, which removes any bold left on a reused view.
                    textView.getPaint().setFakeBoldText(false);
                    onBindSubItem(textView, column, k);
                }

            }

            // The pressed row gets the pressed colour; every other row takes the background from
            // createItemBackground, which subclasses may override.
            if(pressedPosition == position)
            {
                rowView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.table_pressed_color)));
            }
            else
            {
                rowView.setBackgroundDrawable(createItemBackground(position));
            }

            onBindRow(parent, rowView, nameView, valueView, row, position);
        }
        catch(Exception ignored)
        {
        }
        return rowView;
    }

    protected List<QuoteRow> items;
    protected Context context;
    protected SortHeader header;
    protected MarketListView listView;
    protected int pressedPosition;
}
