/*
 * Shows the activity's bank names as a single-choice list. It reads bankNames and selectedIndex
 * directly from TradeChooseBankActivity on every call, so a redraw after notifyDataSetChanged
 * shows whatever those fields hold at that moment.
 */
package com.lorsaren.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

final class BankListAdapter extends BaseAdapter {
    final TradeChooseBankActivity activity;

    BankListAdapter(TradeChooseBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.bankNames.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.bankNames.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports the same id, so callers must work by position.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = view;
        if (view == null) {
            // A recycled row is reused as it is; only a missing one is inflated, and it is
            // inflated with no parent.
            inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_lv_search_self, null);
        }
        TextView tvSelfName = (TextView) inflate.findViewById(R.id.tvSelfName);
        ImageView ivMatchSelf = (ImageView) inflate.findViewById(R.id.ivMatchSelf);
        String bnaknane = (String) this.activity.bankNames.get(i);
        // A null name leaves the text view as it was.
        if (bnaknane != null) {
            tvSelfName.setText(bnaknane);
        }
        // The checkmark shows only on the row whose position equals selectedIndex. Every other row
        // hides it, so a recycled row never keeps an old mark.
        if (this.activity.selectedIndex == i) {
            ivMatchSelf.setVisibility(View.VISIBLE);
        } else {
            ivMatchSelf.setVisibility(View.GONE);
        }
        return inflate;
    }
}
