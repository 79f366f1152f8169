/*
 * Turns a click in the symbol-detail popup menu into a command for the title view's action
 * listener. It uses menuIds, indexed by row position, so that array must line up with the menu
 * rows.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class SymbolDetailItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	SymbolDetailItemClickListener(SymbolDetailTitleView SymbolDetailTitleView, int ai[]) {
		titleView = SymbolDetailTitleView;
		menuIds = ai;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
		if (titleView.actionListener != null) {
			// Each known menu id maps to one command number. Ids not listed produce no command.
			switch (menuIds[position]) {
			default:
				break;

			case 401:
				titleView.actionListener.onMenuSelected(112);
				break;

			case 405:
				titleView.actionListener.onMenuSelected(111);
				break;

			case 408:
				titleView.actionListener.onMenuSelected(106);
				break;

			case 480:
				titleView.actionListener.onMenuSelected(109);
				break;

			case 481:
				titleView.actionListener.onMenuSelected(107);
				break;

			case 484:
				titleView.actionListener.onMenuSelected(110);
				break;

			case 36608:
				titleView.actionListener.onMenuSelected(108);
				break;
			}
		}
		// The menu is dismissed after every click, whether or not a listener is set.
		titleView.dismissMenu();
	}

	final SymbolDetailTitleView titleView;
	private final int menuIds[];
}
