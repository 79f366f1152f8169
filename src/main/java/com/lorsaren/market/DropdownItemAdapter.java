/*
 * Supplies the rows of a drop-down list of string labels. The row at the selected position gets
 * blue text and a visible check image, and every other row gets white text and a hidden image.
 * Each row view is inflated once per position and kept in a sparse array, so later calls return
 * the cached view.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;

final class DropdownItemAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList< String > items;
    private final SparseArray< View > viewCache;
    /**
     * This is fixed at construction, because no method in this class changes it.
     */
    private int selectedPosition;
    final OptionSymbolListActivity activity;

    public DropdownItemAdapter(OptionSymbolListActivity activity, Context context, ArrayList items, int selectedPosition) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.viewCache = new SparseArray<>();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // This returns null for every position, so callers read labels from the list they passed
        // in, not through this adapter.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        // The recycled view the list passes in is replaced by the cached one. The cache is keyed
        // by position and is never cleared, so a row keeps the text and colour it was first built
        // with.
        itemView = this.viewCache.get(position);
        if (itemView == null) {
            // A null parent means the layout's root layout params are not applied, so the list
            // gives the row its default sizing.
            itemView = LayoutInflater.from(this.context).inflate(R.layout.activity_quote_submarket_item, (ViewGroup) null);
            TextView item = (TextView) itemView.findViewById(R.id.tvdropdownitem);
            ImageView checkbox = (ImageView) itemView.findViewById(R.id.imageview_id);

            item.setText(this.items.get(position));
            if (position == this.selectedPosition) {
                item.setTextColor(this.context.getResources().getColor(R.color.blueText));
                checkbox.setVisibility(View.VISIBLE);
            } else {
                item.setTextColor(this.context.getResources().getColor(R.color.white));
                checkbox.setVisibility(View.GONE);
            }

            this.viewCache.put(position, itemView);
        }

        return itemView;
    }
}
