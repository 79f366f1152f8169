/*
 * Gives quote list rows a background split at a selected index, with rows on one side dark red and
 * the rest black. Callers set the index, the direction and an on/off switch. Every row is black
 * while the switch is off or the index is -1.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.SortHeader;

import java.util.List;

final class PriceColorAdapter extends QuoteBaseAdapter {

    private int selectedIndex = -1;
    private boolean ascending = true;
    private boolean colorEnabled = true;
    final OptionSymbolListActivity activity;

    public PriceColorAdapter(OptionSymbolListActivity activity, Context context
            , MarketListView marketListView, SortHeader sortHeader
            , List resources) {
        super(context, marketListView, sortHeader, resources);
        this.activity = activity;
    }

    @Override
    protected final Drawable createItemBackground(int position) {
        Drawable background = new ColorDrawable(Color.BLACK);
        Drawable background1 = new ColorDrawable(Color.rgb(0x28, 0x00, 0x00));
        if (colorEnabled && selectedIndex != -1) {
            // In ascending mode, rows up to and including the index are red. With index 3, rows
            // 0–3 are red and row 4 onward is black. Descending mode flips this, so rows 0–3 are
            // black and row 4 onward is red.
            if (ascending) {
                if (position > selectedIndex) {
                    background1 = background;
                }
            } else {
                if (position <= selectedIndex) {
                    background1 = background;
                }
            }
        } else {
            background1 = background;
        }
        return background1;
    }

    public final void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public final void setColorEnabled(boolean colorEnabled) {
        this.colorEnabled = colorEnabled;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
