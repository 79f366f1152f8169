/*
 * Touch handler that hides the keyboard on any touch and returns false, so the view still handles
 * the event itself.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class NewRegeistTouchListener implements View.OnTouchListener
{
    final NewRegeistActivity activity; // parent

    NewRegeistTouchListener(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        activity.hideKeyboard();
        return false;
    }
}
