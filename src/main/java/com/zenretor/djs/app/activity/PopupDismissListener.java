/*
 * Dismiss listener for the quick trade menu opened by ItemLongClickListener. It prints a separator
 * line to standard output, refreshes the self-selected list and clears the scrolling flag that the
 * long press set.
 */
package com.zenretor.djs.app.activity;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ItemLongClickListener itemLongClickListener;

	PopupDismissListener(ItemLongClickListener itemLongClickListener0) {
		super();
		itemLongClickListener = itemLongClickListener0;
	}

	@Override
	public final void onDismiss() {
		System.out.println("-----------------");
		itemLongClickListener.activity.refreshSelfSelected();
		itemLongClickListener.activity.scrolling = false;
	}
}
