/*
 * Binds notice groups and their children to an expandable list through
 * SimpleExpandableListAdapter, using fixed group and child layouts. Each group row gets its
 * indicator set by the dialog's static helper after the base class binds it. Expanding a group
 * collapses the others through the list view held here.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.lorsaren.qingxidazong.R;

import java.util.List;

final class NoticeExpandableAdapter extends SimpleExpandableListAdapter {
    private final ExpandableListView expandList;
    final NoticeDialog owner;

    NoticeExpandableAdapter(NoticeDialog nd, Context context, List data,
                            String[] groups, int[] childKey, List _data, String[] itemLay,
                            int[] childLay, ExpandableListView view) {
        // The arguments follow the base signature. groups and childKey are the group from-keys and
        // to-ids, _data is the child data, and itemLay and childLay are the child from-keys and
        // to-ids.
        super(context, data, R.layout.item_notice_group_item,
                groups, childKey, _data, R.layout.item_notice_child_item, itemLay,
                childLay);
        this.owner = nd;
        this.expandList = view;
    }

    @Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        NoticeDialog.setIndicator(view, isExpanded);
        return view;
    }

    @Override
	public final void onGroupExpanded(int groupPosition) {
        for (int i = 0; i < getGroupCount(); i++) {
            // The condition checks groupPosition rather than i. So when the list reports the new
            // group as expanded, every other index is collapsed and only one group stays open.
            if ((groupPosition != i) && expandList.isGroupExpanded(groupPosition)) {
                expandList.collapseGroup(i);
            }
        }
    }
}
