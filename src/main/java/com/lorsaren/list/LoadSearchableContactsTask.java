/*
 * Builds SearchableContactAdapter's search index in the background by adding one entry per
 * displayed item to names, pinyins and pinyinArrays, then marks the adapter loaded on the main
 * thread.
 */
package com.lorsaren.list;

import android.os.AsyncTask;

import com.app.stock.StockBase;
import com.app.stock.StockItem;

import java.util.ArrayList;

final class LoadSearchableContactsTask extends AsyncTask<Void, Void, String[]> {
	final SearchableContactAdapter adapter;

	LoadSearchableContactsTask(SearchableContactAdapter argFilter) {
		adapter = argFilter;
	}

	@Override
	protected final String[] doInBackground(Void... params) {
		adapter.names = new ArrayList<String>();
		adapter.pinyins = new ArrayList<String>();
		adapter.pinyinArrays = new ArrayList<char[][]>();

		// mode 0 indexes by stock key, mode 1 by name
		if (adapter.matchMode == 0) {
			for (StockBase item : adapter.displayed) {
				// Mode 0 needs every element to be a StockItem, or this cast throws.
				String key = ((StockItem) item).getKey();
				adapter.names.add(key);
				adapter.pinyins.add(item.getFullPinyin());
				adapter.pinyinArrays.add(item.getPinyinArray());
			}
		} else if (adapter.matchMode == 1) {
			// For any matchMode other than 0 or 1 the lists stay empty, and the filter, which
			// loops over names, then returns no items.
			for (StockBase item : adapter.displayed) {
				String name = item.getName();
				adapter.names.add(name);
				adapter.pinyins.add(item.getFullPinyin());
				adapter.pinyinArrays.add(item.getPinyinArray());
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(String[] result) {
		adapter.loaded = true;
	}
}
