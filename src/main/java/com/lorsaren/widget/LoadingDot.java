/*
 * Holds one loading dot's float position and its direction. advance and retreat add or subtract an
 * amount, and LoadingAnimationRunnable flips the package-visible forward flag at the bounds.
 */
package com.lorsaren.widget;

final class LoadingDot {
	boolean forward = true;
	private float position;
	final HorizontalLoadingView loadingView;

	public LoadingDot(HorizontalLoadingView loadingView, float position,
			boolean forward) {
		this.loadingView = loadingView;
		this.position = 0.0F;
		this.forward = true;
		this.position = position;
		this.forward = forward;
	}

	public final float getPosition() {
		return this.position;
	}

	public final void advance(float amount) {
		this.position = (amount + this.position);
	}

	public final void retreat(float amount) {
		this.position = (this.position - amount);
	}

	public final boolean isForward() {
		return this.forward;
	}
}
