package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * This is an item long press listener. When user long-presses an item, it is
 * highlighted and a previous pressed item is reset first.
 * 条目长按监听器
 * 
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MarketListView listView;

	private ItemLongClickListener(MarketListView listView) {
		this.listView = listView;
	}

	ItemLongClickListener(MarketListView listView, byte ignoredParam) {
		this(listView);
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> v, View item,
			int position, final long id) {
		// Long presses are ignored when a move was already handled, and so are negative positions.
		if (!listView.moveHandled && position >= 0) {

			// Now we have a pressed item, cleanup old click items first.
			MarketListView.markLongPressed(listView);

			try {
				// 1.获取原先的选中项
				final SelectedItem oldSelection = (SelectedItem) (v.getTag());
				// Restores the old item's background and notifies the listener, the same as a
				// click does. selectedPosition and the header adapter are not touched here.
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
				System.err.println("处理上一个选中位置异常，原因是：" + e.toString());
			}
			// 保存点击项的原背景
			listView.setItemBackgroundDrawable(item.getBackground());
			// 这里的背景色高亮了, 用来用户观察
			item.setBackgroundDrawable(listView.pressedDrawable);
			// Subtracts the header views so that p is the data index.
			int p = position - listView.getHeaderViewsCount(); // 除去固定列的数量
			if (p >= 0) {
				// 3.设置新选中的对象
				final SelectedItem newSelection = new SelectedItem();
				newSelection.view = item;
				newSelection.position = p;
				v.setTag(newSelection);
				// 4.让声明代码的类来实现这个方法 (note:转发事件, 回传按下的视图和位置)
				if (listView.itemLongClickListener != null) {
					// The forwarded listener decides whether the long press is consumed.
					return listView.itemLongClickListener.onItemLongClick(v, item, p, id);
				}
			}
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
