/*
 * Any click on the title view closes its popup menu.
 */
package com.lorsaren.market;

import android.view.View;

final class SymbolDetailTitleClickListener implements android.view.View.OnClickListener {

	SymbolDetailTitleClickListener(SymbolDetailTitleView SymbolDetailTitleView) {
		titleView = SymbolDetailTitleView;
	}

	@Override
	public void onClick(View view) {
		titleView.dismissMenu();
	}

	final SymbolDetailTitleView titleView;
}
