/*
 * Backs a searchable list of StockItem rows shown as "code·name", with the matched text coloured.
 * The constructor starts LoadContactsTask, which fills names, fullPinyins and pinyinArrays in the
 * background and then sets loaded. ContactSearchFilter reads those lists and all, writes keyword
 * and replaces displayed. getView then uses keyword to choose which part of each row to colour,
 * trying the stock key first, then the short pinyin, then PinyinUtil.matchPinyin. Filtering reads
 * the background lists, so isLoaded tells callers whether they are ready.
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
import com.app.stock.StockItem;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.List;

public final class ContactSearchAdapter extends BaseAdapter implements Filterable {
   /**
    * Key of each item, filled by LoadContactsTask in list order; the filter uses its size as the
    * item count.
    */
   List<String> names;
   /**
    * Full pinyin per item, parallel to names; the filter's prefilter scans these strings.
    */
   List<String> fullPinyins;
   List<char[][]> pinyinArrays;
   boolean loaded = false;
   /**
    * Lower-cased search text set by ContactSearchFilter; while it is empty getView skips the span
    * highlighting.
    */
   String keyword = "";
   private LayoutInflater inflater;
   /**
    * Replaced by each filter result, while all keeps the full list the filter searches; both start
    * as the list passed in.
    */
   List<StockItem> displayed;
   List<StockItem> all;

   public ContactSearchAdapter(Context context, List<StockItem> items) {
      inflater = LayoutInflater.from(context);
      displayed = items;
      all = items;
      // Until onPostExecute sets loaded, names and fullPinyins are null or still being filled.
      LoadContactsTask loader = new LoadContactsTask(this);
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
      return new ContactSearchFilter(this);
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
      ContactViewHolder holder = null;
      // Only a fresh view is inflated and given a holder; a recycled view reuses the holder stored
      // in its tag.
      if (convertView == null) {
         holder = new ContactViewHolder(this);
         convertView = inflater.inflate(R.layout.layout_search_list_item, null);
         holder.catalogView = ((TextView) convertView.findViewById(R.id.tv_catalog));
         holder.nickView = ((TextView) convertView.findViewById(R.id.tv_nick));
         convertView.setTag(holder);
      } else {
         holder = (ContactViewHolder) convertView.getTag();
      }
      StockItem stock = displayed.get(position);
      String stockStr = stock.getCode() + "·" + stock.getName();
      // Default highlight by an HTML font tag around each literal occurrence; the branches below
      // may replace it with a span.
      holder.nickView.setText(Html.fromHtml(stockStr.replace(keyword, "<font color='#ff8c00'>" + keyword + "</font>")));
      String py = stock.getKey();

      // The catalog header is hidden in every search row.
      holder.catalogView.setVisibility(View.GONE);
      if (!keyword.equals("")) {
         // the highlight range is shifted depending on where the "·" separator lies relative to the match
         if (py.contains(keyword)) {
            // start is an offset in the key but is applied to stockStr, which holds the code, then
            // "·". With "·" at 6 and a keyword of length 2, start 3 spans 3 to 5, start 5 spans 5
            // to 8 to cover the separator, and start 7 shifts to 8 to 10.
            int start = py.indexOf(keyword);
            if (start != -1) {
               boolean isFirst;
               boolean isFormer = false;
               if (stockStr.indexOf("·") > start) {
                  isFormer = true;
               }
               isFirst = stockStr.indexOf("·") < start + keyword.length();
               SpannableStringBuilder spb;
               if (isFormer == false) {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start + 1, start + keyword.length() + 1, 34);
               } else if (isFirst == true) {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start, start + keyword.length() + 1, 34);
               } else {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start, start + keyword.length(), 34);
               }
               holder.nickView.setText(spb);
            }
         } else if (stock.getPinyin().toLowerCase().contains(keyword.toLowerCase())) {
            // keyword is already lower-cased by the filter, so this finds the same match as the
            // contains test.
            int start = stock.getPinyin().toLowerCase().indexOf(keyword);
            if (start != -1) {
               boolean isFormer = false;
               if (stockStr.indexOf("·") > start) {
                  isFormer = true;
               }

               boolean isFirst = stockStr.indexOf("·") < start + keyword.length();
               SpannableStringBuilder spb;
               if (isFormer == false) {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start + 1, start + keyword.length() + 1, 34);
               } else if (isFirst == true) {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start, start + keyword.length() + 1, 34);
               } else {
                  spb = new SpannableStringBuilder(stockStr);
                  spb.setSpan(new ForegroundColorSpan(-29696), start, start + keyword.length(), 34);
               }
               holder.nickView.setText(spb);
            }
         } else if (PinyinUtil.matchPinyin(PinyinUtil.toPinyin(keyword).toCharArray(), 0, 0, stock.cPinyinArray)) {
            boolean isFormer = stockStr.indexOf("·") > PinyinUtil.matchIndex ? false : true;

            SpannableStringBuilder spb = new SpannableStringBuilder(stockStr);
            if (isFormer == true) {
               spb.setSpan(new ForegroundColorSpan(-29696), 0, PinyinUtil.matchIndex + 1 + 1, 34);
            } else {
               spb.setSpan(new ForegroundColorSpan(-29696), 0, PinyinUtil.matchIndex + 1, 34);
            }
            holder.nickView.setText(spb);
            // Resets the shared static so a later row does not read this row's value.
            PinyinUtil.matchIndex = -1;
         }
      }

      return convertView;
   }
}
