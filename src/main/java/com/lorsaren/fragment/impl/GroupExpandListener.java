/*
 * Keeps at most one group from position 1 upward expanded in the picker.
 */
package com.lorsaren.fragment.impl;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final CyclePopup popup;

	GroupExpandListener(CyclePopup popup) {
		this.popup = popup;
	}

	/*
	 * 组展开后，收缩其它组自定义的K线类型
	 * 
	 * @see android.widget.ExpandableListView.OnGroupExpandListener#
	 * onGroupExpand(int)
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		final int len = popup.adapter.getGroupCount();
		// Expanding group 0 changes nothing here; any other expansion collapses every group from 1
		// on except itself, then refreshes the rows.
		if (groupPosition > 0) {
			for (int i = 1; i < len; i++) {
				if (groupPosition != i)
					popup.expandList.collapseGroup(i);
			}
			popup.adapter.notifyDataSetChanged();
		}
	}
}
