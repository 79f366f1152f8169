/*
 * Runnable that cancels any shown toast, tells AppContext the submission has finished, re-enables
 * sendButton and clears tipsTextView, undoing the state SubmitClickListener sets.
 */
package com.lorsaren.system;

import com.auth.login.AppContext;

final class ResetCountdownAltRunnable implements Runnable
{

	final JQuoteSendMessage	activity;

	ResetCountdownAltRunnable(JQuoteSendMessage activity)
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
