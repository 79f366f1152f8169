/*
 * Callback interface that delivers two boolean values through onStateChanged; their meaning is
 * left to implementers.
 */
package com.lorsaren.widget;

public abstract interface OnStateChangeListener {
	public abstract void onStateChanged(boolean first,
			boolean second);
}
