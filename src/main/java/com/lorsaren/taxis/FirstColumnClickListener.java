/*
 * Cycles the sort state of the left-most header cell, resets the other columns, restyles the
 * header and reports the new state of column 0 to the sort listener.
 */
package com.lorsaren.taxis;

import android.view.View;

/**
 * A listener class for the 1st column header 首列单元格点击监听器
 * 
 * 
 */
final class FirstColumnClickListener implements View.OnClickListener {

	final MarketListView listView;

	FirstColumnClickListener(MarketListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(final View view) {
		final int columnCount = listView.sortableColumns.length;
		// Starts at 1 so column 0 is left alone; other columns in states 1 to 3 fall back to 1,
		// while 0, 4 and higher are kept.
		for (int i = 1; i < columnCount; i++) {
			if (listView.sortableColumns[i] > 0
					&& listView.sortableColumns[i] < 4) {
				listView.sortableColumns[i] = 1;
			}
		}
		// For example, 1 goes to 2, 2 goes to 3, 3 returns to 2 rather than 1, and 4 and 5 swap;
		// any other value is left unchanged.
		switch (listView.sortableColumns[0]) {
		case 1:
			listView.sortableColumns[0] = 2;
			break;
		case 2:
			listView.sortableColumns[0] = 3;
			break;
		case 3:
			listView.sortableColumns[0] = 2;
			break;
		case 4:
			listView.sortableColumns[0] = 5;
			break;
		case 5:
			listView.sortableColumns[0] = 4;
			break;
		}
		listView.updateColumnStyles();
		if (listView.columnClickListener != null) {
			listView.headerAdapter.getFirstColumnView().invalidate();
			listView.columnClickListener.onSortChanged(
					0,
					listView.sortableColumns[0]);
		}
	}
}
