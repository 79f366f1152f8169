/*
 * Second touch handler with the same behaviour: each touch hides the keyboard, and returning false
 * leaves the event for the view to process normally.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class NewRegeistTouchListenerAlt implements View.OnTouchListener
{
    final NewRegeistActivity activity; // parent

    NewRegeistTouchListenerAlt(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.hideKeyboard();
        return false;
    }
}
