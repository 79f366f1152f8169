/*
 * Moves its row to the top by dropping it at index 0 through the adapter. For example, position 3
 * moves to 0 and rows 0 to 2 each shift down one.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorTopListener implements
		android.view.View.OnClickListener {

	SelfEditorTopListener(SelfEditorAdapter selfeditoradapter, int position) {
		adapter = selfeditoradapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.drop(position, 0);
	}

	final SelfEditorAdapter adapter;
	
	private final int position;
}
