/*
 * Gesture listener that claims every touch-down for a panel.
 */
package com.lorsaren.market.update;

import android.view.MotionEvent;

import com.zenretor.djs.app.view.ChainedGestureListener;

final class TouchListener extends ChainedGestureListener {
	final PanelBase panel;
	
	TouchListener(PanelBase panel) {
		this.panel = panel;
	}

	/**
	 * Returning true keeps the later events of the gesture coming.
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}
}
