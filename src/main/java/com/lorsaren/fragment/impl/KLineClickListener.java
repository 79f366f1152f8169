/*
 * Click listener whose onClick is empty, so clicking a view it is set on does nothing.
 */
package com.lorsaren.fragment.impl;

import android.view.View;

/**
 * 默认的点击空不做处理
 */
final class KLineClickListener implements View.OnClickListener{

    final KLineFragment fragment;

    KLineClickListener(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public final void onClick(View v)
	{
	}
}
