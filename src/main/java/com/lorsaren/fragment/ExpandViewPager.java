package com.lorsaren.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The Class ExpandViewPager.
 */
public class ExpandViewPager extends ViewPager {

	private boolean interceptEnabled = true;

	/**
	 * Instantiates a new expand view pager.
	 * 
	 * @param context
	 *            the context
	 */
	public ExpandViewPager(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new expand view pager.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public ExpandViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * When false, this pager never intercepts touches from its children, so child views keep
	 * horizontal swipes.
	 */
	public final void setInterceptEnabled(boolean interceptEnabled) {
		this.interceptEnabled = interceptEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The superclass call always runs, even with interception disabled; only its result is
		// dropped.
		boolean rtn = super.onInterceptTouchEvent(e);
		if (!this.interceptEnabled) {
			return false;
		}
		return rtn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return super.onTouchEvent(e);
	}

}
