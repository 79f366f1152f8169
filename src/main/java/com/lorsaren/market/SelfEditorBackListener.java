/*
 * On click, asks the self-selection editor activity to stop its suspend service.
 */
package com.lorsaren.market;

import android.view.View;

final class SelfEditorBackListener implements android.view.View.OnClickListener {

	SelfEditorBackListener(SelfEditorActivity SelfEditorActivity) {
		activity = SelfEditorActivity;
	}

	@Override
	public void onClick(View view) {
		activity.stopSuspendService();
	}

	final SelfEditorActivity activity;
}
