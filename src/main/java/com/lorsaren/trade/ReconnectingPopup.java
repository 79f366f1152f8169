/*
 * Shows a non-focusable popup with the reconnecting layout centred over the anchor view's window,
 * and removes it on request. show always calls dismiss first, so repeated calls leave at most one
 * popup from this object on screen.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsaren.qingxidazong.R;

public final class ReconnectingPopup {
	private View anchorView;
	private Context context;
	private PopupWindow popupWindow;

	public ReconnectingPopup(Context context, View anchor) {
		this.context = context;
		this.anchorView = anchor;
	}

	public final void show() {
		dismiss();

		LayoutInflater inflater = LayoutInflater.from(context);
		View popupView = inflater.inflate(
				R.layout.popup_trade_reconnecting, null);

		// -2 is the wrap-content size, so the popup takes its layout's own width and height.
		this.popupWindow = new PopupWindow(popupView, -2, -2);
		this.popupWindow.setFocusable(false);
		Drawable background = new ColorDrawable(Color.TRANSPARENT);
		this.popupWindow.setBackgroundDrawable(background);

		// 17 is the centre gravity, used here with zero offsets.
		this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);
		this.popupWindow.setOnDismissListener(new ReconnectingPopupDismissListener(this));
	}

	public final void dismiss() {
		if ((this.popupWindow != null) && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
	}
}
