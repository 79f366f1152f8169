/*
 * Shows StockBase items with a letter header above the first row of each run of equal initials.
 * Mode 0 treats items as StockItem, shows "code·name" and takes the initial from the pinyin. Mode
 * 1 shows the name and takes the initial from it. Each row is compared only with the row above, so
 * items must already be sorted by that initial for each letter to appear once.
 */
package com.lorsaren.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.stock.PinyinUtil;
import com.app.stock.StockBase;
import com.app.stock.StockItem;
import com.lorsaren.qingxidazong.R;
import app.util.TextUtil;

import java.util.List;

public final class SectionedContactAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction; getView reads it to choose both the shown text and where the initial
     * comes from.
     */
    private int mode = 0;
    private List<? extends StockBase> items;

    public SectionedContactAdapter(Context contextArg, List<? extends StockBase> itemsArg, int modeArg) {
        context = contextArg;
        items = itemsArg;
        mode = modeArg;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SectionViewHolder holder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_search_list_item, null);
            holder = new SectionViewHolder();
            view.setTag(holder);
            holder.catalogView = ((TextView) view.findViewById(R.id.tv_catalog));
            holder.nameView = ((TextView) view.findViewById(R.id.tv_nick));
        } else {
            holder = (SectionViewHolder) view.getTag();
        }

        String itemName = items.get(position).getName();
        String enCatalog = "";
        if(mode == 0) {
            String code = ((StockItem) items.get(position)).getCode();
            itemName = code + "·" + itemName;
            // substring(0, 1) keeps the first character of getInitial's result, which must
            // therefore not be empty.
            enCatalog = PinyinUtil.getInitial(items.get(position).getPinyin()).substring(0, 1);
        }else if(mode == 1) {
            enCatalog = PinyinUtil.getInitial(itemName).substring(0, 1);
        }

        // The header is derived from the unstripped text; only the shown name goes through
        // stripHash.
        holder.nameView.setText(TextUtil.stripHash(itemName));
        // the section header is shown only when the initial differs from the previous row
        String lastCatalog = "";
        // The previous row's initial is recomputed from items on each bind rather than stored.
        if(position != 0) {
            if(mode == 0) {
                lastCatalog = PinyinUtil.getInitial(((StockItem) items.get(position - 1)).getPinyin()).substring(0, 1);
            }else if(mode == 1) {
                lastCatalog = PinyinUtil.getInitial(items.get(position - 1).getName()).substring(0, 1);
            }else {
                lastCatalog = PinyinUtil.getInitial("").substring(0, 1);
            }
        }

        // Row 0 always shows its header; later rows show one only when their initial differs from
        // the row above.
        if(position == 0 || !enCatalog.equals(lastCatalog)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(enCatalog);
        }else {
            holder.catalogView.setVisibility(View.GONE);
        }
        return view;
    }
}
