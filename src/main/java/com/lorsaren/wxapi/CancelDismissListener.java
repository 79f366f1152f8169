/*
 * Click handler for the share popup's cancel button and its background view. It dismisses the
 * popup and clears the handler's popupWindow field, so dismissPopup later finds no popup to close.
 */
package com.lorsaren.wxapi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 取消按钮触发的事件
 */
final class CancelDismissListener implements OnClickListener {
	private final PopupWindow popupWindow;
	final WeixinSharingHandler sharer;
	
	CancelDismissListener(WeixinSharingHandler sharer, final PopupWindow popupWindow) {
		this.sharer = sharer;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(final View v) {
		popupWindow.dismiss();
		sharer.popupWindow = null;
	}
    
}
