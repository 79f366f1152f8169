/*
 * Consumes every group click in an expandable list. Returning true marks each tap as handled, so
 * the list never expands or collapses a group by itself.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.ExpandableListView;

final class ConsumeGroupClickListener
        implements ExpandableListView.OnGroupClickListener {
    private final NoticeDialog owner;

    ConsumeGroupClickListener(NoticeDialog owner) {
        this.owner = owner;
    }

    @Override
	public final boolean onGroupClick(
            ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
