/*
 * Callback reporting a selection as a single integer value.
 */
package com.lorsaren.market;

public interface OnItemSelectedListener{
	void onItemSelected(int which);
}
