/*
 * Extends ViewCallback with one call that opens the chart's landscape page.
 */
package com.lorsaren.view;

/**
 * Stored as the chart view's callback; opens the landscape page of the chart.
 */
public interface LandscapeCallback extends ViewCallback
{
	void openLandscape();
}
