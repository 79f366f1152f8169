/*
 * Chains gesture listeners: every callback except onFling is handed to the listener set with
 * setNext, and at the end of the chain the boolean ones return false. onFling instead fills the
 * one shared GestureMetrics through computeMetrics, picks the dominant axis, tests its angle limit
 * and minimum distance, and sends only a long enough rightward fling to onSwipe.
 */
package com.zenretor.djs.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorsaren.shared.Settings;

/**
 * Gesture listener that passes events on to the next listener of a chain.
 */
public abstract class ChainedGestureListener implements GestureDetector.OnGestureListener {

	// 左右滑动最小距离
	public static final float thresholdX = Settings.screenWidth / 6;

	// 上下滑动最小距离
	public static final float thresholdY = Settings.screenHeight / 6;

	/**
	 * Per-instance thresholds taken from the static ones, which are fixed once when the class
	 * loads; onFling compares the signed deltas against them.
	 */
	protected float minDistanceX = thresholdX;

	protected float minDistanceY = thresholdY;

	// 左右滑动的角度
	protected double angleLimitX = 30;

	// 上下滑动的角度
	protected double angleLimitY = 60;

	private ChainedGestureListener next = null;

	/**
	 * One object reused by every computeMetrics call, so its values are overwritten each time and
	 * must be read before the next call.
	 */
	protected final GestureMetrics metrics = new GestureMetrics();

	protected GestureMetrics computeMetrics(MotionEvent e1, MotionEvent e2) {
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		float absDx = Math.abs(dx);
		float absDy = Math.abs(dy);
		float distance = (float) Math.sqrt(absDx * absDx + absDy * absDy);
		// Sines of the angle limits in degrees; with 30, a move counts as horizontal only while
		// absDy/distance stays at or below 0.5, for example dx 300 and dy 100 give about 0.32.
		double sinX = Math.sin(angleLimitX * Math.PI / 180);
		double sinY = Math.sin(angleLimitY * Math.PI / 180);
		metrics.dx = dx;
		metrics.dy = dy;
		metrics.absDx = absDx;
		metrics.absDy = absDy;
		metrics.distance = distance;
		metrics.sinX = sinX;
		metrics.sinY = sinY;
		return metrics;
	}

	public final void setNext(ChainedGestureListener next) {
		this.next = next;
	}

	/**
	 * Another version of onFling which accepts customs parameters.
	 */
	public boolean onSwipe(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY, float minDist, double limitAngle) {
		if (next != null) {
			return next.onSwipe(e1, e2, velocityX, velocityY, minDist,
					limitAngle);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (next != null) {
			return next.onDown(e);
		}
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		ChainedGestureListener next = this;
		// There are two threshold available for X and Y respectively.
		// Each includes a distance constraint and an angle limit.
		GestureMetrics metrics = computeMetrics(e1, e2);
		final float dx = metrics.dx;
		final float dy = metrics.dy;
		final float distance = metrics.distance;
		final float absDx = metrics.absDx;
		final float absDy = metrics.absDy;
		final double sinX = metrics.sinX;
		final double sinY = metrics.sinY;
		if (absDx > absDy) {
			// Zero movement takes the else branch with 0/0, which is NaN, so the comparison fails
			// and false is returned.
			if (sinX >= (absDy / distance)) {
				if (dx <= -minDistanceX) {
					// only walks to the last listener of the chain, nothing is dispatched
					while (next.next != null) {
						next = next.next;
					}
				} else if (dx >= minDistanceX) {
					// Dispatched on this listener, so an override of onSwipe sees it first; the
					// default forwards it down the chain.
					return onSwipe(e1, e2, velocityX, velocityY, minDistanceX,
							angleLimitX);
				}
			}
		} else {
			if (sinY >= (absDx / distance)) {
				if (dy <= -minDistanceY) {
					while (next.next != null) {
						next = next.next;
					}
				} else if (dy >= minDistanceY) {
					while (next.next != null) {
						next = next.next;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (next != null) {
			next.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (next != null) {
			return next.onScroll(e1, e2, distanceX, distanceY);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (next != null) {
			next.onShowPress(e);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (next != null) {
			return next.onSingleTapUp(e);
		}
		return false;
	}

}
