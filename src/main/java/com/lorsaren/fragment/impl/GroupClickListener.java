/*
 * Handles taps on picker groups: a fixed period is applied at once, while a tap on the custom
 * group falls through to expansion.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.ExpandableListView;

import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.view.KlineView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CyclePopup popup;

	GroupClickListener(CyclePopup popup) {
		this.popup = popup;
	}

	/*
	 * 选中一个特定周期的数据
	 * 
	 * @see
	 * android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(
	 * android.widget.ExpandableListView, android.view.View, int, long)
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// 最后一项，自定义周期，点击后不做任何处理。
		if (groupPosition >= popup.adapter.getGroupCount() - 1) {
			// Returning false lets ExpandableListView expand or collapse the custom group's minute
			// editor.
			return false;
		} else {
			// selectCycle runs before tabMode changes; notifyDataSetChanged then moves the check
			// mark, and returning true stops fixed rows from expanding.
			popup.selectCycle(groupPosition, QuoteSettings.subType);
			QuoteSettings.tabMode = KlineView.periodTypes[groupPosition];
			// 更新一下界面，将最新的选择项进行标记
			popup.adapter.notifyDataSetChanged();
			return true;
		}
	}
}
