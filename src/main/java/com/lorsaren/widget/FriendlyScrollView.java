/*
 * ScrollView that feeds every dispatched touch event to a GestureDetector before normal dispatch.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FriendlyScrollView extends ScrollView
{
	GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Reports every event as consumed, whatever the children returned.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		super.onTouchEvent(ev);
		// The result comes from the detector, not from ScrollView's handling.
		return gestureDetector.onTouchEvent(ev);
	}

	protected FriendlyScrollView(Context context)
	{
		super(context);
	}

}
