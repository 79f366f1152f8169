/*
 * Notified by a guide view when its page scrolling reports completion.
 */
package com.zenretor.djs.app.view.guide;

public interface GuideHelperCallback {

	void onGuideComplete(GuideHelperView view);
}
