/*
 * Holds a panel's main view, an optional secondary view and a listener, and shows or hides both
 * views together. A gesture detector is built at construction around a TouchListener that refers
 * back to this panel.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;

public abstract class PanelBase {
	protected View view = null;
	protected Activity activity = null;
	protected View secondaryView = null;
	protected ViewListener listener = null;

	private TouchListener touchListener = new TouchListener(this);
	private GestureDetector gestureDetector = new GestureDetector(this.touchListener);

	public PanelBase(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	public final void setListener(ViewListener listener) {
		this.listener = listener;
	}

	/**
	 * GONE removes the views from layout, and a null view is skipped.
	 */
	public final void hidePanel() {
		if (this.view != null) {
			this.view.setVisibility(View.GONE);
		}

		if (this.secondaryView != null) {
			this.secondaryView.setVisibility(View.GONE);
		}
	}

	public final void showPanel() {
		if (this.view != null) {
			this.view.setVisibility(View.VISIBLE);
		}

		if (this.secondaryView != null) {
			this.secondaryView.setVisibility(View.VISIBLE);
		}
	}

	public final View getView() {
		return this.view;
	}
}
