/*
 * Callback receiving an integer command when a menu entry is chosen.
 */
package com.lorsaren.market;

public interface OnMenuSelectedListener {
	public void onMenuSelected(int command);
}
