/*
 * Callback for the guide pages that, once the user reaches the last page, either returns to
 * settings or goes on to login.
 */
package com.zenretor.djs.app.activity;

import com.zenretor.djs.app.view.guide.GuideHelperCallback;
import com.zenretor.djs.app.view.guide.GuideHelperView;
import com.lorsaren.qingxidazong.R;

final class GuideDismissListener implements GuideHelperCallback {
	final GuideHelperActivity activity;

	GuideDismissListener(GuideHelperActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onGuideComplete(GuideHelperView view) {
		// A completion before the last page is ignored. When opened from settings the activity
		// just finishes with a left slide; otherwise openAuthActivity is called.
		if (view.isAtEnd()) {

			if (activity.fromSetting) {
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				activity.openAuthActivity();
			}
		}
	}
}
