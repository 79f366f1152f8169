/*
 * Runnable that hides the activity's letter hint view; GONE also removes the view from layout
 * rather than only making it invisible.
 */
package com.lorsaren.market;

import android.view.View;

final class NewRegeistHideProgressRunnable implements Runnable
{
    final NewRegeistActivity activity; // parent

    private NewRegeistHideProgressRunnable(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    NewRegeistHideProgressRunnable(NewRegeistActivity activity1, byte unused)
    {
        this(activity1);
    }

    @Override
    public final void run()
    {
        activity.letterHint.setVisibility(View.GONE);
    }
}
