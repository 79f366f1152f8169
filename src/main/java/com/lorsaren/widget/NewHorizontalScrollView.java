/*
 * HorizontalScrollView that reports scroll state through a listener and a Handler. A move sets
 * TOUCH_SCROLL, notifies the listener and removes any pending idle runnable; lifting the finger
 * posts that runnable. setHandler and setScrollListener have to be called before touches arrive,
 * since onTouchEvent uses both directly.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NewHorizontalScrollView extends HorizontalScrollView
{
	Handler handler;
	ScrollStateListener scrollListener;
	int lastX = -9999999;
	ScrollState state = ScrollState.IDLE;
	int idleDelay = 50;

	// posted when the finger is lifted, removed again while touch-scrolling
	private Runnable idleRunnable = new ScrollSettleRunnable(this);

	public NewHorizontalScrollView(Context context)
	{
		super(context);
	}

	public NewHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NewHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public final void setScrollListener(ScrollStateListener listener)
	{
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			state = ScrollState.TOUCH_SCROLL;
			scrollListener.onScrollChanged(state);
			// Removing it here keeps the idle runnable from running while the finger is still
			// moving.
			handler.removeCallbacks(idleRunnable);
			break;
		case MotionEvent.ACTION_UP:
			// start timer;
			handler.post(idleRunnable);
			break;
		default:
			break;
		}

		// Every action still goes to HorizontalScrollView so scrolling works normally.
		return super.onTouchEvent(ev);
	}

}
