/*
 * Filters SearchableContactAdapter's full list by the typed text and orders hits by match
 * position. performFiltering stores the lower-cased text in adapter.keyword. It keeps items whose
 * full pinyin holds the first three or fewer letters of the keyword's pinyin in order, and keeps
 * every item when that pinyin is empty. It then drops names containing "#" and matches by name for
 * numeric input, otherwise by short-pinyin substring or PinyinUtil.matchPinyin. Results are sorted
 * with SearchScoreComparator and published into adapter.displayed.
 */
package com.lorsaren.list;

import android.widget.Filter;

import com.app.stock.PinyinUtil;
import com.app.stock.StockBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchableContactFilter extends Filter {
    final SearchableContactAdapter adapter;

    SearchableContactFilter(SearchableContactAdapter adapterArg) {
        adapter = adapterArg;
    }

    @Override
    protected final synchronized FilterResults performFiltering(CharSequence target) {
        adapter.keyword = target.toString().toLowerCase();
        FilterResults result = new FilterResults();
        List<StockBase> keywordFiltered = new ArrayList();
        List<StockBase> stocks = new ArrayList();
        Map<StockBase, Integer> mapMatched = new LinkedHashMap();
        if (adapter.all != null && adapter.all.size() != 0) {
            String keyword = adapter.keyword;
            int totalSize = adapter.names.size();
            char[] kwPinyinScan = PinyinUtil.toPinyin(keyword).toCharArray();
            int scanSize = kwPinyinScan.length >= 3 ? 3 : kwPinyinScan.length;
            char[] kwPinyinStart = new char[scanSize];

            int i;
            for (i = 0; i < scanSize; ++i) {
                kwPinyinStart[i] = kwPinyinScan[i];
            }

            // prefilter: the first letters of the keyword's pinyin must appear in order in the full pinyin
            for (i = 0; i < totalSize; ++i) {
                // An empty keyword pinyin keeps every item, and each then matches the empty text
                // at position 0, so the full list returns in its own order minus names with "#".
                if (scanSize == 0) {
                    keywordFiltered.add(adapter.all.get(i));
                    continue;
                }
                String pyAll = adapter.pinyins.get(i);
                int len = pyAll.length();

                // k advances on each matching character, so the letters must appear in order but
                // need not be adjacent.
                for (int j = 0, k = 0; j < len; ++j) {
                    if (pyAll.charAt(j) == kwPinyinStart[k]) {
                        ++k;
                        if (k >= scanSize) {
                            keywordFiltered.add(adapter.all.get(i));
                            break;
                        }
                    }
                }
            }

            int n = keywordFiltered.size();

            for (i = 0; i < n; ++i) {
                // Names containing "#" never appear in the results.
                if (!keywordFiltered.get(i).getName().contains("#")) {
                    // Numeric input is matched against the name; other input against the short
                    // pinyin.
                    if (!PinyinUtil.isNumericInput(keyword)) {
                        if (keywordFiltered.get(i).getPinyin().toLowerCase().contains(keyword)) {
                            int pos = keywordFiltered.get(i).getPinyin().toLowerCase().indexOf(keyword);
                            // The value is the match position and later the sort key; the
                            // LinkedHashMap keeps one entry per item.
                            mapMatched.put(keywordFiltered.get(i), pos);
                        } else if (PinyinUtil.matchPinyin(kwPinyinScan, 0, 0, keywordFiltered.get(i).getPinyinArray())) {
                            mapMatched.put(keywordFiltered.get(i), PinyinUtil.matchIndex);
                        }
                    } else if (keywordFiltered.get(i).getName().contains(keyword)) {
                        int pos = keywordFiltered.get(i).getName().indexOf(keyword);
                        mapMatched.put(keywordFiltered.get(i), pos);
                    }
                }
            }
        }

        List<Map.Entry> mappingList = new ArrayList(mapMatched.entrySet());
        // Stable ascending sort by position, so ties keep the prefilter order.
        Collections.sort(mappingList, new SearchScoreComparator(this));
        int sizeOfMap = mappingList.size();

        for (int j = 0; j < sizeOfMap; ++j) {
            stocks.add((StockBase) mappingList.get(j).getKey());
        }

        result.values = stocks;
        result.count = stocks.size();
        return result;
    }

    @Override
    protected final void publishResults(CharSequence target, FilterResults result) {
        // The cast holds because performFiltering always stores an ArrayList.
        adapter.displayed = (ArrayList) (result.values);
        if (result.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // An empty result invalidates the list instead of reporting a change.
            adapter.notifyDataSetInvalidated();
        }
    }
}
