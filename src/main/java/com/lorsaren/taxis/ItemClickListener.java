/*
 * Handles a tap on a list row. It restores the previous row's background, saves the tapped row's
 * background and paints it with the pressed drawable. It records the selection as a SelectedItem
 * tag on the list. The position, less the header view count, goes to the data change listener, the
 * item click listener and the header adapter, and is then stored as the selected position.
 */
package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击监听器.当点击一个条目的时候, item 会被高亮显示
 * 
 * 
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final MarketListView listView;

	private ItemClickListener(MarketListView listView) {
		this.listView = listView;
	}

	ItemClickListener(MarketListView listView, byte ignoredParam) {
		this(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> v, View item, int position,
			final long id) {
		// Skipped while longPressed is set, so the long-press handler and this handler do not both
		// process the same touch.
		if (!listView.longPressed && position >= 0) {
			// Now we have a pressed item, cleanup old click items first.
			MarketListView.markMoveHandled(listView);

			try {
				// 1.获取原先的选中项
				final SelectedItem oldSelection = (SelectedItem) (v.getTag());
				if (oldSelection != null) {
					View oldItem = (View) oldSelection.view;
					if (oldItem != null) {
						// 恢复原先的背景
						if (listView.backgroundDrawable != null)
							oldItem.setBackgroundDrawable(listView.backgroundDrawable);

						// Raise data change event
						if (listView.dataChangeListener != null) {
							listView.dataChangeListener.onItemHighlight(
									oldItem, oldSelection.position);
						}
					}
				}
			} catch (Exception e) {
				// A failure while restoring the old row is only printed, so the tapped row is
				// still highlighted.
				System.err.println("处理上一个选中位置异常，原因是：" + e.toString());
			}

			// 2.保存点击项的原背景, 并设置按下的背景
			listView.setItemBackgroundDrawable(item.getBackground());
			item.setBackgroundDrawable(listView.pressedDrawable);
			int p = position - listView.getHeaderViewsCount(); // 除去固定列的数量
			// A tap on a header view gives a negative index: the row is still painted as pressed,
			// but no selection is recorded or reported.
			if (p >= 0) {
				// 3.设置新选中的对象
				final SelectedItem newSelection = new SelectedItem();
				newSelection.view = item;
				newSelection.position = p;
				v.setTag(newSelection);

				// Raise data change event
				if (listView.dataChangeListener != null) {
					// The stored position is updated only at the end, so tapping the selected row
					// again reports a deselect.
					if (listView.scrollState.selectedPosition == p) {
						listView.dataChangeListener.onItemDeselected(p);
					} else {
						listView.dataChangeListener.onItemSelected(p);
					}
				}

				// 4.让声明代码的类来实现这个方法
				if (listView.itemClickListener != null) {
					listView.itemClickListener.onItemClick(v, item, p, id);
				}

				// 5.通知表头适配器选中的位置
				if (listView.headerAdapter != null) {
					listView.headerAdapter.selectPosition(p);
				}
				// 6.
				listView.scrollState.selectedPosition = p;
			}
		}
	}
}
