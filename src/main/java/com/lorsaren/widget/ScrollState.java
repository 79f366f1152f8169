/*
 * Scroll phases reported to ScrollStateListener; ScrollSettleRunnable sets IDLE and FLING.
 */
package com.lorsaren.widget;

public enum ScrollState {
	IDLE, TOUCH_SCROLL, FLING;
}
