/*
 * Starts TrendLandscapeActivity from the fragment's activity when the chart asks for landscape.
 */
package com.lorsaren.fragment.impl;

import android.content.Intent;

import com.lorsaren.market.TrendLandscapeActivity;
import com.lorsaren.view.LandscapeCallback;

/**
 * 走势图横屏切换时的事件监听器
 */
final class TrendLandscapeOpener implements LandscapeCallback {

    final TrendFragment fragment;

    TrendLandscapeOpener(TrendFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public final void openLandscape() {
		Intent intent = new Intent(fragment.getActivity(), TrendLandscapeActivity.class);
		// getActivity must be non-null here, so the fragment must still be attached when the chart
		// calls this.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
	}
}
