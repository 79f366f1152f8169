/*
 * Wraps one share-row click in the share popup. It dismisses the popup and nulls the handler's
 * popupWindow field before forwarding the view to the wrapped listener. When that listener is
 * null, the click only closes the popup.
 */
package com.lorsaren.wxapi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 朋友分享
 */
final class FriendsShareListener implements OnClickListener {
	private final PopupWindow popupWindow;
	private final OnClickListener clickListener;
	final WeixinSharingHandler sharer;
	
	FriendsShareListener(WeixinSharingHandler sharer, final PopupWindow popupWindow, final OnClickListener clickListener) {
		this.sharer = sharer;
		this.popupWindow = popupWindow;
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(final View v) {
		popupWindow.dismiss();
		sharer.popupWindow = null;
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
    
}
