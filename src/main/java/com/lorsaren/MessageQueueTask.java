/*
 * Timer task that shows queued notices one per run, and cancels the activity's timer once the
 * queue is empty or any step throws.
 */
package com.lorsaren;

import com.lorsaren.common.MessageDisplay;

import java.util.TimerTask;

final class MessageQueueTask extends TimerTask
{

    final AbstractActivity activity;

    MessageQueueTask(AbstractActivity abstractactivity)
    {
        activity = abstractactivity;
    }

    public void run()
    {
        try
        {
            if(activity.pendingNotices.size() > 0)
            {
                PendingNotice notice = activity.pendingNotices.remove();
                String s = notice.getTag();
                // An empty tag shows the message alone; any other tag is passed along as the first
                // argument.
                if(s.equals(""))
                    MessageDisplay.show(notice.getMessage());
                else
                    MessageDisplay.show(s, notice.getMessage());
            } else
            {
                activity.cancelTimer();
            }
        }
        catch(Exception exception)
        {
            activity.cancelTimer();
        }
    }
}
