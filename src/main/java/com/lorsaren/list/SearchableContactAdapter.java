/*
 * Backs a searchable list of StockBase items shown by name after TextUtil.stripHash. The
 * constructor starts LoadSearchableContactsTask to build names, pinyins and pinyinArrays.
 * SearchableContactFilter reads those lists, sets keyword and replaces displayed. getView colours
 * the literal substring on a direct match, the whole name when the keyword is in the short pinyin,
 * and a prefix up to PinyinUtil.matchIndex on a PinyinUtil.matchPinyin match.
 */
package com.lorsaren.list;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.stock.PinyinUtil;
import com.app.stock.StockBase;
import app.util.TextUtil;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchableContactAdapter extends BaseAdapter implements Filterable {
    List<String> names;
    List<String> pinyins;
    List<char[][]> pinyinArrays;
    boolean loaded = false;
    String keyword = "";
    /**
     * Chooses what the loader indexes: 0 for keys, where items must be StockItem, or 1 for names,
     * the default. The loader reads it on its background thread, which the constructor has already
     * started.
     */
    int matchMode = 1;
    private LayoutInflater inflater;
    /**
     * all is the full list the filter searches; displayed starts as the same list and is replaced
     * by each filter result.
     */
    List<? extends StockBase> all;
    List<? extends StockBase> displayed;

    public SearchableContactAdapter(Context context, List<? extends StockBase> list) {
        inflater = LayoutInflater.from(context);
        displayed = list;
        all = displayed;
        // Until onPostExecute sets loaded, the three index lists are null or partly filled.
        LoadSearchableContactsTask loader = new LoadSearchableContactsTask(this);
        loader.execute(new Void[0]);
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final int getCount() {
        return displayed.size();
    }

    @Override
    public final Filter getFilter() {
        return new SearchableContactFilter(this);
    }

    @Override
    public final Object getItem(int position) {
        return displayed.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_search_list_item, null);
            holder.catalogView = ((TextView) convertView.findViewById(R.id.tv_catalog));
            holder.nickView = ((TextView) convertView.findViewById(R.id.tv_nick));
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        StockBase stock = displayed.get(position);

        String stockStr = TextUtil.stripHash(stock.getName());

        holder.catalogView.setVisibility(View.GONE);
        // Default highlight by an HTML font tag; the branches below may replace it with a span.
        holder.nickView.setText(Html.fromHtml(stockStr.replace(keyword, "<font color='#ff8c00'>" + keyword + "</font>")));
        if (!keyword.equals("")) {
            if (stockStr.contains(keyword)) {
                // A literal match spans the exact characters; for example, keyword "ab" in "xaby"
                // colours 1 to 3.
                int start = stockStr.indexOf(keyword);
                if (start != -1) {
                    SpannableStringBuilder spb = new SpannableStringBuilder(stockStr);
                    spb.setSpan(new ForegroundColorSpan(-29696), start, start + keyword.length(), 34);
                    holder.nickView.setText(spb);
                }
            } else if (stock.getPinyin().toLowerCase().contains(keyword.toLowerCase())) {
                int start = stock.getPinyin().toLowerCase().indexOf(keyword.toLowerCase());
                if (start != -1) {
                    // Pinyin positions do not map onto the name's characters, so the whole name is marked.
                    SpannableStringBuilder spb = new SpannableStringBuilder(stockStr);
                    spb.setSpan(new ForegroundColorSpan(-29696), 0, stockStr.length(), 34);
                    holder.nickView.setText(spb);
                }
            } else if (PinyinUtil.matchPinyin(PinyinUtil.toPinyin(keyword).toCharArray(), 0, 0, PinyinUtil.toPinyinArray(stockStr))) {
                SpannableStringBuilder spb = new SpannableStringBuilder(stockStr);
                spb.setSpan(new ForegroundColorSpan(-29696), 0, PinyinUtil.matchIndex + 1, 34);
                holder.nickView.setText(spb);
                // Resets the shared static so the next row does not read this value.
                PinyinUtil.matchIndex = -1;
            }
        }
        return convertView;
    }
}
