/*
 * Click handler that closes the search activity through its animated finish; it does not set a
 * result.
 */
package com.lorsaren.market;

import android.view.View;

final class NewRegeistBackClickListener implements View.OnClickListener
{
    final NewRegeistActivity activity; // parent

    NewRegeistBackClickListener(NewRegeistActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finishWithAnimation();
    }
}
