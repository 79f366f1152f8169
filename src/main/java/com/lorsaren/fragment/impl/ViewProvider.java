/*
 * Single-method interface; each implementation decides which view is returned.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * Hands out the view a popup of IndexCycleLayout is anchored to.
 */
public interface ViewProvider
{
	View getView();
}
