/*
 * Click handler that forwards every click to the landscape activity's finishIfExitRequested, the
 * same call its action callback makes.
 */
package com.lorsaren.market;

import android.view.View;

final class LandscapeClickListener implements View.OnClickListener
{
    final KlineLandscapeActivity landscape; // parent

    LandscapeClickListener(KlineLandscapeActivity landscape1)
    {
        landscape = landscape1;
    }

    @Override
    public final void onClick(View view)
    {
        landscape.finishIfExitRequested();
    }
}
