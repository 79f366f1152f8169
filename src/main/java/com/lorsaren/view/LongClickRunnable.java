/*
 * Runnable that calls the KlineView's onLongClick with the view itself as source.
 */
package com.lorsaren.view;

final class LongClickRunnable implements Runnable
{
	final KlineView view;

	private LongClickRunnable(final KlineView view)
	{
		this.view = view;
	}

	LongClickRunnable(final KlineView view, byte unused)
	{
		this(view);
	}

	@Override
	public final void run()
	{
		view.onLongClick(view);
	}
}
