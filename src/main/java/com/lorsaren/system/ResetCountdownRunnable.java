/*
 * Runnable with the same steps as ResetCountdownAltRunnable: it cancels any toast, ends the
 * submission in AppContext, re-enables sendButton and clears the tips text.
 */
package com.lorsaren.system;

import com.auth.login.AppContext;

final class ResetCountdownRunnable implements Runnable
{

	final JQuoteSendMessage	activity;

	ResetCountdownRunnable(JQuoteSendMessage activity)
	{
		this.activity = activity;
	}

	@Override
    public final void run()
	{
		if (activity.toast != null)
		{
			activity.toast.cancel();
		}

		AppContext.getInstance().onSubmitFinished();
        activity.sendButton.setEnabled(true);
        activity.tipsTextView.setText("");
	}
}
