/*
 * Builds ContactSearchAdapter's search index off the main thread by adding each displayed item's
 * key, full pinyin and pinyin array to three parallel lists. Afterwards it sets loaded on the main
 * thread and sends code 38 through ActivityBridge.
 */
package com.lorsaren.list;

import android.os.AsyncTask;

import com.app.stock.StockItem;
import com.lorsaren.shared.ActivityBridge;

import java.util.ArrayList;

final class LoadContactsTask extends AsyncTask<Void, Void, String[]> {
   final ContactSearchAdapter adapter;

   LoadContactsTask(ContactSearchAdapter argFilter) {
      adapter = argFilter;
   }

   @Override
   protected final String[] doInBackground(Void... params) {
      // New lists are assigned before filling, so anything reading them during the loop sees
      // partial data.
      adapter.names = new ArrayList();
      adapter.fullPinyins = new ArrayList();
      adapter.pinyinArrays = new ArrayList();

      for (StockItem item: adapter.displayed) {
         adapter.names.add(item.getKey());
         adapter.fullPinyins.add(item.getFullPinyin());
         adapter.pinyinArrays.add(item.getPinyinArray());
      }

      return null;
   }

   @Override
   protected final void onPostExecute(String[] result) {
      adapter.loaded = true;
      ActivityBridge.dispatchCode(38);
   }
}
