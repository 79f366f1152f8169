/*
 * Runnable that cancels the TrendView's pending tap, sets doubleTapPending under TrendView.LOCK,
 * and zeroes lastX and lastY.
 */
package com.lorsaren.view;

final class TrendResetRunnable implements Runnable
{
	final TrendView view;

	TrendResetRunnable(final TrendView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.cancelTapAndPost();
		synchronized (TrendView.LOCK)
			{view.doubleTapPending = true;}
		view.lastX = 0.0f;
		view.lastY = 0.0f;
	}
}
