/*
 * Dismiss callback for the reconnecting popup that holds its owner but does nothing when the popup
 * closes.
 */
package com.lorsaren.trade;

import android.widget.PopupWindow;

final class ReconnectingPopupDismissListener implements
		PopupWindow.OnDismissListener {
	final ReconnectingPopup owner;

	ReconnectingPopupDismissListener(
			final ReconnectingPopup popup) {
		this.owner = popup;
	}

	@Override
	public final void onDismiss() {
	}
}
