/*
 * Filters ContactSearchAdapter's full list by the typed text and orders hits by where the match
 * starts. performFiltering stores the lower-cased text in adapter.keyword. It keeps items whose
 * full pinyin holds the first three or fewer letters of the keyword's pinyin in order. It then
 * matches each survivor by key for numeric input, or by short pinyin and then
 * PinyinUtil.matchPinyin otherwise. Hits are sorted with MatchOrderComparator, and publishResults
 * installs them as adapter.displayed.
 */
package com.lorsaren.list;

import android.widget.Filter;

import com.app.stock.PinyinUtil;
import com.app.stock.StockItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContactSearchFilter extends Filter {
   final ContactSearchAdapter adapter;

   ContactSearchFilter(ContactSearchAdapter adapterArg) {
      adapter = adapterArg;
   }

   @Override
   protected final FilterResults performFiltering(CharSequence target) {
      // Written on the filter's worker thread and read by getView on the UI thread.
      adapter.keyword = target.toString().toLowerCase();
      FilterResults result = new FilterResults();
      List<StockItem> stocks = new ArrayList();
      List<StockItem> matched = new ArrayList();
      Map<StockItem, Integer> mapMatched = new LinkedHashMap();
      if (adapter.all != null && adapter.all.size() != 0) {
         String keyword = adapter.keyword;
         // Bounded by names, which the loader fills in step with fullPinyins from the same list as
         // all, so index i is the same item in each.
         int totalSize = adapter.names.size();

         char[] kwPinyinScan = PinyinUtil.toPinyin(keyword).toCharArray();
         // At most three letters feed the prefilter; for example, pinyin "zhongguo" gives z, h, o.
         int scanSize = kwPinyinScan.length >= 3 ? 3 : kwPinyinScan.length;
         char[] kwPinyinStart = new char[scanSize];

         int i;
         for (i = 0; i < scanSize; ++i) {
            kwPinyinStart[i] = kwPinyinScan[i];
         }

         // prefilter: the first letters of the keyword's pinyin must appear in order in the full pinyin
         for (i = 0; i < totalSize; ++i) {
            String pyAll = (String) adapter.fullPinyins.get(i);
            int len = pyAll.length();

            // k advances on each matching character, so z, h and o must appear in that order but
            // need not be adjacent.
            for (int j = 0, k = 0; j < len; ++j) {
               if (pyAll.charAt(j) == kwPinyinStart[k]) {
                  ++k;
                  if (k >= scanSize) {
                     matched.add((StockItem) adapter.all.get(i));
                     break;
                  }
               }
            }
         }

         int n = matched.size();

         for (i = 0; i < n; ++i) {
            // Numeric input is matched against the key; other input against the short pinyin.
            if (!PinyinUtil.isNumericInput(keyword)) {
               if (((StockItem) matched.get(i)).getPinyin().toLowerCase().contains(adapter.keyword)) {
                  int pos = ((StockItem) matched.get(i)).getPinyin().toLowerCase().indexOf(adapter.keyword);
                  // The value is the match position and later the sort key; putting the same item
                  // again keeps one entry.
                  mapMatched.put((StockItem) matched.get(i), pos);
               } else if (PinyinUtil.matchPinyin(kwPinyinScan, 0, 0, ((StockItem) matched.get(i)).getPinyinArray())) {
                  mapMatched.put((StockItem) matched.get(i), PinyinUtil.matchIndex);
               }
            } else if (((StockItem) matched.get(i)).getKey().contains(keyword)) {
               int pos = ((StockItem) matched.get(i)).getKey().indexOf(keyword);
               mapMatched.put((StockItem) matched.get(i), pos);
            }
         }
      }

      List<Map.Entry> mappingList = new ArrayList(mapMatched.entrySet());
      // Ascending by position, so matches at the start come first; the sort is stable, so ties
      // keep the prefilter order.
      Collections.sort(mappingList, new MatchOrderComparator(this));
      int sizeOfMap = mappingList.size();

      for (int i = 0; i < sizeOfMap; ++i) {
         stocks.add((StockItem) (mappingList.get(i)).getKey());
      }

      result.values = stocks;
      result.count = stocks.size();
      return result;
   }

   @Override
   protected final void publishResults(CharSequence target, FilterResults result) {
      adapter.displayed = (List) result.values;
      // An empty result invalidates the list instead of reporting a change.
      if (result.count > 0) {
         adapter.notifyDataSetChanged();
      } else {
         adapter.notifyDataSetInvalidated();
      }
   }
}
