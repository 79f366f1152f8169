/*
 * When the symbol-detail popup closes, sets the hosting window's alpha back to 1.0, which is fully
 * opaque. The title view's context must be an Activity for the cast to work.
 */
package com.lorsaren.market;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class SymbolDetailDismissListener implements android.widget.PopupWindow.OnDismissListener {

	SymbolDetailDismissListener(SymbolDetailTitleView SymbolDetailTitleView) {
		titleView = SymbolDetailTitleView;
	}

	@Override
	public void onDismiss() {
		// The attributes are fetched, changed and written back, because the alpha takes effect
		// only through setAttributes.
		WindowManager.LayoutParams layoutparams = ((Activity) titleView.getContext()).getWindow()
				.getAttributes();
		layoutparams.alpha = 1.0F;
		((Activity) titleView.getContext()).getWindow().setAttributes(
				layoutparams);
	}

	final SymbolDetailTitleView titleView;
}
