/*
 * Callback with one method receiving a single boolean.
 */
package com.lorsaren.view;

public interface ToggleListener
{
	void onToggle(boolean showOrHide);
}
