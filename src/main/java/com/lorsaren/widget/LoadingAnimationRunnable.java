/*
 * Runs one animation step for a HorizontalLoadingView. Each of the first circleCount dots moves by
 * step in its current direction and turns at the circleRadius or minSpacing bound; the view is
 * then invalidated once to redraw.
 */
package com.lorsaren.widget;

final class LoadingAnimationRunnable implements Runnable {
	final HorizontalLoadingView view;

	LoadingAnimationRunnable(HorizontalLoadingView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// 每个点在上下界之间往返移动，然后重绘
		for (int i = 0;; i++) {
			if (i >= this.view.circleCount) {
				this.view.invalidate();
				return;
			}
			if (this.view.circles[i].isForward())
				this.view.circles[i].advance(HorizontalLoadingView.step);
			else
				this.view.circles[i].retreat(HorizontalLoadingView.step);
			// Bounds are checked after moving, so a dot can pass a bound by up to one step before
			// turning. For example, with step 3 and circleRadius 10, a position of 9 becomes 12
			// and then heads back.
			if (this.view.circles[i].getPosition() >= HorizontalLoadingView.circleRadius)
				this.view.circles[i].forward = false;
			if (this.view.circles[i].getPosition() <= HorizontalLoadingView.minSpacing)
				this.view.circles[i].forward = true;
		}
	}
}
