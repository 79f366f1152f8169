/*
 * While the title view's menu popup is showing, a menu-key event dismisses it.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

final class SymbolDetailKeyListener implements android.view.View.OnKeyListener {

	SymbolDetailKeyListener(SymbolDetailTitleView symboldetailtitleview) {
		titleView = symboldetailtitleview;
	}

	// 82: 菜单键
	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		if (i == 82 && titleView.menuPopup.isShowing()) {
			titleView.menuPopup.dismiss();
		}
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}

	final SymbolDetailTitleView titleView;
}
