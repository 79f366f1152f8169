/*
 * Click listener with an empty handler, so clicks on the view it is set on trigger nothing.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * 默认的点击空不做处理
 */
final class TrendNoOpClickListener implements View.OnClickListener{

    final TrendFragment fragment;

    TrendNoOpClickListener(TrendFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public final void onClick(View v)
	{
	}
}
