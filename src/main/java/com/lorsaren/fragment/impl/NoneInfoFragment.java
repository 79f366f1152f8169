/*
 * Shows a centered, full-size placeholder layout when there is no news to list, and passes the
 * caller's gesture listener to it; refresh asks AppContext to reload the news.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.auth.login.AppContext;
import com.zenretor.djs.app.widget.LinearLayout2;
import com.lorsaren.qingxidazong.R;

public class NoneInfoFragment extends BaseInfoFragment{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout2 view = (LinearLayout2) inflater.inflate(R.layout.layout_news_nothing,null); 
		// Centering both ways and using MATCH_PARENT params keep the placeholder content in the
		// middle of its whole area.
		view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params); 
		try {
			// The listener from getGestureListener is passed to setChainedListener. Any exception is ignored, so
			// the placeholder view is still returned.
			if(updateCallback != null) view.setChainedListener(updateCallback.getGestureListener());
		} catch (Exception e) {
		}
		return view;
	}

	@Override
	public boolean refresh() {
		// Always returns true; the reload itself is handled by AppContext.
		AppContext.getInstance().refreshNews();
		return true;
	}
}
