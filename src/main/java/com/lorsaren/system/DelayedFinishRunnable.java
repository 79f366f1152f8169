/*
 * Runnable that calls cancelTimer on the JQuoteSendMessage activity first and then finishes it.
 */
package com.lorsaren.system;

final class DelayedFinishRunnable implements Runnable
{

	final JQuoteSendMessage	activity;

	DelayedFinishRunnable(JQuoteSendMessage activity)
	{
		this.activity = activity;
	}

	@Override
    public final void run()
	{
		activity.cancelTimer();
        activity.finish();
	}
}
