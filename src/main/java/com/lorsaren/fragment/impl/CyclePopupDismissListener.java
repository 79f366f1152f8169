/*
 * Restores full window opacity when the cycle popup closes, by writing alpha 1 back into the
 * hosting activity's window attributes.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class CyclePopupDismissListener implements PopupWindow.OnDismissListener {

	/**
	 * Kept only to reach its context field, which is cast to Activity.
	 */
	final CyclePopup popup;

	CyclePopupDismissListener(CyclePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		// Undoes the 0.7 alpha from CyclePopup.show(). popup.context must be an Activity.
		WindowManager.LayoutParams lp = ((Activity) popup.context).getWindow()
				.getAttributes();
		lp.alpha = 1f; // 恢复背景
		((Activity) popup.context).getWindow().setAttributes(lp);
	}

}
