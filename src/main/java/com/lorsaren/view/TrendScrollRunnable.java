/*
 * Runnable that sets doubleTapPending under TrendView.LOCK, then updates the layout when the view
 * is selected, otherwise moves the cursor by offsetX and offsetY and zeroes lastX and lastY.
 */
package com.lorsaren.view;

final class TrendScrollRunnable implements Runnable
{
	final TrendView view;

	private TrendScrollRunnable(final TrendView view)
	{
		this.view = view;
	}

	TrendScrollRunnable(final TrendView view, byte unused)
	{
		this(view);
	}

	@Override
	public final void run()
	{
		synchronized (TrendView.LOCK)
			{view.doubleTapPending = true;}
		if (view.selected)
		{
			view.updateLayout();
		}
		else
		{
			view.moveCursor(view.offsetX, view.offsetY);
			view.lastX = 0;
			view.lastY = 0;
		}
	}
}
