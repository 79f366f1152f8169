/*
 * On click, deletes the checked entries through the activity, resets the check states, refreshes
 * the list adapter and then updates the delete button, in that order.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorSaveListener implements android.view.View.OnClickListener {

	SelfEditorSaveListener(SelfEditorActivity SelfEditorActivity) {
		activity = SelfEditorActivity;
	}

	@Override
	public void onClick(View view) {
		SelfEditorActivity.deleteChecked(activity);
		
		activity.initChecked();
		SelfEditorActivity.refreshAdapter(activity);
		activity.updateDeleteButton();
	}

	final SelfEditorActivity activity;
}
