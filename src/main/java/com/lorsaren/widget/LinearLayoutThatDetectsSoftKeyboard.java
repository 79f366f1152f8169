/*
 * LinearLayout that, on each measure, judges from the missing height whether the soft keyboard is
 * showing, reports that and the stored flag to the listener, then measures normally.
 */
package com.lorsaren.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout
{
	private boolean keyboardShown;

	private OnStateChangeListener listener;

	public final void setListener(OnStateChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Any failure, such as a context that is not an Activity, is printed and measuring still
		// goes on.
		try
		{
			int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

			Activity activity = (Activity) getContext();
			// calculate the display visible height
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;
			int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
			// Screen 1920, status bar 60 and offered height 1000 give 860, above a quarter (480),
			// so isShown is true.
			int diffHeight = screenHeight - statusBarHeight - originalHeight;

			if (listener != null)
			{
				boolean isShown = diffHeight > screenHeight / 4;
				// Receives the stored flag as it was before the updates below.
				listener.onStateChanged(isShown, keyboardShown);
				// A difference of exactly a quarter of the screen leaves the flag unchanged.
				if (isShown)
				{
					keyboardShown = false;
				}
				if (diffHeight < screenHeight / 4)
				{
					keyboardShown = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected LinearLayoutThatDetectsSoftKeyboard(Context context)
	{
		super(context);
	}

	public LinearLayoutThatDetectsSoftKeyboard(android.content.Context context, android.util.AttributeSet attrs)
	{
		super(context, attrs);
	}
}
