/*
 * Opens the landscape K-line activity in a new task. Before starting it, the chart's current model
 * and this fragment are stored on the shared K-line service.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;

import com.lorsaren.market.KlineLandscapeActivity;
import com.lorsaren.view.LandscapeCallback;

/**
 * K线图横屏切换时的事件监听器
 */
final class LandscapeSwitchListener implements LandscapeCallback{

    final KLineFragment fragment;

    LandscapeSwitchListener(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public final void openLandscape() {
		Intent intent = new Intent(fragment.getActivity(), KlineLandscapeActivity.class);
		// Both setters run before startActivity, so the service already holds the model and
		// fragment when the landscape activity is created.
		fragment.klineService.setLandKlineDataKLine(fragment.klineView.chartModel);
		fragment.klineService.setFragment(fragment);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
	}


}
