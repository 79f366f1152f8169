/*
 * Handles a click on one header cell. Other columns in state 2 or 3 drop back to 1, and the
 * clicked column's state advances. The header is then restyled, and when a sort listener is set
 * the cell is redrawn and the column is reported with its new state.
 */
package com.lorsaren.taxis;

import android.view.View;

/**
 * 表头单元格点击监听器, 主要负责切换排序状态
 * 
 * 
 */
final class HeaderClickListener implements View.OnClickListener {

	private final int column;

	private final SortableTextView cell;

	final MarketListView listView;

	HeaderClickListener(MarketListView listView, final int columnIndex,
			final SortableTextView text) {
		this.listView = listView;
		column = columnIndex;
		cell = text;
	}

	@Override
	public final void onClick(final View view) {
		final int columnCount = listView.sortableColumns.length;
		// This loop includes column 0, so clicking any other column clears an active 2 or 3 state
		// on the first column; columns at 0, 1, 4 or 5 are kept.
		for (int i = 0; i < columnCount; i++) {
			if (i != column) {
				if (listView.sortableColumns[i] > 1
						&& listView.sortableColumns[i] < 4) {
					listView.sortableColumns[i] = 1;
				}
			}
		}
		switch (listView.sortableColumns[column]) {
		case 1: // 第一次点击排序
			listView.sortableColumns[column] = 2;
			break;
		case 2: // 第二次点击更换排序方式
			listView.sortableColumns[column] = 3;
			break;
		case 3: // 第三次点击恢复成 1
			listView.sortableColumns[column] = 1;
			break;
		case 4: // 切换排序方式, 同时把首列置为 3
			listView.sortableColumns[column] = 5;
			listView.sortableColumns[0] = 3;
			break;
		case 5: // 切换排序方式, 同时把首列置为 3
			listView.sortableColumns[column] = 4;
			listView.sortableColumns[0] = 3;
			break;
		}
		listView.updateColumnStyles();
		if (listView.columnClickListener != null) {
			cell.invalidate();
			listView.columnClickListener.onSortChanged(
					column,
					listView.sortableColumns[column]);
		}
	}
}
