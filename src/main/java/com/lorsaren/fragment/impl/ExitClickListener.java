package com.lorsaren.fragment.impl;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final CyclePopup popup;

	ExitClickListener(CyclePopup popup) {
		this.popup = popup;
	}

	/*
	 * 结束按钮的点击事件
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Dismissing fires CyclePopupDismissListener, which restores the window alpha.
		popup.dismiss();
	}
}
